/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package pellarel.automation.entitymanagement;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "pellarel.automation.entitymanagement.permission.C2D_MESSAGE";
  }
}
