/*
 * Groups the app's enum types. Capability and Stream each carry a numeric code and map an int code
 * back to a constant, returning None for any code that matches none; ReportType carries a code
 * with no reverse lookup.
 */
package pellarel.automation.entitymanagement.Core;

public class Enums {

    public enum AuthenticationType {
        Basic,
        Bearer
    }

    public enum AuthenticationRequestType {
        GET,
        POST,
        PUT,
        HEAD,
        DELETE,
        TRACE,
        OPTIONS
    }

    public enum ControlType {
        TextView,
        EditText,
        Button,
        LinearLayout,
        ImageView,
        Spinner
    }

    public enum DistanceUnit {
        Kilometer,
        Miles,
        NauticalMiles
    }

    public enum Capability {
        None(0),
        UserManagement(1),
        ClientLocation(2),
        Entity(3),
        Grievance(4),
        Maintenance(5),
        EntityUpdate(6),
        GrievanceUpdate(7);

        private final long value;
        private Capability(long value){
            this.value = value;
        }

        public long getValue(){
            return value;
        }

        /**
         * Compares the int argument with each constant's long code in declaration order; for
         * example, 5 gives Maintenance, and 9 or -1 gives None.
         */
        public static Capability setValue(int value) {
            for(Capability r : values()) {
                if(r.getValue() == value) {
                    return r;
                }
            }
            return Capability.None;
        }
    }

    public enum Stream {
        None(0),
        Entity(1),
        Grivience(2);

        private final int value;
        private Stream(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        /**
         * Same lookup over int codes: 2 gives Grivience, and 0 or any unknown code gives None.
         */
        public static Stream setValue(int value) {
            for(Stream r : values()) {
                if(r.getValue() == value) {
                    return r;
                }
            }
            return Stream.None;
        }
    }

    public enum ReportType {
        Table(1),
        Chart(2);

        private final int value;
        private ReportType(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }
}
