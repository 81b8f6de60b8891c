/*
 * Describes one configurable field attached to an entity grievance: type codes, sign and range
 * limits, a validation message, the current value, and its option list. Gson fills it from JSON,
 * and it has the same layout as the entity field except that it is keyed by EntityGrievanceID.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientGrievanceField {
    /**
     * Lets Gson instantiate the class through this constructor, so all fields begin at zero or
     * null, and the option list stays null if its key is absent.
     */
    public ClientGrievanceField() {
    }

    /**
     * Sets every field except ClientGrievanceFieldsOption, which remains null after this
     * constructor runs.
     */
    public ClientGrievanceField(long id, long clientID, long entityGrievanceID, String code, String name, String description,
                                int fieldType, String measurementUnit, float fieldPriority, int valueType
            , int valueSignType, String valueMinimumLimit, String valueMaximumLimit, String valueValidationMessage, String value, String isMandatoryCondition   ) {
        ID = id;
        ClientID = clientID;
        EntityGrievanceID = entityGrievanceID;
        MeasurementUnit = measurementUnit;
        FieldType =  fieldType;
        ValueType = valueType;
        ValueSignType = valueSignType;
        FieldPriority = fieldPriority;
        Value = value;
        ValueMaximumLimit = valueMaximumLimit;
        Code = code;
        Name = name;
        Description = description;
        ValueValidationMessage = valueValidationMessage;
        ValueMinimumLimit = valueMinimumLimit;
        IsMandatoryCondition = isMandatoryCondition;


    }

    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientID")
    public long ClientID;
    @SerializedName("EntityGrievanceID")
    public long EntityGrievanceID;
    @SerializedName("MeasurementUnit")
    public String MeasurementUnit;
    @SerializedName("FieldType")
    public int FieldType;
    @SerializedName("ValueType")
    public int ValueType;
    @SerializedName("ValueSignType")
    public int ValueSignType;

    @SerializedName("FieldPriority")
    public float FieldPriority;
    /**
     * Value and both limits arrive as Strings, so comparing a value against its limits requires
     * parsing them first and coping with null or malformed text.
     */
    @SerializedName("Value")
    public String Value;
    @SerializedName("ValueMaximumLimit")
    public String ValueMaximumLimit;
    @SerializedName("Code")
    public String Code;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("ValueValidationMessage")
    public String ValueValidationMessage;
    @SerializedName(  "ValueMinimumLimit")
    public String    ValueMinimumLimit;
    @SerializedName(  "IsMandatoryCondition")
    public String    IsMandatoryCondition;
    /**
     * This field has no annotation, so Gson takes its key from the field name. The name matches
     * the element type, which means the bare name denotes this field in expressions.
     */
    public List<ClientGrievanceFieldsOption> ClientGrievanceFieldsOption;
}
