package pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList;

/**
 * Two nesting modes stored as ints 0 and 1; fromValue maps 0 to SINGLE and every other value, not
 * just 1, to MULTIPLE.
 */
public enum NestType {
	SINGLE(0), MULTIPLE(1);

	private int value;

	NestType(int value)
	{
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static NestType fromValue(int type)
	{
		NestType typeRet = null;
		switch (type)
		{
			case 0:
				typeRet = SINGLE;
				break;
			default:
				typeRet = MULTIPLE;
				break;
		}
		return typeRet;
	}
}
