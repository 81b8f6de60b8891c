/*
 * Keeps a local SQLite copy of client reference data and of entities with their fields,
 * grievances, notes and incidents, with each table named after the model class whose rows it
 * holds. Each constructor opens the database at once, so the tables from onCreate exist before any
 * other method runs. Update methods take a per-instance write lock, look for a stored row with the
 * model's ID, or with the ID plus a parent key for capabilities and field rows, and then update
 * that row or insert a new one. Get methods take the read lock and rebuild models from fixed
 * column positions. They return every row for a parent key, pages ordered by ID and keyed on the
 * last ID already seen, or one row by ID. Delete methods clear a whole table or remove one
 * incident, and getData runs arbitrary SQL text and returns the result with a status cursor.
 */
package pellarel.automation.entitymanagement.DataAccess;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import pellarel.automation.entitymanagement.Model.Result.Capability;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityField;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityFieldsOption;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityGrievanceCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceField;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceFieldsOption;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievancePriority;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.ClientLocationVendor;
import pellarel.automation.entitymanagement.Model.Result.ClientPayment;
import pellarel.automation.entitymanagement.Model.Result.ClientRegion;
import pellarel.automation.entitymanagement.Model.Result.Entity;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievance;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievanceNote;
import pellarel.automation.entitymanagement.Model.Result.EntityIncident;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Every reader in this class maps columns by position, not by name, so the column order written in
 * each CREATE TABLE in onCreate must stay in step with the cursor indexes used in the matching Get
 * methods. Adding a column anywhere but the end shifts every later index.
 */
public class DBHandler extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper as the schema version. onUpgrade has an empty body, so raising
     * this number on a device that already has the file runs onUpgrade and leaves every existing
     * table and row unchanged. A schema change needs both a new number and upgrade statements.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The one-argument constructor passes this name to the helper. A plain name with no path puts
     * the file in the app's own database directory.
     */
    private static final String DATABASE_NAME = "CONGENIAL_ENTITYMANAGEMENT";
    private static final String DATABASE_FILE_PATH = Environment.getExternalStorageDirectory()
            .toString();

    // Table Name
    public static final String TABLE_CLIENTREGION = "ClientRegion";
    /**
     * The table names are public so code outside this handler can build queries against the same
     * tables. The column keys below are package-private.
     */
    public static final String TABLE_CLIENTLOCATION = "ClientLocation";
    public static final String TABLE_CAPABILITY = "Capability";
    public static final String TABLE_CLIENTENTITYCATEGORY = "ClientEntityCategory";
    public static final String TABLE_CLIENTENTITYGRIEVANCECATEGORY = "ClientEntityGrievanceCategory";
    public static final String TABLE_CLIENTGRIEVANCESTATUS = "ClientGrievanceStatus";
    public static final String TABLE_CLIENTGRIEVANCEPRIORITY = "ClientGrievancePriority";
    public static final String TABLE_CLIENTLOCATIONVENDOR = "ClientLocationVendor";
    public static final String TABLE_CLIENTPAYMENT = "ClientPayment";
    public static final String TABLE_ENTITY = "Entity";
    public static final String TABLE_CLIENTENTITYFIELD = "ClientEntityField";
    public static final String TABLE_CLIENTENTITYFIELDSOPTION = "ClientEntityFieldsOption";
    public static final String TABLE_ENTITYGRIEVANCE = "EntityGrievance";
    public static final String TABLE_CLIENTGRIEVANCEFIELD = "ClientGrievanceField";
    public static final String TABLE_CLIENTGRIEVANCEFIELDSOPTION = "ClientGrievanceFieldsOption";
    public static final String TABLE_ENTITYGRIEVANCENOTE = "EntityGrievanceNote";
    public static final String TABLE_ENTITYINCIDENT = "EntityIncident";






    // Table ClientRegion column names
    static final String KEY_CLIENTREGION_ID = "ID";
    /**
     * Read back in this order as cursor indexes 0 to 8: ID, ClientID, ParentID, Sequence, Code,
     * Name, Description, LeveledName, Level.
     */
    static final String KEY_CLIENTREGION_CLIENTID = "ClientID";
    /**
     * A ParentID of -1 marks a top-level region. GetClientRegion() starts its walk from rows
     * holding that value, and every other region is reached only through its parent's ID.
     */
    static final String KEY_CLIENTREGION_PARENTID = "ParentID";
    /**
     * Children of one parent are returned sorted by this value, ascending, in both region list
     * readers and in the detail lookup.
     */
    static final String KEY_CLIENTREGION_SEQUENCE = "Sequence";
    static final String KEY_CLIENTREGION_CODE = "Code";
    static final String KEY_CLIENTREGION_NAME = "Name";
    static final String KEY_CLIENTREGION_DESCRIPTION = "Description";
    static final String KEY_CLIENTREGION_LEVELEDNAME = "LeveledName";
    static final String KEY_CLIENTREGION_LEVEL = "Level";

    // Table ClientLocation column names
    static final String KEY_CLIENTLOCATION_ID = "ID";
    /**
     * Read back as indexes 0 to 11 in this order, ending with Latitude at 10 and Longitude at 11.
     */
    static final String KEY_CLIENTLOCATION_CLIENTID = "ClientID";
    /**
     * The link to ClientRegion.ID that GetClientLocation filters on. The location upsert rewrites
     * it, so a location moved to another region keeps its single row.
     */
    static final String KEY_CLIENTLOCATION_CLIENTREGIONID = "ClientRegionID";
    /**
     * Lists of locations are sorted by Description, not by this Name column.
     */
    static final String KEY_CLIENTLOCATION_NAME = "Name";
    static final String KEY_CLIENTLOCATION_DESCRIPTION = "Description";
    static final String KEY_CLIENTLOCATION_IMAGE = "Image";
    static final String KEY_CLIENTLOCATION_MOBILECOUNTRYCODE = "MobileCountryCode";
    static final String KEY_CLIENTLOCATION_MOBILENUMBER = "MobileNumber";
    static final String KEY_CLIENTLOCATION_EMAIL= "Email";
    static final String KEY_CLIENTLOCATION_FAX = "Fax";
    static final String KEY_CLIENTLOCATION_LATITUDE = "Latitude";
    static final String KEY_CLIENTLOCATION_LONGITUDE = "Longitude";


    // Table Capability column names
    static final String KEY_CAPABILITY_ID = "ID";
    /**
     * Part of the capability key. The same capability ID can be stored once per location, and
     * UpdateCapability matches on ID and this column together.
     */
    static final String KEY_CAPABILITY_CLIENTLOCATIONID = "ClientLocationID";
    static final String KEY_CAPABILITY_PARENTID = "ParentID";
    static final String KEY_CAPABILITY_NAME = "Name";
    static final String KEY_CAPABILITY_DESCRIPTION = "Description";
    /**
     * Declared INTEGER, but the capability readers fetch it with getString, so a stored 1 comes
     * back as the text "1" and a NULL as null.
     */
    static final String KEY_CAPABILITY_ISINTERNAL = "IsInternal";
    static final String KEY_CAPABILITY_ACCESSTYPE = "AccessType";


    // Table ClientEntityCategory column names
    static final String KEY_CLIENTENTITYCATEGORY_ID = "ID";
    /**
     * Read back as indexes 0 to 8: ID, ClientID, ParentID, Code, Name, Description,
     * LevelDescription, Sequence, LevelPoint. Sequence sits at 7 here, not at 3 as in
     * ClientRegion.
     */
    static final String KEY_CLIENTENTITYCATEGORY_CLIENTID = "ClientID";
    static final String KEY_CLIENTENTITYCATEGORY_PARENTID = "ParentID";
    static final String KEY_CLIENTENTITYCATEGORY_CODE = "Code";
    static final String KEY_CLIENTENTITYCATEGORY_NAME = "Name";
    static final String KEY_CLIENTENTITYCATEGORY_DESCRIPTION = "Description";
    static final String KEY_CLIENTENTITYCATEGORY_LEVELDESCRIPTION = "LevelDescription";
    /**
     * GetClientEntityCategory(long) sorts on this column. The paged overload sorts on ID.
     */
    static final String KEY_CLIENTENTITYCATEGORY_SEQUENCE = "Sequence";
    static final String KEY_CLIENTENTITYCATEGORY_LEVELPOINT = "LevelPoint";

    // Table ClientEntityGrievanceCategory column names
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_ID = "ID";
    /**
     * Same nine-column layout and index order as ClientEntityCategory, held in a table of its own.
     */
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_CLIENTID = "ClientID";
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_PARENTID = "ParentID";
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_CODE = "Code";
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_NAME = "Name";
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_DESCRIPTION = "Description";
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_LEVELDESCRIPTION = "LevelDescription";
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_SEQUENCE = "Sequence";
    static final String KEY_CLIENTENTITYGRIEVANCECATEGORY_LEVELPOINT = "LevelPoint";


    // Table ClientGrievanceStatus column names
    static final String KEY_CLIENTGRIEVANCESTATUS_ID = "ID";
    /**
     * Read back as indexes 0 to 6: ID, ClientID, Code, Name, Description, Type, Sequence.
     */
    static final String KEY_CLIENTGRIEVANCESTATUS_CLIENTID = "ClientID";
    static final String KEY_CLIENTGRIEVANCESTATUS_CODE = "Code";
    static final String KEY_CLIENTGRIEVANCESTATUS_NAME = "Name";
    static final String KEY_CLIENTGRIEVANCESTATUS_DESCRIPTION = "Description";
    static final String KEY_CLIENTGRIEVANCESTATUS_TYPE = "Type";
    /**
     * Declared NVARCHAR in onCreate, which gives it text affinity, while the readers fetch it with
     * getDouble.
     */
    static final String KEY_CLIENTGRIEVANCESTATUS_SEQUENCE = "Sequence";

    // Table ClientGrievancePriority column names
    static final String KEY_CLIENTGRIEVANCEPRIORITY_ID = "ID";
    /**
     * Read back as indexes 0 to 7. Value at 5 is REAL, and Sequence at 7 is NVARCHAR like the
     * status table's.
     */
    static final String KEY_CLIENTGRIEVANCEPRIORITY_CLIENTID = "ClientID";
    static final String KEY_CLIENTGRIEVANCEPRIORITY_CODE = "Code";
    static final String KEY_CLIENTGRIEVANCEPRIORITY_NAME = "Name";
    static final String KEY_CLIENTGRIEVANCEPRIORITY_DESCRIPTION = "Description";
    static final String KEY_CLIENTGRIEVANCEPRIORITY_VALUE = "Value";
    static final String KEY_CLIENTGRIEVANCEPRIORITY_TYPE = "Type";
    static final String KEY_CLIENTGRIEVANCEPRIORITY_SEQUENCE = "Sequence";

    // Table ClientLocationVendor column names
    static final String KEY_CLIENTLOCATIONVENDOR_ID = "ID";
    /**
     * Read back as indexes 0 to 10, from ID through Email.
     */
    static final String KEY_CLIENTLOCATIONVENDOR_CLIENTID = "ClientID";
    /**
     * A vendor whose value here is -1 or NULL is included for every location by
     * GetClientLocationVendor(long). The paged overload matches only an exact location.
     */
    static final String KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID = "ClientLocationID";
    static final String KEY_CLIENTLOCATIONVENDOR_CODE = "Code";
    static final String KEY_CLIENTLOCATIONVENDOR_NAME = "Name";
    static final String KEY_CLIENTLOCATIONVENDOR_DESCRIPTION = "Description";
    static final String KEY_CLIENTLOCATIONVENDOR_FIRSTNAME = "FirstName";
    static final String KEY_CLIENTLOCATIONVENDOR_LASTNAME = "LastName";
    static final String KEY_CLIENTLOCATIONVENDOR_MOBILECOUNTRYCODE = "MobileCountryCode";
    static final String KEY_CLIENTLOCATIONVENDOR_MOBILENUMBER  = "MobileNumber";
    static final String KEY_CLIENTLOCATIONVENDOR_EMAIL  = "Email";

    // Table ClientPayment column names
    static final String KEY_CLIENTPAYMENT_ID = "ID";
    /**
     * Read back as indexes 0 to 6, the same shape as ClientGrievanceStatus.
     */
    static final String KEY_CLIENTPAYMENT_CLIENTID = "ClientID";
    static final String KEY_CLIENTPAYMENT_CODE = "Code";
    static final String KEY_CLIENTPAYMENT_NAME = "Name";
    static final String KEY_CLIENTPAYMENT_DESCRIPTION = "Description";
    static final String KEY_CLIENTPAYMENT_TYPE = "Type";
    static final String KEY_CLIENTPAYMENT_SEQUENCE = "Sequence";

    // Table Entity column names
    static final String KEY_ENTITY_ID = "ID";
    /**
     * Read back as indexes 0 to 10. The four columns after ClientLocationID link an entity to its
     * category, vendor and payment rows by ID.
     */
    static final String KEY_ENTITY_CLIENTID = "ClientID";
    static final String KEY_ENTITY_CLIENTLOCATIONID = "ClientLocationID";
    static final String KEY_ENTITY_CLIENTENTITYCATEGORYID = "ClientEntityCategoryID";
    static final String KEY_ENTITY_CLIENTLOCATIONVENDORID = "ClientLocationVendorID";
    static final String KEY_ENTITY_CLIENTPAYMENTID = "ClientPaymentID";
    static final String KEY_ENTITY_CODE = "Code";
    static final String KEY_ENTITY_NAME = "Name";
    static final String KEY_ENTITY_DESCRIPTION = "Description";
    /**
     * Both dates are kept as NVARCHAR text and handed back as strings without parsing, so their
     * format is whatever the model supplied.
     */
    static final String KEY_ENTITY_PURCHASEDDATE = "PurchasedDate";
    static final String KEY_ENTITY_MAINTENANCEDATE  = "MaintenanceDate";

    // Table ClientEntityField column names
    static final String KEY_CLIENTENTITYFIELD_ID = "ID";
    /**
     * Read back as indexes 0 to 15, with EntityID at 2.
     */
    static final String KEY_CLIENTENTITYFIELD_CLIENTID = "ClientID";
    /**
     * Part of the field key. The same field ID can be stored once per entity, and the field upsert
     * matches ID and EntityID together.
     */
    static final String KEY_CLIENTENTITYFIELD_ENTITYID = "EntityID";
    static final String KEY_CLIENTENTITYFIELD_CODE = "Code";
    static final String KEY_CLIENTENTITYFIELD_NAME = "Name";
    static final String KEY_CLIENTENTITYFIELD_DESCRIPTION = "Description";
    static final String KEY_CLIENTENTITYFIELD_FIELDTYPE = "FieldType";
    static final String KEY_CLIENTENTITYFIELD_MEASUREMENTUNIT = "MeasurementUnit";
    /**
     * Declared NVARCHAR but read back with getFloat.
     */
    static final String KEY_CLIENTENTITYFIELD_FIELDPRIORITY = "FieldPriority";
    static final String KEY_CLIENTENTITYFIELD_VALUETYPE = "ValueType";
    static final String KEY_CLIENTENTITYFIELD_VALUESIGNTYPE = "ValueSignType";
    static final String KEY_CLIENTENTITYFIELD_VALUEMINIMUMLIMIT = "ValueMinimumLimit";
    static final String KEY_CLIENTENTITYFIELD_VALUEMAXIMUMLIMIT = "ValueMaximumLimit";
    static final String KEY_CLIENTENTITYFIELD_VALUEVALIDATIONMESSAGE = "ValueValidationMessage";
    static final String KEY_CLIENTENTITYFIELD_VALUE = "Value";
    static final String KEY_CLIENTENTITYFIELD_ISMANDATORYCONDITION = "IsMandatoryCondition";

    // Table ClientEntityFieldsOption column names
    static final String KEY_CLIENTENTITYFIELDSOPTION_ID = "ID";
    /**
     * An option refers to its field through this ID. Options are read back as indexes 0 to 3.
     */
    static final String KEY_CLIENTENTITYFIELDSOPTION_CLIENTENTITYFIELDSID = "ClientEntityFieldsID";
    static final String KEY_CLIENTENTITYFIELDSOPTION_NAME = "Name";
    static final String KEY_CLIENTENTITYFIELDSOPTION_DESCRIPTION = "Description";


    // Table EntityGrievance column names
    static final String KEY_ENTITYGRIEVANCE_ID = "ID";
    /**
     * Read back as indexes 0 to 18, from ID through AttendedDate.
     */
    static final String KEY_ENTITYGRIEVANCE_CLIENTID = "ClientID";
    /**
     * GetEntityGrievance filters this column with an IN list of location IDs, and
     * GetEntityGrievanceMaxToUpdate filters it with a single location ID.
     */
    static final String KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID = "ClientLocationID";
    static final String KEY_ENTITYGRIEVANCE_CLIENTENTITYGRIEVANCECATEGORYID = "ClientEntityGrievanceCategoryID";
    static final String KEY_ENTITYGRIEVANCE_ENTITYID = "EntityID";
    static final String KEY_ENTITYGRIEVANCE_CLIENTLOCATIONVENDORID = "ClientLocationVendorID";
    static final String KEY_ENTITYGRIEVANCE_CLIENTPAYMENTID = "ClientPaymentID";
    static final String KEY_ENTITYGRIEVANCE_CODE = "Code";
    static final String KEY_ENTITYGRIEVANCE_NAME = "Name";
    static final String KEY_ENTITYGRIEVANCE_DESCRIPTION = "Description";
    static final String KEY_ENTITYGRIEVANCE_CLIENTGRIEVANCEPRIORITYID = "ClientGrievancePriorityID";
    static final String KEY_ENTITYGRIEVANCE_SEVERITY = "Severity";
    static final String KEY_ENTITYGRIEVANCE_CLIENTGRIEVANCESTATUSID = "ClientGrievanceStatusID";
    static final String KEY_ENTITYGRIEVANCE_REQUESTDATE = "RequestDate";
    static final String KEY_ENTITYGRIEVANCE_REQUESTBY = "RequestBy";
    /**
     * ResolutionDate and ResolutionBy are declared INTEGER in onCreate, yet the readers return
     * them as strings.
     */
    static final String KEY_ENTITYGRIEVANCE_RESOLUTIONDATE = "ResolutionDate";
    static final String KEY_ENTITYGRIEVANCE_RESOLUTIONBY = "ResolutionBy";
    static final String KEY_ENTITYGRIEVANCE_DUEDATE = "DueDate";
    static final String KEY_ENTITYGRIEVANCE_ATTENDEDDATE = "AttendedDate";

    // Table ClientGrievanceField column names
    static final String KEY_CLIENTGRIEVANCEFIELD_ID = "ID";
    /**
     * Same sixteen-column layout as ClientEntityField, with EntityGrievanceID at index 2 where
     * that table keeps EntityID.
     */
    static final String KEY_CLIENTGRIEVANCEFIELD_CLIENTID = "ClientID";
    static final String KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID = "EntityGrievanceID";
    static final String KEY_CLIENTGRIEVANCEFIELD_CODE = "Code";
    static final String KEY_CLIENTGRIEVANCEFIELD_NAME = "Name";
    static final String KEY_CLIENTGRIEVANCEFIELD_DESCRIPTION = "Description";
    static final String KEY_CLIENTGRIEVANCEFIELD_FIELDTYPE = "FieldType";
    static final String KEY_CLIENTGRIEVANCEFIELD_MEASUREMENTUNIT = "MeasurementUnit";
    static final String KEY_CLIENTGRIEVANCEFIELD_FIELDPRIORITY = "FieldPriority";
    static final String KEY_CLIENTGRIEVANCEFIELD_VALUETYPE = "ValueType";
    static final String KEY_CLIENTGRIEVANCEFIELD_VALUESIGNTYPE = "ValueSignType";
    static final String KEY_CLIENTGRIEVANCEFIELD_VALUEMINIMUMLIMIT = "ValueMinimumLimit";
    static final String KEY_CLIENTGRIEVANCEFIELD_VALUEMAXIMUMLIMIT = "ValueMaximumLimit";
    static final String KEY_CLIENTGRIEVANCEFIELD_VALUEVALIDATIONMESSAGE = "ValueValidationMessage";
    static final String KEY_CLIENTGRIEVANCEFIELD_VALUE = "Value";
    static final String KEY_CLIENTGRIEVANCEFIELD_ISMANDATORYCONDITION = "IsMandatoryCondition";

    // Table ClientGrievanceFieldsOption column names
    static final String KEY_CLIENTGRIEVANCEFIELDSOPTION_ID = "ID";
    /**
     * Options of a grievance field, read back as indexes 0 to 3.
     */
    static final String KEY_CLIENTGRIEVANCEFIELDSOPTION_CLIENTGRIEVANCEFIELDSID = "ClientGrievanceFieldsID";
    static final String KEY_CLIENTGRIEVANCEFIELDSOPTION_NAME = "Name";
    static final String KEY_CLIENTGRIEVANCEFIELDSOPTION_DESCRIPTION = "Description";


    // Table EntityGrievanceNote column names
    static final String KEY_ENTITYGRIEVANCENOTE_ID = "ID";
    /**
     * Read back as indexes 0 to 5: ID, EntityGrievanceID, Note, NotedBy, NotedByName, NotedDate.
     */
    static final String KEY_ENTITYGRIEVANCENOTE_ENTITYGRIEVANCEID = "EntityGrievanceID";
    static final String KEY_ENTITYGRIEVANCENOTE_NOTE = "Note";
    /**
     * Declared NVARCHAR, but the note readers fetch it with getLong.
     */
    static final String KEY_ENTITYGRIEVANCENOTE_NOTEDBY = "NotedBy";
    static final String KEY_ENTITYGRIEVANCENOTE_NOTEDBYNAME = "NotedByName";
    static final String KEY_ENTITYGRIEVANCENOTE_NOTEDDATE = "NotedDate";

    // Table EntityIncident column names
    static final String KEY_ENTITYINCIDENT_ID = "ID";
    /**
     * Read back as indexes 0 to 14, from ID through CalenderEventID.
     */
    static final String KEY_ENTITYINCIDENT_CLIENTID = "ClientID";
    static final String KEY_ENTITYINCIDENT_CLIENTLOCATIONID = "ClientLocationID";
    /**
     * Declared NVARCHAR, but the incident readers fetch it with getLong.
     */
    static final String KEY_ENTITYINCIDENT_ENTITYID = "EntityID";
    static final String KEY_ENTITYINCIDENT_CODE = "Code";
    static final String KEY_ENTITYINCIDENT_NAME = "Name";
    static final String KEY_ENTITYINCIDENT_DESCRIPTION = "Description";
    static final String KEY_ENTITYINCIDENT_LOCATION = "Location";
    /**
     * Declared INTEGER and read back as a long.
     */
    static final String KEY_ENTITYINCIDENT_REQUESTBY = "RequestBy";
    static final String KEY_ENTITYINCIDENT_REQUESTDATE = "RequestDate";
    static final String KEY_ENTITYINCIDENT_STARTDATE = "StartDate";
    /**
     * Start and end times each have a separate text column for their time zone, and both are
     * returned as plain strings.
     */
    static final String KEY_ENTITYINCIDENT_STARTDATETIMEZONE = "StartDateTimeZone";
    static final String KEY_ENTITYINCIDENT_ENDDATE  = "EndDate";
    static final String KEY_ENTITYINCIDENT_ENDDATETIMEZONE  = "EndDateTimeZone";
    static final String KEY_ENTITYINCIDENT_CALENDEREVENTID = "CalenderEventID";




    /**
     * A writable handle opened by each constructor and reused only by the Delete methods, which
     * reopen it when needed. Update and Get methods ask the helper for a handle on each call
     * instead.
     */
    private SQLiteDatabase mDb = null;
    DBHandler db;


    /**
     * One lock per handler instance. Two DBHandler objects each have their own lock and do not
     * wait for each other.
     */
    private final ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
    /**
     * Held by every Get method that reads a table and by getData. Any number of readers on this
     * handler may hold it at once.
     */
    private final Lock readLock = reentrantReadWriteLock.readLock();
    /**
     * Held only by the Update methods, for the whole existence check and write. It shuts out
     * readers and other writers on this handler, so two upserts of the same new ID cannot both
     * find it missing and both insert.
     */
    private final Lock writeLock = reentrantReadWriteLock.writeLock();

    /**
     * Uses the fixed name and version. Opening the writable database here makes the helper create
     * the file and run onCreate on first use, so an open failure surfaces as an exception from
     * this constructor.
     */
    public DBHandler(Context context) {
        // A null cursor factory makes the helper use the default cursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // This handle is later reused by the Delete methods.
        mDb = this.getWritableDatabase();
    }

    /**
     * For a caller-chosen file name, cursor factory and version. It opens the database at once,
     * just as the default constructor does.
     */
    public DBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mDb = this.getWritableDatabase();
    }


    /**
     * The helper calls this only when the file has no schema yet, and runs it inside a
     * transaction, so a failing statement leaves no half-built schema. It creates seventeen
     * tables, none with a primary key, UNIQUE or NOT NULL constraint. One row per ID therefore
     * depends entirely on the check in each Update method, and every ID is supplied by the caller,
     * since no column generates values.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLite maps NVARCHAR to text affinity, REAL to real and INTEGER to integer. These
        // declared types guide conversion but do not reject values of another type.
        String CREATE_CLIENTREGION_TABLE = "CREATE TABLE " + TABLE_CLIENTREGION + "("
                + KEY_CLIENTREGION_ID + " INTEGER,"
                + KEY_CLIENTREGION_CLIENTID + " INTEGER,"
                + KEY_CLIENTREGION_PARENTID + " INTEGER,"
                + KEY_CLIENTREGION_SEQUENCE + " REAL,"
                + KEY_CLIENTREGION_CODE + " NVARCHAR,"
                + KEY_CLIENTREGION_NAME + " NVARCHAR,"
                + KEY_CLIENTREGION_DESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTREGION_LEVELEDNAME + " NVARCHAR,"
                + KEY_CLIENTREGION_LEVEL + " INTEGER)";
        // execSQL throws on invalid SQL. Since this runs inside the helper's transaction, such a
        // failure leaves the file without tables.
        db.execSQL(CREATE_CLIENTREGION_TABLE);

        // The column order here is what the location readers index: Latitude and Longitude are the
        // last two, at 10 and 11.
        String CREATE_CLIENTLOCATION_TABLE = "CREATE TABLE " + TABLE_CLIENTLOCATION + "("
                + KEY_CLIENTLOCATION_ID + " INTEGER,"
                + KEY_CLIENTLOCATION_CLIENTID + " INTEGER,"
                + KEY_CLIENTLOCATION_CLIENTREGIONID + " INTEGER,"
                + KEY_CLIENTLOCATION_NAME + " NVARCHAR,"
                + KEY_CLIENTLOCATION_DESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTLOCATION_IMAGE + " NVARCHAR,"
                + KEY_CLIENTLOCATION_MOBILECOUNTRYCODE + " NVARCHAR,"
                + KEY_CLIENTLOCATION_MOBILENUMBER  + " NVARCHAR,"
                + KEY_CLIENTLOCATION_EMAIL  + " NVARCHAR,"
                + KEY_CLIENTLOCATION_FAX + " NVARCHAR,"
                + KEY_CLIENTLOCATION_LATITUDE + " REAL,"
                + KEY_CLIENTLOCATION_LONGITUDE + " REAL)";
        // Created right after ClientRegion. No foreign key ties ClientRegionID to that table, so a
        // location may name a region that is not stored.
        db.execSQL(CREATE_CLIENTLOCATION_TABLE);

        // Seven columns, with ClientLocationID at index 1. Together with ID it forms the logical
        // key used by UpdateCapability.
        String CREATE_CAPABILITY_TABLE = "CREATE TABLE " + TABLE_CAPABILITY + "("
                + KEY_CAPABILITY_ID + " INTEGER,"
                + KEY_CAPABILITY_CLIENTLOCATIONID + " INTEGER,"
                + KEY_CAPABILITY_PARENTID + " INTEGER,"
                + KEY_CAPABILITY_NAME + " NVARCHAR,"
                + KEY_CAPABILITY_DESCRIPTION + " NVARCHAR,"
                + KEY_CAPABILITY_ISINTERNAL + " INTEGER,"
                + KEY_CAPABILITY_ACCESSTYPE + " INTEGER)";
        db.execSQL(CREATE_CAPABILITY_TABLE);

        // Sequence is REAL here and holds index 7, ahead of LevelPoint at 8.
        String CREATE_CLIENTENTITYCATEGORY_TABLE = "CREATE TABLE " + TABLE_CLIENTENTITYCATEGORY + "("
                + KEY_CLIENTENTITYCATEGORY_ID + " INTEGER,"
                + KEY_CLIENTENTITYCATEGORY_CLIENTID + " INTEGER,"
                + KEY_CLIENTENTITYCATEGORY_PARENTID + " INTEGER,"
                + KEY_CLIENTENTITYCATEGORY_CODE + " NVARCHAR,"
                + KEY_CLIENTENTITYCATEGORY_NAME + " NVARCHAR,"
                + KEY_CLIENTENTITYCATEGORY_DESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTENTITYCATEGORY_LEVELDESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTENTITYCATEGORY_SEQUENCE + " REAL,"
                + KEY_CLIENTENTITYCATEGORY_LEVELPOINT + " INTEGER)";
        db.execSQL(CREATE_CLIENTENTITYCATEGORY_TABLE);

        // Identical column list to ClientEntityCategory, so the grievance category readers use the
        // same indexes.
        String CREATE_CLIENTENTITYGRIEVANCECATEGORY_TABLE = "CREATE TABLE " + TABLE_CLIENTENTITYGRIEVANCECATEGORY + "("
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_ID + " INTEGER,"
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_CLIENTID + " INTEGER,"
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_PARENTID + " INTEGER,"
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_CODE + " NVARCHAR,"
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_NAME + " NVARCHAR,"
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_DESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_LEVELDESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_SEQUENCE + " REAL,"
                + KEY_CLIENTENTITYGRIEVANCECATEGORY_LEVELPOINT + " INTEGER)";
        db.execSQL(CREATE_CLIENTENTITYGRIEVANCECATEGORY_TABLE);

        // Sequence is declared NVARCHAR and so gets text affinity. A numeric value written there
        // is stored as text, and getDouble converts it back when read.
        String CREATE_CLIENTGRIEVANCESTATUS_TABLE = "CREATE TABLE " + TABLE_CLIENTGRIEVANCESTATUS + "("
                + KEY_CLIENTGRIEVANCESTATUS_ID + " INTEGER,"
                + KEY_CLIENTGRIEVANCESTATUS_CLIENTID + " INTEGER,"
                + KEY_CLIENTGRIEVANCESTATUS_CODE + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCESTATUS_NAME + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCESTATUS_DESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCESTATUS_TYPE + " INTEGER,"
                + KEY_CLIENTGRIEVANCESTATUS_SEQUENCE + " NVARCHAR)";
        db.execSQL(CREATE_CLIENTGRIEVANCESTATUS_TABLE);

        // Value is REAL at index 5, while Sequence again is NVARCHAR, at index 7.
        String CREATE_CLIENTGRIEVANCEPRIORITY_TABLE = "CREATE TABLE " + TABLE_CLIENTGRIEVANCEPRIORITY + "("
                + KEY_CLIENTGRIEVANCEPRIORITY_ID + " INTEGER,"
                + KEY_CLIENTGRIEVANCEPRIORITY_CLIENTID + " INTEGER,"
                + KEY_CLIENTGRIEVANCEPRIORITY_CODE + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEPRIORITY_NAME + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEPRIORITY_DESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEPRIORITY_VALUE + " REAL,"
                + KEY_CLIENTGRIEVANCEPRIORITY_TYPE + " INTEGER,"
                + KEY_CLIENTGRIEVANCEPRIORITY_SEQUENCE + " NVARCHAR)";
        db.execSQL(CREATE_CLIENTGRIEVANCEPRIORITY_TABLE);

        // Eleven columns, all text after the three leading integers.
        String CREATE_CLIENTLOCATIONVENDOR_TABLE = "CREATE TABLE " + TABLE_CLIENTLOCATIONVENDOR + "("
                + KEY_CLIENTLOCATIONVENDOR_ID + " INTEGER,"
                + KEY_CLIENTLOCATIONVENDOR_CLIENTID + " INTEGER,"
                + KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID + " INTEGER,"
                + KEY_CLIENTLOCATIONVENDOR_CODE + " NVARCHAR,"
                + KEY_CLIENTLOCATIONVENDOR_NAME + " NVARCHAR,"
                + KEY_CLIENTLOCATIONVENDOR_DESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTLOCATIONVENDOR_FIRSTNAME + " NVARCHAR,"
                + KEY_CLIENTLOCATIONVENDOR_LASTNAME + " NVARCHAR,"
                + KEY_CLIENTLOCATIONVENDOR_MOBILECOUNTRYCODE + " NVARCHAR,"
                + KEY_CLIENTLOCATIONVENDOR_MOBILENUMBER + " NVARCHAR,"
                + KEY_CLIENTLOCATIONVENDOR_EMAIL + " NVARCHAR)";
        db.execSQL(CREATE_CLIENTLOCATIONVENDOR_TABLE);

        // Same seven-column shape as the status table, including an NVARCHAR Sequence.
        String CREATE_CLIENTPAYMENT_TABLE = "CREATE TABLE " + TABLE_CLIENTPAYMENT + "("
                + KEY_CLIENTPAYMENT_ID + " INTEGER,"
                + KEY_CLIENTPAYMENT_CLIENTID + " INTEGER,"
                + KEY_CLIENTPAYMENT_CODE + " NVARCHAR,"
                + KEY_CLIENTPAYMENT_NAME + " NVARCHAR,"
                + KEY_CLIENTPAYMENT_DESCRIPTION + " NVARCHAR,"
                + KEY_CLIENTPAYMENT_TYPE + " INTEGER,"
                + KEY_CLIENTPAYMENT_SEQUENCE + " NVARCHAR)";
        db.execSQL(CREATE_CLIENTPAYMENT_TABLE);

        // Both dates are text columns. The four link IDs are INTEGER.
        String CREATE_ENTITY_TABLE = "CREATE TABLE " + TABLE_ENTITY + "("
                + KEY_ENTITY_ID + " INTEGER,"
                + KEY_ENTITY_CLIENTID + " INTEGER,"
                + KEY_ENTITY_CLIENTLOCATIONID + " INTEGER,"
                + KEY_ENTITY_CLIENTENTITYCATEGORYID + " INTEGER,"
                + KEY_ENTITY_CLIENTLOCATIONVENDORID + " INTEGER,"
                + KEY_ENTITY_CLIENTPAYMENTID + " INTEGER,"
                + KEY_ENTITY_CODE + " NVARCHAR,"
                + KEY_ENTITY_NAME + " NVARCHAR,"
                + KEY_ENTITY_DESCRIPTION + " NVARCHAR,"
                + KEY_ENTITY_PURCHASEDDATE + " NVARCHAR,"
                + KEY_ENTITY_MAINTENANCEDATE + " NVARCHAR)";
        db.execSQL(CREATE_ENTITY_TABLE);

        // Sixteen columns. FieldPriority is NVARCHAR but is read as a float, and the two limits
        // and Value are text.
        String CREATE_CLIENTENTITYFIELD_TABLE = "CREATE TABLE " + TABLE_CLIENTENTITYFIELD + "("
                + KEY_CLIENTENTITYFIELD_ID + " INTEGER,"
                + KEY_CLIENTENTITYFIELD_CLIENTID + " INTEGER,"
                + KEY_CLIENTENTITYFIELD_ENTITYID + " INTEGER,"
                + KEY_CLIENTENTITYFIELD_CODE + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELD_NAME + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELD_DESCRIPTION  + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELD_FIELDTYPE  + " INTEGER,"
                + KEY_CLIENTENTITYFIELD_MEASUREMENTUNIT  + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELD_FIELDPRIORITY  + " NVARCHAR,"

                + KEY_CLIENTENTITYFIELD_VALUETYPE  + " INTEGER,"
                + KEY_CLIENTENTITYFIELD_VALUESIGNTYPE + " INTEGER,"
                + KEY_CLIENTENTITYFIELD_VALUEMINIMUMLIMIT + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELD_VALUEMAXIMUMLIMIT + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELD_VALUEVALIDATIONMESSAGE + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELD_VALUE + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELD_ISMANDATORYCONDITION + " NVARCHAR)";
        db.execSQL(CREATE_CLIENTENTITYFIELD_TABLE);

        // Four columns: ID, the owning field ID, Name and Description.
        String CREATE_CLIENTENTITYFIELDSOPTION_TABLE = "CREATE TABLE " + TABLE_CLIENTENTITYFIELDSOPTION + "("
                + KEY_CLIENTENTITYFIELDSOPTION_ID + " INTEGER,"
                + KEY_CLIENTENTITYFIELDSOPTION_CLIENTENTITYFIELDSID + " INTEGER,"
                + KEY_CLIENTENTITYFIELDSOPTION_NAME + " NVARCHAR,"
                + KEY_CLIENTENTITYFIELDSOPTION_DESCRIPTION + " NVARCHAR)";
        db.execSQL(CREATE_CLIENTENTITYFIELDSOPTION_TABLE);

        // Nineteen columns. ResolutionDate and ResolutionBy are INTEGER even though the readers
        // return them as strings.
        String CREATE_ENTITYGRIEVANCE_TABLE = "CREATE TABLE " + TABLE_ENTITYGRIEVANCE + "("
                + KEY_ENTITYGRIEVANCE_ID + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_CLIENTID + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_CLIENTENTITYGRIEVANCECATEGORYID + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_ENTITYID  + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_CLIENTLOCATIONVENDORID  + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_CLIENTPAYMENTID  + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_CODE  + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCE_NAME  + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCE_DESCRIPTION + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCE_CLIENTGRIEVANCEPRIORITYID + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_SEVERITY + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_CLIENTGRIEVANCESTATUSID + " INTEGER,"

                + KEY_ENTITYGRIEVANCE_REQUESTDATE + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCE_REQUESTBY + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCE_RESOLUTIONDATE  + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_RESOLUTIONBY + " INTEGER,"
                + KEY_ENTITYGRIEVANCE_DUEDATE + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCE_ATTENDEDDATE + " NVARCHAR)";
        db.execSQL(CREATE_ENTITYGRIEVANCE_TABLE);

        // Mirrors the entity field table, with EntityGrievanceID taking the place of EntityID.
        String CREATE_CLIENTGRIEVANCEFIELD_TABLE = "CREATE TABLE " + TABLE_CLIENTGRIEVANCEFIELD + "("
                + KEY_CLIENTGRIEVANCEFIELD_ID + " INTEGER,"
                + KEY_CLIENTGRIEVANCEFIELD_CLIENTID + " INTEGER,"
                + KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID + " INTEGER,"
                + KEY_CLIENTGRIEVANCEFIELD_CODE + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELD_NAME + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELD_DESCRIPTION  + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELD_FIELDTYPE  + " INTEGER,"
                + KEY_CLIENTGRIEVANCEFIELD_MEASUREMENTUNIT  + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELD_FIELDPRIORITY  + " NVARCHAR,"

                + KEY_CLIENTGRIEVANCEFIELD_VALUETYPE  + " INTEGER,"
                + KEY_CLIENTGRIEVANCEFIELD_VALUESIGNTYPE + " INTEGER,"
                + KEY_CLIENTGRIEVANCEFIELD_VALUEMINIMUMLIMIT + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELD_VALUEMAXIMUMLIMIT + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELD_VALUEVALIDATIONMESSAGE + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELD_VALUE + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELD_ISMANDATORYCONDITION + " NVARCHAR)";
        db.execSQL(CREATE_CLIENTGRIEVANCEFIELD_TABLE);

        // Four columns, like the entity field options.
        String CREATE_CLIENTGRIEVANCEFIELDSOPTION_TABLE = "CREATE TABLE " + TABLE_CLIENTGRIEVANCEFIELDSOPTION + "("
                + KEY_CLIENTGRIEVANCEFIELDSOPTION_ID + " INTEGER,"
                + KEY_CLIENTGRIEVANCEFIELDSOPTION_CLIENTGRIEVANCEFIELDSID + " INTEGER,"
                + KEY_CLIENTGRIEVANCEFIELDSOPTION_NAME + " NVARCHAR,"
                + KEY_CLIENTGRIEVANCEFIELDSOPTION_DESCRIPTION + " NVARCHAR)";
        db.execSQL(CREATE_CLIENTGRIEVANCEFIELDSOPTION_TABLE);

        // NotedBy is NVARCHAR here. The readers convert it with getLong.
        String CREATE_ENTITYGRIEVANCENOTE_TABLE = "CREATE TABLE " + TABLE_ENTITYGRIEVANCENOTE + "("
                + KEY_ENTITYGRIEVANCENOTE_ID + " INTEGER,"
                + KEY_ENTITYGRIEVANCENOTE_ENTITYGRIEVANCEID + " INTEGER,"
                + KEY_ENTITYGRIEVANCENOTE_NOTE + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCENOTE_NOTEDBY + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCENOTE_NOTEDBYNAME  + " NVARCHAR,"
                + KEY_ENTITYGRIEVANCENOTE_NOTEDDATE  + " NVARCHAR)";
        db.execSQL(CREATE_ENTITYGRIEVANCENOTE_TABLE);

        // EntityID is NVARCHAR and RequestBy is INTEGER. The readers fetch both with getLong.
        String CREATE_ENTITYINCIDENT_TABLE = "CREATE TABLE " + TABLE_ENTITYINCIDENT + "("
                + KEY_ENTITYINCIDENT_ID + " INTEGER,"
                + KEY_ENTITYINCIDENT_CLIENTID + " INTEGER,"
                + KEY_ENTITYINCIDENT_CLIENTLOCATIONID + " INTEGER,"
                + KEY_ENTITYINCIDENT_ENTITYID + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_CODE + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_NAME  + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_DESCRIPTION  + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_LOCATION  + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_REQUESTBY  + " INTEGER,"
                + KEY_ENTITYINCIDENT_REQUESTDATE + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_STARTDATE + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_STARTDATETIMEZONE + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_ENDDATE + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_ENDDATETIMEZONE  + " NVARCHAR,"
                + KEY_ENTITYINCIDENT_CALENDEREVENTID  + " NVARCHAR)";
        db.execSQL(CREATE_ENTITYINCIDENT_TABLE);



    }

    /**
     * The body is empty, so a version change reaches this method and alters nothing. Existing
     * tables and rows carry over as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    //-----------------------------------------ClientRegion
    public void UpdateClientRegion(ClientRegion region){
        // Upserts one region by ID. The write lock covers the existence query as well as the
        // INSERT or UPDATE, so other calls on this handler cannot slip a write of the same ID in
        // between.
        writeLock.lock();
        try {
            // The helper returns its cached open database here rather than opening a new
            // connection on each call.
            SQLiteDatabase db = this.getWritableDatabase();
            //Check Exist or not
            long existID = -1;
            // Only column 0, the ID, is used from this result. The ID is joined into the SQL as
            // its decimal text; for example, ID 12 gives WHERE ID = 12.
            String query = "SELECT * FROM  " + TABLE_CLIENTREGION + " WHERE ID = " + region.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The cursor is walked to the end. With several stored copies of the ID, the last
                // one read sets existID, and every copy carries the same ID anyway.
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor
                                .getString(0);
                        // A NULL ID maps to -1, the same value as no match. Only
                        // Resources.NotFoundException is caught around this line, so a
                        // NumberFormatException from unparsable text leaves the method, and the
                        // finally block still releases the lock.
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // Update branch, taken when a stored row with this ID parsed to 0 or more. Every
                // column except ID is overwritten from the model with nothing merged. For example,
                // region 12 stored with Sequence 1.0 and sent again with 2.0 ends with 2.0.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTREGION_CLIENTID, region.ClientID);
                values.put(KEY_CLIENTREGION_PARENTID, region.ParentID);
                values.put(KEY_CLIENTREGION_SEQUENCE, region.Sequence);
                values.put(KEY_CLIENTREGION_CODE, region.Code);
                values.put(KEY_CLIENTREGION_NAME, region.Name);
                values.put(KEY_CLIENTREGION_DESCRIPTION, region.Description);
                values.put(KEY_CLIENTREGION_LEVELEDNAME, region.LeveledName);
                values.put(KEY_CLIENTREGION_LEVEL, region.Level);
                // The ID is bound as text. Because the ID column has integer affinity, SQLite
                // compares it as a number, and every row carrying this ID is rewritten.
                db.update(TABLE_CLIENTREGION, values, KEY_CLIENTREGION_ID + " = ?",
                        new String[] {String.valueOf(region.ID) });
            } else {
                // Insert branch, taken when existID is still -1 because no row matched. The
                // model's own ID is written, since nothing in the table assigns one.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTREGION_ID, region.ID);
                values.put(KEY_CLIENTREGION_CLIENTID, region.ClientID);
                values.put(KEY_CLIENTREGION_PARENTID, region.ParentID);
                values.put(KEY_CLIENTREGION_SEQUENCE, region.Sequence);
                values.put(KEY_CLIENTREGION_CODE, region.Code);
                values.put(KEY_CLIENTREGION_NAME, region.Name);
                values.put(KEY_CLIENTREGION_DESCRIPTION, region.Description);
                values.put(KEY_CLIENTREGION_LEVELEDNAME, region.LeveledName);
                values.put(KEY_CLIENTREGION_LEVEL, region.Level);
                // A null nullColumnHack is acceptable here because these values always hold nine
                // columns.
                db.insert(TABLE_CLIENTREGION, null, values);
            }
        }finally {
            // The release sits in finally, so a failure in the query, the parse or the write
            // cannot leave the write lock held and stall every later read and write on this
            // handler.
            writeLock.unlock();
        }

    }

    /**
     * Returns every region reachable from the top level as one flat list in depth-first pre-order.
     * Example: roots A (ID 1, Sequence 1) and E (ID 5, Sequence 2), B (ID 2) and C (ID 3) under A
     * in Sequence order, and D (ID 4) under B give A, B, D, C, E.
     */
    public List<ClientRegion> GetClientRegion(){
        List<ClientRegion> listClientRegion = new ArrayList<>();

        try {
            // ParentID -1 is the top-level marker. A region whose parent is missing from the table
            // is not reached from here.
            List<ClientRegion> list = this.GetClientRegion(-1);
            if(list != null){
                for ( ClientRegion item: list) {
                    // Regions with ID 0 or below are left out, and so is everything under them,
                    // because their children are never queried.
                    if(item != null && item.ID > 0){
                        listClientRegion.add(item);
                        // Each region's descendants are appended straight after it, which produces
                        // the pre-order shape.
                        listClientRegion .addAll(this.GetChildRegion(item.ID));
                    }
                }
            }
        }catch (Exception e){
            // Failures are only logged. The caller gets whatever was gathered before the failure
            // and has no sign that the list is short.
            Log.e("DBHandler ", "GetClientDevice Error "+e.getMessage());
        }

        return listClientRegion;
    }

    /**
     * Recursively gathers all regions under ParentID, in the same order GetClientRegion() uses.
     * Each region with an ID above 0 costs one query for its children, so 30 regions take about 31
     * queries. The read lock is taken per query rather than across the walk, so an upsert between
     * two queries can show up in only part of the result. ParentID links must form a tree, since a
     * region that is its own ancestor would recurse endlessly.
     */
    public List<ClientRegion> GetChildRegion(long ParentID){
        List<ClientRegion> listClientRegion = new ArrayList<>();

        try {
            List<ClientRegion> list = this.GetClientRegion(ParentID);
            // The emptiness check only skips the loop. No children gives an empty list back to the
            // caller above.
            if(list != null && list.size() >0){
                for ( ClientRegion item: list) {
                    if(item != null && item.ID > 0){
                        listClientRegion.add(item);
                        // Descends into a child fully before moving on to that child's next
                        // sibling.
                        listClientRegion .addAll(this.GetChildRegion(item.ID));
                    }
                }
            }
        }catch (Exception e){
            Log.e("DBHandler ", "GetClientDevice Error "+e.getMessage());
        }

        return listClientRegion;
    }

    /**
     * Returns only the direct children of ParentID, sorted by Sequence ascending, with no
     * recursion. The two methods above build the whole tree from repeated calls to this one.
     */
    public List<ClientRegion> GetClientRegion(long ParentID){
        List<ClientRegion> listClientRegion = new ArrayList<>();
        // Select All Query
        readLock.lock();
        try {

            // ParentID goes into the SQL as decimal text, and -1 selects the top level. SELECT *
            // yields columns in CREATE TABLE order, which the indexes below depend on.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTREGION + " WHERE " +KEY_CLIENTREGION_PARENTID+ " = " + ParentID+" ORDER BY "+TABLE_CLIENTREGION+"."+KEY_CLIENTREGION_SEQUENCE+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    // On an empty result moveToFirst fails and isAfterLast is already true, so the
                    // loop body does not run and an empty list comes back.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ParentIDTemp = cursor
                                .getLong(2);
                        double Sequence = cursor
                                .getDouble(3);
                        String Code = cursor
                                .getString(4);
                        String Name = cursor
                                .getString(5);
                        String Description = cursor
                                .getString(6);
                        String LeveledName = cursor
                                .getString(7);
                        int Level = cursor
                                .getInt(8);
                        // The constructor arguments follow the column order. Swapping two indexes
                        // of the same type would compile and silently misplace values.
                        listClientRegion.add(new ClientRegion(ID,ClientID,ParentIDTemp,Sequence,Code,Name,Description,LeveledName,Level));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                // Logged and swallowed. Regions read before the failure are still returned.
                Log.e("DBHandler ", "GetClientDevice Error "+e.getMessage());

            }
        }finally {
            // Released in finally, so a failed read does not keep Update calls, which need the
            // write lock, waiting.
            readLock.unlock();
        }
        return listClientRegion;
    }

    /**
     * Finds one region by ID and returns the first matching row, or null when nothing matches or
     * the query fails. The ORDER BY only decides which copy comes first when an ID is stored
     * twice.
     */
    public ClientRegion GetClientRegionDetail(long ID){
        List<ClientRegion> listClientRegion = new ArrayList<>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTREGION + " WHERE " +KEY_CLIENTREGION_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTREGION+"."+KEY_CLIENTREGION_SEQUENCE+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ParentID = cursor
                                .getLong(2);
                        double Sequence = cursor
                                .getDouble(3);
                        String Code = cursor
                                .getString(4);
                        String Name = cursor
                                .getString(5);
                        String Description = cursor
                                .getString(6);
                        String LeveledName = cursor
                                .getString(7);
                        int Level = cursor
                                .getInt(8);
                        listClientRegion.add(new ClientRegion(IDTemp,ClientID,ParentID,Sequence,Code,Name,Description,LeveledName,Level));

                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientDevice Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // The size alone decides between returning the first region and returning null.
        if(listClientRegion != null && listClientRegion.size()>0){
            return listClientRegion.get(0);
        }
        return null;
    }

    /**
     * Removes every region. Uses the long-lived mDb handle from the constructor instead of asking
     * the helper for a handle, as the other methods do.
     */
    public void DeleteClientRegion(){
        // Reopens a writable handle when mDb was never set, has been closed (for example by the
        // helper's close()), or is read-only, because delete needs write access.
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        // A null WHERE clause deletes all rows. The returned row count is not used.
        mDb.delete(TABLE_CLIENTREGION, null,null);
    }


    //-----------------------------------------ClientLocation
    public void UpdateClientLocation(ClientLocation location){
        // Upserts one location by ID alone, with the same check-then-write sequence under the
        // write lock as the region upsert.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            //Check Exist or not

            long existID = -1;
            // Matching is by ID only. ClientRegionID is among the rewritten columns, so a location
            // that changes region keeps its single row.
            String query = "SELECT * FROM  " + TABLE_CLIENTLOCATION + " WHERE ID = " + location.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // A NULL ID maps to -1, just like no match. Any stored ID of 0 or more
                        // sends the call to the update branch.
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites all eleven non-ID columns from the model, including
                // Image and both coordinates.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTLOCATION_CLIENTID, location.ClientID);
                values.put(KEY_CLIENTLOCATION_CLIENTREGIONID, location.ClientRegionID);
                values.put(KEY_CLIENTLOCATION_NAME, location.Name);
                values.put(KEY_CLIENTLOCATION_DESCRIPTION, location.Description);
                values.put(KEY_CLIENTLOCATION_IMAGE, location.Image);
                values.put(KEY_CLIENTLOCATION_MOBILECOUNTRYCODE, location.MobileCountryCode);
                values.put(KEY_CLIENTLOCATION_MOBILENUMBER, location.MobileNumber);
                values.put(KEY_CLIENTLOCATION_EMAIL, location.Email);
                values.put(KEY_CLIENTLOCATION_FAX, location.Fax);
                values.put(KEY_CLIENTLOCATION_LATITUDE, location.Latitude);
                values.put(KEY_CLIENTLOCATION_LONGITUDE, location.Longitude);
                // Every row carrying this ID is rewritten. The count of changed rows is not used.
                db.update(TABLE_CLIENTLOCATION, values, KEY_CLIENTLOCATION_ID + " = ?",
                        new String[] {String.valueOf(location.ID) });
            } else {
                // The insert branch writes all twelve columns. For example, new location 40 under
                // region 7 becomes a row with ID 40 and ClientRegionID 7.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTLOCATION_ID, location.ID);
                values.put(KEY_CLIENTLOCATION_CLIENTID, location.ClientID);
                values.put(KEY_CLIENTLOCATION_CLIENTREGIONID, location.ClientRegionID);
                values.put(KEY_CLIENTLOCATION_NAME, location.Name);
                values.put(KEY_CLIENTLOCATION_DESCRIPTION, location.Description);
                values.put(KEY_CLIENTLOCATION_IMAGE, location.Image);
                values.put(KEY_CLIENTLOCATION_MOBILECOUNTRYCODE, location.MobileCountryCode);
                values.put(KEY_CLIENTLOCATION_MOBILENUMBER, location.MobileNumber);
                values.put(KEY_CLIENTLOCATION_EMAIL, location.Email);
                values.put(KEY_CLIENTLOCATION_FAX, location.Fax);
                values.put(KEY_CLIENTLOCATION_LATITUDE, location.Latitude);
                values.put(KEY_CLIENTLOCATION_LONGITUDE, location.Longitude);
                db.insert(TABLE_CLIENTLOCATION, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns every location of one region, sorted by Description ascending rather than by Name or
     * ID. The list is empty when nothing matches.
     */
    public List<ClientLocation> GetClientLocation(long ClientRegionID){
        List<ClientLocation> listClientLocation = new ArrayList<ClientLocation>();
        // Select All Query
        readLock.lock();
        try {

            // In SQLite's ascending order, rows with a NULL Description come before all others.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTLOCATION + " WHERE " +KEY_CLIENTLOCATION_CLIENTREGIONID+ " = " + ClientRegionID+" ORDER BY "+TABLE_CLIENTLOCATION+"."+KEY_CLIENTLOCATION_DESCRIPTION+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        // Indexes 0 to 11 follow the location CREATE TABLE order, so index 3 is
                        // Name and index 4 is Description.
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientRegionIDTemp = cursor
                                .getLong(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        String Image = cursor
                                .getString(5);
                        String MobileCountryCode = cursor
                                .getString(6);
                        String MobileNumber = cursor
                                .getString(7);
                        String Email = cursor
                                .getString(8);
                        String Fax = cursor
                                .getString(9);
                        // getDouble on a NULL coordinate gives 0.0, so a location with no stored
                        // position reads as 0,0.
                        double Latitude = cursor.getDouble(10);
                        double Longitude = cursor.getDouble(11);
                        listClientLocation.add(new ClientLocation(ID,ClientID,ClientRegionIDTemp,Name,Description,Image,MobileCountryCode,MobileNumber,Email,Fax,Latitude,Longitude));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                // Logged only. A partial list can be returned.
                Log.e("DBHandler ", "GetClientDevice Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientLocation;
    }

    /**
     * Finds one location by ID, or null when absent or on failure. If the ID is stored twice, the
     * copy that sorts first by Description is returned.
     */
    public ClientLocation GetClientLocationByID(long ID){
        List<ClientLocation> listClientLocation = new ArrayList<ClientLocation>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTLOCATION + " WHERE " +KEY_CLIENTLOCATION_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTLOCATION+"."+KEY_CLIENTLOCATION_DESCRIPTION+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientRegionID = cursor
                                .getLong(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        String Image = cursor
                                .getString(5);
                        String MobileCountryCode = cursor
                                .getString(6);
                        String MobileNumber = cursor
                                .getString(7);
                        String Email = cursor
                                .getString(8);
                        String Fax = cursor
                                .getString(9);
                        double Latitude = cursor.getDouble(10);
                        double Longitude = cursor.getDouble(11);
                        listClientLocation.add(new ClientLocation(IDTemp,ClientID,ClientRegionID,Name,Description,Image,MobileCountryCode,MobileNumber,Email,Fax,Latitude,Longitude));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientDevice Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // Of the matching rows, only the first is handed back.
        if(listClientLocation != null && listClientLocation.size()>0){
            return listClientLocation.get(0);
        }
        return null;
    }

    /**
     * Empties the location table through mDb, reopening it under the same conditions as
     * DeleteClientRegion.
     */
    public void DeleteClientLocation(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTLOCATION, null,null);
    }
    //-----------------------------------------Capability
    public void UpdateCapability(Capability capability, long ClientLocationID){
        // Upserts a capability for one location. Unlike the region and location upserts, the key
        // is the pair of ID and ClientLocationID, so capability 5 can be stored once for location
        // 1 and again for location 2.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = -1;
            // Both parts of the key are joined into the SQL as numbers. A row with the same ID at
            // another location does not count as existing.
            String query = "SELECT * FROM  " + TABLE_CAPABILITY + " WHERE ID = " + capability.ID + " AND ClientLocationID = " + ClientLocationID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // No match, or a NULL ID, leaves existID at -1. Otherwise the stored ID
                        // sends the call to the update branch.
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // Update branch. ClientLocationID is rewritten with the same value it was matched
                // on, and the other five columns come from the model.
                ContentValues values = new ContentValues();
                values.put(KEY_CAPABILITY_CLIENTLOCATIONID, ClientLocationID);
                values.put(KEY_CAPABILITY_PARENTID, capability.ParentID);
                values.put(KEY_CAPABILITY_NAME, capability.Name);
                values.put(KEY_CAPABILITY_DESCRIPTION, capability.Description);
                values.put(KEY_CAPABILITY_ISINTERNAL, capability.IsInternal);
                values.put(KEY_CAPABILITY_ACCESSTYPE, capability.AccessType);
                // The update is limited to the same ID and location pair, so the capability's rows
                // at other locations stay as they are.
                db.update(TABLE_CAPABILITY, values, KEY_CAPABILITY_ID + " = ? AND " + KEY_CAPABILITY_CLIENTLOCATIONID + " = ?",
                        new String[] {String.valueOf(capability.ID), String.valueOf(ClientLocationID) });
            } else {
                // Insert branch. The row's location comes from the ClientLocationID argument, not
                // from a value on the capability model.
                ContentValues values = new ContentValues();
                values.put(KEY_CAPABILITY_ID, capability.ID);
                values.put(KEY_CAPABILITY_CLIENTLOCATIONID, ClientLocationID);
                values.put(KEY_CAPABILITY_PARENTID, capability.ParentID);
                values.put(KEY_CAPABILITY_NAME, capability.Name);
                values.put(KEY_CAPABILITY_DESCRIPTION, capability.Description);
                values.put(KEY_CAPABILITY_ISINTERNAL, capability.IsInternal);
                values.put(KEY_CAPABILITY_ACCESSTYPE, capability.AccessType);
                db.insert(TABLE_CAPABILITY, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns every capability stored for one location, sorted by ID ascending. Here one try block
     * wraps the whole read, so any failure goes to the single catch and then to the finally.
     */
    public List<Capability> GetCapability(long ClientLocationID){
        List<Capability> listCapability = new ArrayList<Capability>();

        readLock.lock();
        try {
            String selectQuery = "SELECT * FROM  " + TABLE_CAPABILITY + " WHERE " +KEY_CAPABILITY_CLIENTLOCATIONID+ " = " + ClientLocationID+" ORDER BY "+TABLE_CAPABILITY+"."+KEY_CAPABILITY_ID+ " ASC";
            // The query runs inside the lock and the try, so a failure in rawQuery is logged
            // rather than thrown to the caller.
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cursor.getString(0);
                    long ID = cursor
                            .getLong(0);
                    long ClientLocationIDTemp = cursor
                            .getLong(1);
                    long ParentID = cursor
                            .getLong(2);
                    String Name = cursor
                            .getString(3);
                    String Description = cursor
                            .getString(4);
                    // IsInternal is read with getString from an INTEGER column, so a stored 1
                    // arrives as "1" and a NULL as null.
                    String IsInternal = cursor
                            .getString(5);
                    int AccessType = cursor
                            .getInt(6);
                    // Constructor order matches the columns: ID, ClientLocationID, ParentID, Name,
                    // Description, IsInternal, AccessType.
                    listCapability.add(new Capability(ID,ClientLocationIDTemp,ParentID,Name,Description,IsInternal,AccessType));
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
        } catch (Exception e) {
            // Logged only. Capabilities read before the failure are returned.
            Log.e("DBHandler ", "GetCapability Error " + e.getMessage());
        }finally {
            readLock.unlock();
        }
        return listCapability;
    }

    /**
     * Finds one capability by ID across all locations, or null. When the ID is stored for several
     * locations, sorting by ID cannot pick among them, so whichever row SQLite yields first is
     * returned.
     */
    public Capability GetCapabilityDetail(long ID){
        List<Capability> listCapability = new ArrayList<Capability>();

        readLock.lock();
        try {
            String selectQuery = "SELECT * FROM  " + TABLE_CAPABILITY + " WHERE " +KEY_CAPABILITY_ID+ " = " + ID+" ORDER BY "+TABLE_CAPABILITY+"."+KEY_CAPABILITY_ID+ " ASC";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cursor.getString(0);
                    long IDTemp = cursor
                            .getLong(0);
                    long ClientLocationID = cursor
                            .getLong(1);
                    long ParentID = cursor
                            .getLong(2);
                    String Name = cursor
                            .getString(3);
                    String Description = cursor
                            .getString(4);
                    String IsInternal = cursor
                            .getString(5);
                    int AccessType = cursor
                            .getInt(6);
                    // The location comes from the row itself, which tells the caller which of
                    // possibly several copies was found.
                    listCapability.add(new Capability(IDTemp,ClientLocationID,ParentID,Name,Description,IsInternal,AccessType));
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("DBHandler ", "GetCapability Error " + e.getMessage());
        }finally {
            readLock.unlock();
        }
        if(listCapability != null && listCapability.size()>0){
            return listCapability.get(0);
        }
        return null;
    }

    /**
     * Removes every capability at every location.
     */
    public void DeleteCapability(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CAPABILITY, null,null);
    }


    //-----------------------------------------ClientEntityCategory
    public void UpdateClientEntityCategory(ClientEntityCategory entityCategory){
        // Upserts a category by ID alone. ClientID is a plain column here, rewritten on update,
        // not part of the key.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            //Check Exist or not
            long existID = -1;
            // A category stored for one client counts as existing even when this call carries a
            // different ClientID. The update then moves it to the new client.
            String query = "SELECT * FROM  " + TABLE_CLIENTENTITYCATEGORY + " WHERE ID = " + entityCategory.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites the eight columns from ClientID to LevelPoint.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTENTITYCATEGORY_CLIENTID, entityCategory.ClientID);
                values.put(KEY_CLIENTENTITYCATEGORY_PARENTID, entityCategory.ParentID);
                values.put(KEY_CLIENTENTITYCATEGORY_CODE, entityCategory.Code);
                values.put(KEY_CLIENTENTITYCATEGORY_NAME, entityCategory.Name);
                values.put(KEY_CLIENTENTITYCATEGORY_DESCRIPTION, entityCategory.Description);
                values.put(KEY_CLIENTENTITYCATEGORY_LEVELDESCRIPTION, entityCategory.LevelDescription);
                values.put(KEY_CLIENTENTITYCATEGORY_SEQUENCE, entityCategory.Sequence);
                values.put(KEY_CLIENTENTITYCATEGORY_LEVELPOINT, entityCategory.LevelPoint);
                // The row is located by ID alone, matching the existence query above.
                db.update(TABLE_CLIENTENTITYCATEGORY, values, KEY_CLIENTENTITYCATEGORY_ID + " = ?",
                        new String[]{String.valueOf(entityCategory.ID)});
            } else {
                // Insert branch, taken when no row with this ID was found. All nine columns are
                // written.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTENTITYCATEGORY_ID, entityCategory.ID);
                values.put(KEY_CLIENTENTITYCATEGORY_CLIENTID, entityCategory.ClientID);
                values.put(KEY_CLIENTENTITYCATEGORY_PARENTID, entityCategory.ParentID);
                values.put(KEY_CLIENTENTITYCATEGORY_CODE, entityCategory.Code);
                values.put(KEY_CLIENTENTITYCATEGORY_NAME, entityCategory.Name);
                values.put(KEY_CLIENTENTITYCATEGORY_DESCRIPTION, entityCategory.Description);
                values.put(KEY_CLIENTENTITYCATEGORY_LEVELDESCRIPTION, entityCategory.LevelDescription);
                values.put(KEY_CLIENTENTITYCATEGORY_SEQUENCE, entityCategory.Sequence);
                values.put(KEY_CLIENTENTITYCATEGORY_LEVELPOINT, entityCategory.LevelPoint);
                db.insert(TABLE_CLIENTENTITYCATEGORY, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 categories of a client, newest ID first. A LastID of 0 or below
     * starts at the highest ID; otherwise pass the lowest ID of the previous page. Example with
     * IDs 1 to 45: the first page is 45..26, LastID 26 gives 25..6, LastID 6 gives 5..1, and
     * LastID 1 gives an empty page.
     */
    public List<ClientEntityCategory> GetClientEntityCategory(long ClientID, long LastID){
        List<ClientEntityCategory> listGroup = new ArrayList<ClientEntityCategory>();
        // Select All Query
        readLock.lock();
        try {
            // First page: the highest 20 IDs for this client.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYCATEGORY + " WHERE " +KEY_CLIENTENTITYCATEGORY_CLIENTID+ " = " + ClientID +" ORDER BY "+TABLE_CLIENTENTITYCATEGORY+"."+KEY_CLIENTENTITYCATEGORY_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Later pages keep the client filter and add ID < LastID, so each page starts just
                // below the previous one. Rows inserted with IDs above LastID during paging show
                // up only on a fresh first page.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYCATEGORY + " WHERE " +KEY_CLIENTENTITYCATEGORY_CLIENTID+ " = " + ClientID +" AND "+TABLE_CLIENTENTITYCATEGORY+"."+KEY_CLIENTENTITYCATEGORY_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTENTITYCATEGORY+"."+KEY_CLIENTENTITYCATEGORY_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Indexes 0 to 8 here are ID, ClientID, ParentID, Code, Name, Description,
                        // LevelDescription, Sequence, LevelPoint. Sequence sits at 7, unlike in
                        // ClientRegion.
                        long ID = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        long ParentIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String LevelDescription = cursor
                                .getString(6);
                        double Sequence = cursor
                                .getDouble(7);
                        int LevelPoint = cursor
                                .getInt(8);
                        listGroup.add(new ClientEntityCategory(ID,ClientIDTemp,ParentIDTemp,Code,Name,Description,LevelDescription,Sequence,LevelPoint));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                // Logged only. A failed page comes back empty or short, which looks the same to
                // the caller as the final page.
                Log.e("DBHandler ", "GetClientEntityCategory Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns all categories of a client, sorted by Sequence ascending, with no page limit.
     */
    public List<ClientEntityCategory> GetClientEntityCategory(long ClientID){
        List<ClientEntityCategory> listClientEntityCategory = new ArrayList<ClientEntityCategory>();
        // Select All Query
        readLock.lock();
        try {

            // Sorted by Sequence, while the paged overload sorts by ID descending, so the two
            // return the same rows in different orders.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYCATEGORY + " WHERE " +KEY_CLIENTENTITYCATEGORY_CLIENTID+ " = " + ClientID+" ORDER BY "+TABLE_CLIENTENTITYCATEGORY+"."+KEY_CLIENTENTITYCATEGORY_SEQUENCE+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long ID = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        long ParentID = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String LevelDescription = cursor
                                .getString(6);
                        // Sequence is stored as REAL and read as a double, the same value the
                        // ORDER BY used.
                        double Sequence = cursor
                                .getDouble(7);
                        int LevelPoint = cursor
                                .getInt(8);
                        listClientEntityCategory.add(new ClientEntityCategory(ID,ClientIDTemp,ParentID,Code,Name,Description,LevelDescription,Sequence,LevelPoint));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityCategory Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientEntityCategory;
    }

    /**
     * Finds one category by ID, or null. ClientID is not checked, so a category of any client can
     * come back.
     */
    public ClientEntityCategory GetClientEntityCategoryDetail(long ID){
        List<ClientEntityCategory> listClientEntityCategory = new ArrayList<ClientEntityCategory>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYCATEGORY + " WHERE " +KEY_CLIENTENTITYCATEGORY_ID+ " = " + ID +" ORDER BY "+TABLE_CLIENTENTITYCATEGORY+"."+KEY_CLIENTENTITYCATEGORY_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ParentID = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String LevelDescription = cursor
                                .getString(6);
                        double Sequence = cursor
                                .getDouble(7);
                        int LevelPoint = cursor
                                .getInt(8);
                        listClientEntityCategory.add(new ClientEntityCategory(IDTemp,ClientID,ParentID,Code,Name,Description,LevelDescription,Sequence,LevelPoint));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityCategory Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientEntityCategory != null && listClientEntityCategory.size()>0){
            return listClientEntityCategory.get(0);
        }
        return null;
    }

    /**
     * Removes categories of every client.
     */
    public void DeleteClientEntityCategory(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTENTITYCATEGORY, null,null);
    }

    //-----------------------------------------ClientEntityGrievanceCategory
    public void UpdateClientEntityGrievanceCategory( ClientEntityGrievanceCategory grievanceCategory){
        // Upserts a grievance category by ID, with the same single-column key and -1 sentinel as
        // the entity category upsert.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = -1;
            // The ID goes into the SQL as decimal text. ClientID plays no part in finding the row.
            String query = "SELECT * FROM  " + TABLE_CLIENTENTITYGRIEVANCECATEGORY + " WHERE ID = " + grievanceCategory.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // No row, or a NULL ID, leaves -1. Any stored ID of 0 or more leads to the
                        // update branch.
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites every column except ID, ParentID included, so a
                // category can be moved under another parent.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_CLIENTID, grievanceCategory.ClientID);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_PARENTID, grievanceCategory.ParentID);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_CODE, grievanceCategory.Code);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_NAME, grievanceCategory.Name);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_DESCRIPTION, grievanceCategory.Description);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_LEVELDESCRIPTION, grievanceCategory.LevelDescription);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_SEQUENCE, grievanceCategory.Sequence);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_LEVELPOINT, grievanceCategory.LevelPoint);
                db.update(TABLE_CLIENTENTITYGRIEVANCECATEGORY, values, KEY_CLIENTENTITYGRIEVANCECATEGORY_ID + " = ?",
                        new String[]{String.valueOf(grievanceCategory.ID)});
            } else {
                // Insert branch, taken when the ID is not yet stored.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_ID, grievanceCategory.ID);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_CLIENTID, grievanceCategory.ClientID);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_PARENTID, grievanceCategory.ParentID);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_CODE, grievanceCategory.Code);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_NAME, grievanceCategory.Name);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_DESCRIPTION, grievanceCategory.Description);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_LEVELDESCRIPTION, grievanceCategory.LevelDescription);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_SEQUENCE, grievanceCategory.Sequence);
                values.put(KEY_CLIENTENTITYGRIEVANCECATEGORY_LEVELPOINT, grievanceCategory.LevelPoint);
                db.insert(TABLE_CLIENTENTITYGRIEVANCECATEGORY, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 grievance categories of a client, newest ID first. Pass 0 for
     * the first page, then the lowest ID already shown. For example, after a page ending at ID 61,
     * LastID 61 returns IDs 60 and below.
     */
    public List<ClientEntityGrievanceCategory> GetClientEntityGrievanceCategory(long ClientID, long LastID){
        List<ClientEntityGrievanceCategory> listGroup = new ArrayList<ClientEntityGrievanceCategory>();
        // Select All Query
        readLock.lock();
        try {

            // First-page query, with no lower or upper ID bound besides the LIMIT.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYGRIEVANCECATEGORY + " WHERE " +KEY_CLIENTENTITYGRIEVANCECATEGORY_CLIENTID+ " = " + ClientID +" ORDER BY "+TABLE_CLIENTENTITYGRIEVANCECATEGORY+"."+KEY_CLIENTENTITYGRIEVANCECATEGORY_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next-page query with ID < LastID added to the client filter.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYGRIEVANCECATEGORY + " WHERE " +KEY_CLIENTENTITYGRIEVANCECATEGORY_CLIENTID+ " = " + ClientID +" AND "+TABLE_CLIENTENTITYGRIEVANCECATEGORY+"."+KEY_CLIENTENTITYGRIEVANCECATEGORY_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTENTITYGRIEVANCECATEGORY+"."+KEY_CLIENTENTITYGRIEVANCECATEGORY_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 8 follow the same order as the entity category table.
                        long ID = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        long ParentID =  cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String LevelDescription = cursor
                                .getString(6);
                        double Sequence = cursor
                                .getDouble(7);
                        int LevelPoint = cursor
                                .getInt(8);
                        listGroup.add(new ClientEntityGrievanceCategory(ID,ClientIDTemp, ParentID, Code, Name, Description, LevelDescription, Sequence, LevelPoint));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityGrievanceCategory Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns all grievance categories of a client, sorted by Sequence ascending and not limited
     * to 20.
     */
    public List<ClientEntityGrievanceCategory> GetClientEntityGrievanceCategory(long ClientID){
        List<ClientEntityGrievanceCategory> listClientEntityGrievanceCategory = new ArrayList<ClientEntityGrievanceCategory>();
        // Select All Query
        readLock.lock();
        try {

            // Ordering by Sequence keeps the order the client defined rather than the order of
            // IDs.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYGRIEVANCECATEGORY + " WHERE " +KEY_CLIENTENTITYGRIEVANCECATEGORY_CLIENTID+ " = " + ClientID+" ORDER BY "+TABLE_CLIENTENTITYGRIEVANCECATEGORY+"."+KEY_CLIENTENTITYGRIEVANCECATEGORY_SEQUENCE+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long ID = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        long ParentID = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String LevelDescription = cursor
                                .getString(6);
                        double Sequence = cursor
                                .getDouble(7);
                        int LevelPoint = cursor
                                .getInt(8);
                        listClientEntityGrievanceCategory.add(new ClientEntityGrievanceCategory(ID,ClientIDTemp, ParentID, Code, Name, Description, LevelDescription, Sequence, LevelPoint));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityGrievanceCategory Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientEntityGrievanceCategory;
    }

    /**
     * Finds one grievance category by ID regardless of client, or null when absent.
     */
    public ClientEntityGrievanceCategory GetClientEntityGrievanceCategoryDetail(long ID){
        List<ClientEntityGrievanceCategory> listClientEntityGrievanceCategory = new ArrayList<ClientEntityGrievanceCategory>();
        // Select All Query
        readLock.lock();
        try {

            // With a unique ID the Sequence ordering has no effect. It only orders duplicate
            // copies.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYGRIEVANCECATEGORY + " WHERE " +KEY_CLIENTENTITYGRIEVANCECATEGORY_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTENTITYGRIEVANCECATEGORY+"."+KEY_CLIENTENTITYGRIEVANCECATEGORY_SEQUENCE+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ParentID = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String LevelDescription = cursor
                                .getString(6);
                        double Sequence = cursor
                                .getDouble(7);
                        int LevelPoint = cursor
                                .getInt(8);
                        listClientEntityGrievanceCategory.add(new ClientEntityGrievanceCategory(IDTemp,ClientID,ParentID,Code,Name,Description,LevelDescription,Sequence,LevelPoint));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityGrievanceCategory Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientEntityGrievanceCategory != null && listClientEntityGrievanceCategory.size()>0){
            return listClientEntityGrievanceCategory.get(0);
        }
        return null;
    }

    /**
     * Removes grievance categories of every client.
     */
    public void DeleteClientEntityGrievanceCategory(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTENTITYGRIEVANCECATEGORY, null,null);
    }

    //-----------------------------------------ClientGrievanceStatus
    public void UpdateClientGrievanceStatus(ClientGrievanceStatus status){
        // Upserts a grievance status by ID with the -1 sentinel. ClientID is rewritten on update
        // rather than used to find the row.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = -1;
            // Only the ID column of any matching row is used.
            String query = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCESTATUS + " WHERE ID = " + status.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites ClientID, Code, Name, Description, Type and Sequence.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTGRIEVANCESTATUS_CLIENTID, status.ClientID);
                values.put(KEY_CLIENTGRIEVANCESTATUS_CODE, status.Code);
                values.put(KEY_CLIENTGRIEVANCESTATUS_NAME, status.Name);
                values.put(KEY_CLIENTGRIEVANCESTATUS_DESCRIPTION, status.Description);
                values.put(KEY_CLIENTGRIEVANCESTATUS_TYPE, status.Type);
                // Sequence goes into an NVARCHAR column with text affinity, so a number such as
                // 2.5 is stored as the text "2.5". The readers convert it back with getDouble.
                values.put(KEY_CLIENTGRIEVANCESTATUS_SEQUENCE, status.Sequence);
                db.update(TABLE_CLIENTGRIEVANCESTATUS, values, KEY_CLIENTGRIEVANCESTATUS_ID + " = ?",
                        new String[]{String.valueOf(status.ID)});
            } else {
                // Insert branch, taken when the ID is not stored yet. All seven columns are
                // written.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTGRIEVANCESTATUS_ID, status.ID);
                values.put(KEY_CLIENTGRIEVANCESTATUS_CLIENTID, status.ClientID);
                values.put(KEY_CLIENTGRIEVANCESTATUS_CODE, status.Code);
                values.put(KEY_CLIENTGRIEVANCESTATUS_NAME, status.Name);
                values.put(KEY_CLIENTGRIEVANCESTATUS_DESCRIPTION, status.Description);
                values.put(KEY_CLIENTGRIEVANCESTATUS_TYPE, status.Type);
                values.put(KEY_CLIENTGRIEVANCESTATUS_SEQUENCE, status.Sequence);
                db.insert(TABLE_CLIENTGRIEVANCESTATUS, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 statuses of a client, highest ID first. A LastID above 0
     * continues below that ID; for example, LastID 21 returns statuses with IDs 20 and below.
     */
    public List<ClientGrievanceStatus> GetClientGrievanceStatus(long ClientID, long LastID){
        List<ClientGrievanceStatus> listGroup = new ArrayList<ClientGrievanceStatus>();
        // Select All Query
        readLock.lock();
        try {

            // First page for the client.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCESTATUS + " WHERE " +KEY_CLIENTGRIEVANCESTATUS_CLIENTID+ " = " + ClientID +" ORDER BY "+TABLE_CLIENTGRIEVANCESTATUS+"."+KEY_CLIENTGRIEVANCESTATUS_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next page, bounded by ID < LastID.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCESTATUS + " WHERE " +KEY_CLIENTGRIEVANCESTATUS_CLIENTID+ " = " + ClientID +" AND "+TABLE_CLIENTGRIEVANCESTATUS+"."+KEY_CLIENTGRIEVANCESTATUS_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTGRIEVANCESTATUS+"."+KEY_CLIENTGRIEVANCESTATUS_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 6: ID, ClientID, Code, Name, Description, Type, Sequence.
                        long ID = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        int Type = cursor
                                .getInt(5);
                        // Sequence is read with getDouble from text, so a stored "2.5" becomes
                        // 2.5.
                        double Sequence = cursor
                                .getDouble(6);
                        listGroup.add(new ClientGrievanceStatus(ID,ClientIDTemp, Code, Name, Description, Type, Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceStatus Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns all statuses of a client sorted by ID ascending. Sequence is returned on each model
     * but is not used for ordering here.
     */
    public List<ClientGrievanceStatus> GetClientGrievanceStatus(long ClientID){
        List<ClientGrievanceStatus> listClientGrievanceStatus = new ArrayList<ClientGrievanceStatus>();
        // Select All Query
        readLock.lock();
        try {

            // No LIMIT, so every status of the client is read in one query.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCESTATUS + " WHERE " +KEY_CLIENTGRIEVANCESTATUS_CLIENTID+ " = " + ClientID+" ORDER BY "+TABLE_CLIENTGRIEVANCESTATUS+"."+KEY_CLIENTGRIEVANCESTATUS_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        int Type = cursor
                                .getInt(5);
                        // A NULL Sequence reads as 0.0.
                        double Sequence = cursor
                                .getDouble(6);
                        listClientGrievanceStatus.add(new ClientGrievanceStatus(IDTemp,ClientIDTemp,Code,Name,Description,Type,Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceStatus Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientGrievanceStatus;
    }

    /**
     * Finds one status by ID regardless of client, or null.
     */
    public ClientGrievanceStatus GetClientGrievanceStatusDetail(long ID){
        List<ClientGrievanceStatus> listClientGrievanceStatus = new ArrayList<ClientGrievanceStatus>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCESTATUS + " WHERE " +KEY_CLIENTGRIEVANCESTATUS_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTGRIEVANCESTATUS+"."+KEY_CLIENTGRIEVANCESTATUS_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        int Type = cursor
                                .getInt(5);
                        double Sequence = cursor
                                .getDouble(6);
                        listClientGrievanceStatus.add(new ClientGrievanceStatus(IDTemp,ClientID,Code,Name,Description,Type,Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceStatus Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientGrievanceStatus != null && listClientGrievanceStatus.size()>0){
            return listClientGrievanceStatus.get(0);
        }
        return null;
    }

    /**
     * Removes statuses of every client.
     */
    public void DeleteClientGrievanceStatus(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTGRIEVANCESTATUS, null,null);
    }

    //-----------------------------------------ClientGrievancePriority
    public void UpdateClientGrievancePriority(ClientGrievancePriority priority){
        // Upserts a grievance priority by ID alone, with the -1 sentinel.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = -1;
            // A match on ID alone is enough for the update branch, whatever client the stored row
            // belongs to.
            String query = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEPRIORITY + " WHERE ID = " + priority.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites the seven non-ID columns from the model.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_CLIENTID, priority.ClientID);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_CODE, priority.Code);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_NAME, priority.Name);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_DESCRIPTION, priority.Description);
                // Value goes to a REAL column and Sequence to an NVARCHAR one, yet both come back
                // through getDouble.
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_VALUE, priority.Value);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_TYPE, priority.Type);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_SEQUENCE, priority.Sequence);
                db.update(TABLE_CLIENTGRIEVANCEPRIORITY, values, KEY_CLIENTGRIEVANCEPRIORITY_ID + " = ?",
                        new String[]{String.valueOf(priority.ID)});
            } else {
                // Insert branch, writing all eight columns.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_ID, priority.ID);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_CLIENTID, priority.ClientID);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_CODE, priority.Code);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_NAME, priority.Name);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_DESCRIPTION, priority.Description);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_VALUE, priority.Value);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_TYPE, priority.Type);
                values.put(KEY_CLIENTGRIEVANCEPRIORITY_SEQUENCE, priority.Sequence);
                db.insert(TABLE_CLIENTGRIEVANCEPRIORITY, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 priorities of a client, highest ID first. Pass 0 for the first
     * page and the lowest ID already shown for the next.
     */
    public List<ClientGrievancePriority> GetClientGrievancePriority(long ClientID, long LastID){
        List<ClientGrievancePriority> listGroup = new ArrayList<ClientGrievancePriority>();
        // Select All Query
        readLock.lock();
        try {

            // First page, with no ID bound.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEPRIORITY + " WHERE " +KEY_CLIENTGRIEVANCEPRIORITY_CLIENTID+ " = " + ClientID +" ORDER BY "+TABLE_CLIENTGRIEVANCEPRIORITY+"."+KEY_CLIENTGRIEVANCEPRIORITY_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next page. For example, LastID 40 returns IDs 39 and below, at most 20 of them.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEPRIORITY + " WHERE " +KEY_CLIENTGRIEVANCEPRIORITY_CLIENTID+ " = " + ClientID +" AND "+TABLE_CLIENTGRIEVANCEPRIORITY+"."+KEY_CLIENTGRIEVANCEPRIORITY_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTGRIEVANCEPRIORITY+"."+KEY_CLIENTGRIEVANCEPRIORITY_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 7: ID, ClientID, Code, Name, Description, Value, Type,
                        // Sequence.
                        long ID = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        // Value comes from a REAL column, and a NULL reads as 0.0.
                        double Value = cursor
                                .getDouble(5);
                        int Type = cursor
                                .getInt(6);
                        double Sequence = cursor
                                .getDouble(7);
                        listGroup.add(new ClientGrievancePriority(ID,ClientIDTemp,Code,Name,Description,Value,Type,Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievancePriority Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns all priorities of a client, sorted by ID ascending and not by Value or Sequence.
     */
    public List<ClientGrievancePriority> GetClientGrievancePriority(long ClientID){
        List<ClientGrievancePriority> listClientGrievancePriority = new ArrayList<ClientGrievancePriority>();
        // Select All Query
        readLock.lock();
        try {

            // No page limit applies here.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEPRIORITY + " WHERE " +KEY_CLIENTGRIEVANCEPRIORITY_CLIENTID+ " = " + ClientID+" ORDER BY "+TABLE_CLIENTGRIEVANCEPRIORITY+"."+KEY_CLIENTGRIEVANCEPRIORITY_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        double Value = cursor
                                .getDouble(5);
                        int Type = cursor
                                .getInt(6);
                        double Sequence = cursor
                                .getDouble(7);
                        listClientGrievancePriority.add(new ClientGrievancePriority(IDTemp,ClientIDTemp,Code,Name,Description,Value,Type,Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievancePriority Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientGrievancePriority;
    }

    /**
     * Finds one priority by ID regardless of client, or null.
     */
    public ClientGrievancePriority GetClientGrievancePriorityDetail(long ID){
        List<ClientGrievancePriority> listClientGrievancePriority = new ArrayList<ClientGrievancePriority>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEPRIORITY + " WHERE " +KEY_CLIENTGRIEVANCEPRIORITY_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTGRIEVANCEPRIORITY+"."+KEY_CLIENTGRIEVANCEPRIORITY_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        double Value = cursor
                                .getDouble(5);
                        int Type = cursor
                                .getInt(6);
                        double Sequence = cursor
                                .getDouble(7);
                        listClientGrievancePriority.add(new ClientGrievancePriority(IDTemp,ClientIDTemp,Code,Name,Description,Value,Type,Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievancePriority Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientGrievancePriority != null && listClientGrievancePriority.size()>0){
            return listClientGrievancePriority.get(0);
        }
        return null;
    }

    /**
     * Removes priorities of every client.
     */
    public void DeleteClientGrievancePriority(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTGRIEVANCEPRIORITY, null,null);
    }


    //-----------------------------------------ClientLocationVendor
    public void UpdateClientLocationVendor(ClientLocationVendor vendor){
        // Upserts a vendor by ID alone with the -1 sentinel. ClientLocationID is rewritten on
        // update, so a vendor can be moved to another location or to -1.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            //Check Exist or not
            long existID = -1;
            // The location plays no part in finding the row.
            String query = "SELECT * FROM  " + TABLE_CLIENTLOCATIONVENDOR + " WHERE ID = " + vendor.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // A NULL ID is treated as missing, and any stored ID of 0 or more leads to
                        // an update.
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites all ten non-ID columns.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTLOCATIONVENDOR_CLIENTID, vendor.ClientID);
                values.put(KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID, vendor.ClientLocationID);
                values.put(KEY_CLIENTLOCATIONVENDOR_CODE, vendor.Code);
                values.put(KEY_CLIENTLOCATIONVENDOR_NAME, vendor.Name);
                values.put(KEY_CLIENTLOCATIONVENDOR_DESCRIPTION, vendor.Description);
                values.put(KEY_CLIENTLOCATIONVENDOR_FIRSTNAME, vendor.FirstName);
                values.put(KEY_CLIENTLOCATIONVENDOR_LASTNAME, vendor.LastName);
                values.put(KEY_CLIENTLOCATIONVENDOR_MOBILECOUNTRYCODE, vendor.MobileCountryCode);
                values.put(KEY_CLIENTLOCATIONVENDOR_MOBILENUMBER, vendor.MobileNumber);
                values.put(KEY_CLIENTLOCATIONVENDOR_EMAIL, vendor.Email);
                db.update(TABLE_CLIENTLOCATIONVENDOR, values, KEY_CLIENTLOCATIONVENDOR_ID + " = ?",
                        new String[]{String.valueOf(vendor.ID)});
            } else {
                // Insert branch, writing all eleven columns.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTLOCATIONVENDOR_ID, vendor.ID);
                values.put(KEY_CLIENTLOCATIONVENDOR_CLIENTID, vendor.ClientID);
                values.put(KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID, vendor.ClientLocationID);
                values.put(KEY_CLIENTLOCATIONVENDOR_CODE, vendor.Code);
                values.put(KEY_CLIENTLOCATIONVENDOR_NAME, vendor.Name);
                values.put(KEY_CLIENTLOCATIONVENDOR_DESCRIPTION, vendor.Description);
                values.put(KEY_CLIENTLOCATIONVENDOR_FIRSTNAME, vendor.FirstName);
                values.put(KEY_CLIENTLOCATIONVENDOR_LASTNAME, vendor.LastName);
                values.put(KEY_CLIENTLOCATIONVENDOR_MOBILECOUNTRYCODE, vendor.MobileCountryCode);
                values.put(KEY_CLIENTLOCATIONVENDOR_MOBILENUMBER, vendor.MobileNumber);
                values.put(KEY_CLIENTLOCATIONVENDOR_EMAIL, vendor.Email);
                db.insert(TABLE_CLIENTLOCATIONVENDOR, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 vendors of a location, highest ID first. This filter matches
     * the exact location only, so vendors stored with ClientLocationID -1 or NULL, which the
     * one-argument overload includes, do not appear here.
     */
    public List<ClientLocationVendor> GetClientLocationVendor( long ClientLocationID, long LastID){
        List<ClientLocationVendor> listGroup = new ArrayList<ClientLocationVendor>();
        // Select All Query
        readLock.lock();
        try {

            // First page; vendors with ID 0 or below are not excluded here.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTLOCATIONVENDOR + " WHERE " +KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID+ " = " + ClientLocationID +" ORDER BY "+TABLE_CLIENTLOCATIONVENDOR+"."+KEY_CLIENTLOCATIONVENDOR_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next page: ID < LastID. For example, LastID 15 returns IDs 14 and below.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTLOCATIONVENDOR + " WHERE " +KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID+ " = " + ClientLocationID +" AND "+TABLE_CLIENTLOCATIONVENDOR +"."+KEY_CLIENTLOCATIONVENDOR_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTLOCATIONVENDOR+"."+KEY_CLIENTLOCATIONVENDOR_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 10: ID, ClientID, ClientLocationID, Code, Name,
                        // Description, FirstName, LastName, MobileCountryCode, MobileNumber,
                        // Email.
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String FirstName = cursor
                                .getString(6);
                        String LastName = cursor
                                .getString(7);
                        String MobileCountryCode = cursor
                                .getString(8);
                        String MobileNumber = cursor
                                .getString(9);
                        String Email = cursor
                                .getString(10);
                        listGroup.add(new ClientLocationVendor(ID,ClientID,ClientLocationIDTemp,Code,Name,Description,FirstName,LastName,MobileCountryCode,MobileNumber,Email));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientLocationVendor Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns the vendors usable at a location: those tied to it plus those with no location,
     * sorted by ID ascending with no page limit.
     */
    public List<ClientLocationVendor> GetClientLocationVendor(long ClientLocationID){
        List<ClientLocationVendor> listClientLocationVendor = new ArrayList<ClientLocationVendor>();
        // Select All Query
        readLock.lock();
        try {

            // The bracketed OR group keeps vendors of this location and vendors whose location is
            // NULL or -1, and the ID > 0 test applies to all of them. IS null is needed because
            // NULL = 4 is not true. Example for location 4: vendors (1, loc 4), (2, loc -1), (3,
            // loc 9) and (0, loc 4) give IDs 1 and 2.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTLOCATIONVENDOR + " WHERE (" +KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID+ " = " + ClientLocationID + " OR "+KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID+ " IS null "+ " OR "+KEY_CLIENTLOCATIONVENDOR_CLIENTLOCATIONID+ " = -1 ) AND "+TABLE_CLIENTLOCATIONVENDOR+"."+KEY_CLIENTLOCATIONVENDOR_ID+ " > 0 "+" ORDER BY "+TABLE_CLIENTLOCATIONVENDOR+"."+KEY_CLIENTLOCATIONVENDOR_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        // A NULL location reads as 0 here, so a shared vendor shows
                        // ClientLocationID 0 or -1 on the model.
                        long ClientLocationIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String FirstName = cursor
                                .getString(6);
                        String LastName = cursor
                                .getString(7);
                        String MobileCountryCode = cursor
                                .getString(8);
                        String MobileNumber = cursor
                                .getString(9);
                        String Email = cursor
                                .getString(10);
                        listClientLocationVendor.add(new ClientLocationVendor(ID, ClientID, ClientLocationIDTemp, Code, Name, Description, FirstName, LastName, MobileCountryCode, MobileNumber, Email));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientLocationVendor Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientLocationVendor;
    }

    /**
     * Finds one vendor by ID with no location filter, or null.
     */
    public ClientLocationVendor GetClientLocationVendorDetail(long ID){
        List<ClientLocationVendor> listClientLocationVendor = new ArrayList<ClientLocationVendor>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTLOCATIONVENDOR + " WHERE " +KEY_CLIENTLOCATIONVENDOR_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTLOCATIONVENDOR+"."+KEY_CLIENTLOCATIONVENDOR_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        String FirstName = cursor
                                .getString(6);
                        String LastName = cursor
                                .getString(7);
                        String MobileCountryCode = cursor
                                .getString(8);
                        String MobileNumber = cursor
                                .getString(9);
                        String Email = cursor
                                .getString(10);
                        listClientLocationVendor.add(new ClientLocationVendor(IDTemp,ClientID,ClientLocationIDTemp,Code,Name,Description,FirstName,LastName,MobileCountryCode,MobileNumber,Email));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientLocationVendor Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientLocationVendor != null && listClientLocationVendor.size()>0){
            return listClientLocationVendor.get(0);
        }
        return null;
    }

    /**
     * Removes every vendor, shared ones included.
     */
    public void DeleteClientLocationVendor(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTLOCATIONVENDOR, null,null);
    }


    //-----------------------------------------ClientPayment
    public void UpdateClientPayment(ClientPayment payment){
        // Upserts a payment entry by ID alone, with the -1 sentinel.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            //Check Exist or not
            long existID = -1;
            // The ID goes into the SQL as decimal text.
            String query = "SELECT * FROM  " + TABLE_CLIENTPAYMENT + " WHERE ID = " + payment.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites ClientID, Code, Name, Description, Type and Sequence.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTPAYMENT_CLIENTID, payment.ClientID);
                values.put(KEY_CLIENTPAYMENT_CODE, payment.Code);
                values.put(KEY_CLIENTPAYMENT_NAME, payment.Name);
                values.put(KEY_CLIENTPAYMENT_DESCRIPTION, payment.Description);
                values.put(KEY_CLIENTPAYMENT_TYPE, payment.Type);
                // Sequence is stored in an NVARCHAR column, the same as in the status table.
                values.put(KEY_CLIENTPAYMENT_SEQUENCE, payment.Sequence);
                db.update(TABLE_CLIENTPAYMENT, values, KEY_CLIENTPAYMENT_ID + " = ?",
                        new String[]{String.valueOf(payment.ID)});
            } else {
                // Insert branch, writing all seven columns.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTPAYMENT_ID, payment.ID);
                values.put(KEY_CLIENTPAYMENT_CLIENTID, payment.ClientID);
                values.put(KEY_CLIENTPAYMENT_CODE, payment.Code);
                values.put(KEY_CLIENTPAYMENT_NAME, payment.Name);
                values.put(KEY_CLIENTPAYMENT_DESCRIPTION, payment.Description);
                values.put(KEY_CLIENTPAYMENT_TYPE, payment.Type);
                values.put(KEY_CLIENTPAYMENT_SEQUENCE, payment.Sequence);
                db.insert(TABLE_CLIENTPAYMENT, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 payment entries of a client, highest ID first. A LastID above 0
     * gives the next older page.
     */
    public List<ClientPayment> GetClientPayment(long ClientID, long LastID){
        List<ClientPayment> listGroup = new ArrayList<ClientPayment>();
        // Select All Query
        readLock.lock();
        try {

            // First page for the client.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTPAYMENT + " WHERE " +KEY_CLIENTPAYMENT_CLIENTID+ " = " + ClientID + " ORDER BY "+TABLE_CLIENTPAYMENT+"."+KEY_CLIENTPAYMENT_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next page, limited to IDs below LastID.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTPAYMENT + " WHERE " +KEY_CLIENTPAYMENT_CLIENTID+ " = " + ClientID +" AND "+TABLE_CLIENTPAYMENT +"."+KEY_CLIENTPAYMENT_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTPAYMENT+"."+KEY_CLIENTPAYMENT_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 6: ID, ClientID, Code, Name, Description, Type, Sequence.
                        long ID = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        int Type = cursor
                                .getInt(5);
                        double Sequence = cursor
                                .getDouble(6);
                        listGroup.add(new ClientPayment(ID,ClientIDTemp,Code,Name,Description,Type,Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientPayment Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns all payment entries of a client, sorted by ID ascending, with no limit.
     */
    public List<ClientPayment> GetClientPayment( long ClientID ){
        List<ClientPayment> listClientPayment = new ArrayList<ClientPayment>();
        // Select All Query
        readLock.lock();
        try {

            // Sequence is returned on each model but is not used for ordering.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTPAYMENT + " WHERE " +KEY_CLIENTPAYMENT_CLIENTID+ " = " + ClientID+" ORDER BY "+TABLE_CLIENTPAYMENT+"."+KEY_CLIENTPAYMENT_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long ID = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        int Type = cursor
                                .getInt(5);
                        double Sequence = cursor
                                .getDouble(6);
                        listClientPayment.add(new ClientPayment(ID,ClientIDTemp,Code,Name,Description,Type,Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientPayment Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientPayment;
    }

    /**
     * Finds one payment entry by ID regardless of client, or null.
     */
    public ClientPayment GetClientPaymentDetail(long ID){
        List<ClientPayment> listClientPayment = new ArrayList<ClientPayment>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTPAYMENT + " WHERE " +KEY_CLIENTPAYMENT_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTPAYMENT+"."+KEY_CLIENTPAYMENT_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientIDTemp = cursor
                                .getLong(1);
                        String Code = cursor
                                .getString(2);
                        String Name = cursor
                                .getString(3);
                        String Description = cursor
                                .getString(4);
                        int Type = cursor
                                .getInt(5);
                        double Sequence = cursor
                                .getDouble(6);
                        listClientPayment.add(new ClientPayment(IDTemp,ClientIDTemp,Code,Name,Description,Type,Sequence));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientPayment Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientPayment != null && listClientPayment.size()>0){
            return listClientPayment.get(0);
        }
        return null;
    }

    /**
     * Removes payment entries of every client.
     */
    public void DeleteClientPayment(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTPAYMENT, null,null);
    }

    //-----------------------------------------Entity
    public void UpdateEntity(Entity entity){
        // Upserts an entity by ID. The sentinel is -999 instead of -1, so stored rows with
        // negative IDs down to -998 also count as existing and are updated in place. The ID > 0
        // filters in GetEntity keep such rows out of the lists.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            //Check Exist or not

            long existID = -999;
            // The ID is joined as decimal text, so a negative ID such as -3 gives WHERE ID = -3.
            String query = "SELECT * FROM  " + TABLE_ENTITY + " WHERE ID = " + entity.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // A NULL ID maps to the sentinel and is treated as missing. A stored -3
                        // sets existID to -3, which passes the test below.
                        existID = (tempID == null) ? -999 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -999) {
                // The update branch rewrites all ten non-ID columns, including the four link IDs
                // and both dates.
                ContentValues values = new ContentValues();
                values.put(KEY_ENTITY_CLIENTID, entity.ClientID);
                values.put(KEY_ENTITY_CLIENTLOCATIONID, entity.ClientLocationID);
                values.put(KEY_ENTITY_CLIENTENTITYCATEGORYID, entity.ClientEntityCategoryID);
                values.put(KEY_ENTITY_CLIENTLOCATIONVENDORID, entity.ClientLocationVendorID);
                values.put(KEY_ENTITY_CLIENTPAYMENTID, entity.ClientPaymentID);
                values.put(KEY_ENTITY_CODE, entity.Code);
                values.put(KEY_ENTITY_NAME, entity.Name);
                values.put(KEY_ENTITY_DESCRIPTION, entity.Description);
                values.put(KEY_ENTITY_PURCHASEDDATE, entity.PurchasedDate);
                values.put(KEY_ENTITY_MAINTENANCEDATE, entity.MaintenanceDate);
                // Every row with this ID is rewritten. The entity's field rows in
                // ClientEntityField are left as they are.
                db.update(TABLE_ENTITY, values, KEY_ENTITY_ID + " = ?",
                        new String[]{String.valueOf(entity.ID)});
            } else {
                // Insert branch, taken only when no row with this ID was found.
                ContentValues values = new ContentValues();
                values.put(KEY_ENTITY_ID, entity.ID);
                values.put(KEY_ENTITY_CLIENTID, entity.ClientID);
                values.put(KEY_ENTITY_CLIENTLOCATIONID, entity.ClientLocationID);
                values.put(KEY_ENTITY_CLIENTENTITYCATEGORYID, entity.ClientEntityCategoryID);
                values.put(KEY_ENTITY_CLIENTLOCATIONVENDORID, entity.ClientLocationVendorID);
                values.put(KEY_ENTITY_CLIENTPAYMENTID, entity.ClientPaymentID);
                values.put(KEY_ENTITY_CODE, entity.Code);
                values.put(KEY_ENTITY_NAME, entity.Name);
                values.put(KEY_ENTITY_DESCRIPTION, entity.Description);
                values.put(KEY_ENTITY_PURCHASEDDATE, entity.PurchasedDate);
                values.put(KEY_ENTITY_MAINTENANCEDATE, entity.MaintenanceDate);
                db.insert(TABLE_ENTITY, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * This overload has no LIMIT and sorts ascending. A LastID of 0 or below returns every entity
     * of the location with an ID above 0; a positive LastID returns every one with ID between 0
     * and LastID, exclusive. Example: IDs -2, 3, 8 and 15 with LastID 10 give 3 and 8.
     */
    public List<Entity> GetEntity(long ClientLocationID, long LastID){
        List<Entity> listGroup = new ArrayList<Entity>();
        // Select All Query
        readLock.lock();
        try {

            // ID > 0 keeps entities stored with zero or negative IDs out of the list.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITY + " WHERE " +KEY_ENTITY_CLIENTLOCATIONID+ " = " + ClientLocationID+" AND " +TABLE_ENTITY+"."+KEY_ENTITY_ID+ " > 0 ORDER BY "+TABLE_ENTITY+"."+KEY_ENTITY_ID;
            if(LastID > 0){
                // The upper bound comes from LastID; the lower bound stays at 0.
                selectQuery = "SELECT * FROM  " + TABLE_ENTITY + " WHERE " +KEY_ENTITY_CLIENTLOCATIONID+ " = " + ClientLocationID +" AND "+TABLE_ENTITY +"."+KEY_ENTITY_ID+ " < "+LastID+" AND "+TABLE_ENTITY +"."+KEY_ENTITY_ID+" > 0 ORDER BY "+TABLE_ENTITY+"."+KEY_ENTITY_ID;
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 10: ID, ClientID, ClientLocationID, ClientEntityCategoryID,
                        // ClientLocationVendorID, ClientPaymentID, Code, Name, Description,
                        // PurchasedDate, MaintenanceDate.
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationIDTemp = cursor
                                .getLong(2);
                        long ClientEntityCategoryID = cursor
                                .getLong(3);
                        // A NULL vendor or payment link reads as 0 through getLong.
                        long ClientLocationVendorID = cursor
                                .getLong(4);
                        long ClientPaymentID = cursor
                                .getLong(5);
                        String Code = cursor
                                .getString(6);
                        String Name = cursor
                                .getString(7);
                        String Description = cursor
                                .getString(8);
                        String PurchasedDate = cursor
                                .getString(9);
                        String MaintenanceDate = cursor
                                .getString(10);
                        listGroup.add(new Entity(ID,ClientID,ClientLocationIDTemp,ClientEntityCategoryID,ClientLocationVendorID,ClientPaymentID,Code,Name,Description,PurchasedDate,MaintenanceDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                // Logged only. Entities read before the failure are returned.
                Log.e("DBHandler ", "GetEntity Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns all entities of a location with an ID above 0, sorted by ID ascending. These are the
     * same rows the two-argument overload returns for a LastID of 0.
     */
    public List<Entity> GetEntity(long ClientLocationID){
        List<Entity> listEntity = new ArrayList<Entity>();
        // Select All Query
        readLock.lock();
        try {

            // The ID > 0 filter matches the paged overload.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITY + " WHERE " +KEY_ENTITY_CLIENTLOCATIONID+ " = " + ClientLocationID+" AND " +TABLE_ENTITY+"."+KEY_ENTITY_ID+ " > 0 ORDER BY "+TABLE_ENTITY+"."+KEY_ENTITY_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationIDTemp = cursor
                                .getLong(2);
                        long ClientEntityCategoryID = cursor
                                .getLong(3);
                        long ClientLocationVendorID = cursor
                                .getLong(4);
                        long ClientPaymentID = cursor
                                .getLong(5);
                        String Code = cursor
                                .getString(6);
                        String Name = cursor
                                .getString(7);
                        String Description = cursor
                                .getString(8);
                        String PurchasedDate = cursor
                                .getString(9);
                        String MaintenanceDate = cursor
                                .getString(10);
                        listEntity.add(new Entity(ID,ClientID,ClientLocationIDTemp,ClientEntityCategoryID,ClientLocationVendorID,ClientPaymentID,Code,Name,Description,PurchasedDate,MaintenanceDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetEntity Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listEntity;
    }

    /**
     * Finds one entity by ID without the ID > 0 filter, so an entity with a negative ID that the
     * lists hide can still be fetched here. Returns null when absent.
     */
    public Entity GetEntityDetail(long ID){
        List<Entity> listEntity = new ArrayList<>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_ENTITY + " WHERE " +KEY_ENTITY_ID+ " = " + ID+" ORDER BY "+TABLE_ENTITY+"."+KEY_ENTITY_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDEntity = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationID = cursor
                                .getLong(2);
                        long ClientEntityCategoryID = cursor
                                .getLong(3);
                        long ClientLocationVendorID = cursor
                                .getLong(4);
                        long ClientPaymentID = cursor
                                .getLong(5);
                        String Code = cursor
                                .getString(6);
                        String Name = cursor
                                .getString(7);
                        String Description = cursor
                                .getString(8);
                        String PurchasedDate = cursor
                                .getString(9);
                        String MaintenanceDate = cursor
                                .getString(10);
                        listEntity.add(new Entity(IDEntity,ClientID,ClientLocationID,ClientEntityCategoryID,ClientLocationVendorID,ClientPaymentID,Code,Name,Description,PurchasedDate,MaintenanceDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetEntity Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listEntity != null && listEntity.size()>0){
            return listEntity.get(0);
        }
        return null;
    }

    /**
     * Removes every entity. Their field rows stay in ClientEntityField until
     * DeleteClientEntityField runs.
     */
    public void DeleteEntity(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_ENTITY, null,null);
    }


    //-----------------------------------------ClientEntityField
    public void UpdateClientEntityField(ClientEntityField field, long EntityID){
        // Upserts a field of one entity, keyed by ID and EntityID together. The EntityID argument,
        // not a value on the field model, sets the row's EntityID. Existence is decided by
        // counting matching rows rather than by reading back an ID.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = 0;
            // Both key parts go into the SQL as numbers, so field 9 of entity 100 and field 9 of
            // entity 101 are separate rows.
            String query = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELD + " WHERE ID = " + field.ID + " AND "+TABLE_CLIENTENTITYFIELD+"."+KEY_CLIENTENTITYFIELD_ENTITYID+" = "+EntityID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        if (tempID != null) {
                            // The parsed value is discarded. Only the row count below affects the
                            // branch taken.
                            Long.parseLong(tempID);
                        }
                        // The pre-increment and assignment together add one per matching row; for
                        // example, two stored copies of field 9 for entity 100 leave existID at 2.
                        // Any count above 0 leads to an update, so negative field IDs are updated
                        // in place too.
                        existID = ++existID;
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > 0) {
                // The update branch rewrites fifteen columns, including EntityID, which gets the
                // same value it was matched on.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTENTITYFIELD_CLIENTID, field.ClientID);
                values.put(KEY_CLIENTENTITYFIELD_ENTITYID, EntityID);
                values.put(KEY_CLIENTENTITYFIELD_CODE, field.Code);
                values.put(KEY_CLIENTENTITYFIELD_NAME, field.Name);
                values.put(KEY_CLIENTENTITYFIELD_DESCRIPTION, field.Description);
                values.put(KEY_CLIENTENTITYFIELD_FIELDTYPE, field.FieldType);
                values.put(KEY_CLIENTENTITYFIELD_MEASUREMENTUNIT, field.MeasurementUnit);
                values.put(KEY_CLIENTENTITYFIELD_FIELDPRIORITY, field.FieldPriority);
                values.put(KEY_CLIENTENTITYFIELD_VALUETYPE, field.ValueType);
                values.put(KEY_CLIENTENTITYFIELD_VALUESIGNTYPE, field.ValueSignType);
                values.put(KEY_CLIENTENTITYFIELD_VALUEMINIMUMLIMIT, field.ValueMinimumLimit);
                values.put(KEY_CLIENTENTITYFIELD_VALUEMAXIMUMLIMIT, field.ValueMaximumLimit);
                values.put(KEY_CLIENTENTITYFIELD_VALUEVALIDATIONMESSAGE, field.ValueValidationMessage);
                values.put(KEY_CLIENTENTITYFIELD_VALUE, field.Value);
                values.put(KEY_CLIENTENTITYFIELD_ISMANDATORYCONDITION, field.IsMandatoryCondition);
                // The WHERE clause uses the same pair as the SELECT, so every copy of the pair is
                // rewritten and the same field ID under other entities is left alone.
                db.update(TABLE_CLIENTENTITYFIELD, values, KEY_CLIENTENTITYFIELD_ID + " = ? AND "+KEY_CLIENTENTITYFIELD_ENTITYID+" = ?",
                        new String[]{String.valueOf(field.ID),String.valueOf(EntityID)});
            } else {
                // Insert branch, taken when the pair has no row yet. All sixteen columns are
                // written.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTENTITYFIELD_ID, field.ID);
                values.put(KEY_CLIENTENTITYFIELD_CLIENTID, field.ClientID);
                values.put(KEY_CLIENTENTITYFIELD_ENTITYID, EntityID);
                values.put(KEY_CLIENTENTITYFIELD_CODE, field.Code);
                values.put(KEY_CLIENTENTITYFIELD_NAME, field.Name);
                values.put(KEY_CLIENTENTITYFIELD_DESCRIPTION, field.Description);
                values.put(KEY_CLIENTENTITYFIELD_FIELDTYPE, field.FieldType);
                values.put(KEY_CLIENTENTITYFIELD_MEASUREMENTUNIT, field.MeasurementUnit);
                values.put(KEY_CLIENTENTITYFIELD_FIELDPRIORITY, field.FieldPriority);
                values.put(KEY_CLIENTENTITYFIELD_VALUETYPE, field.ValueType);
                values.put(KEY_CLIENTENTITYFIELD_VALUESIGNTYPE, field.ValueSignType);
                values.put(KEY_CLIENTENTITYFIELD_VALUEMINIMUMLIMIT, field.ValueMinimumLimit);
                values.put(KEY_CLIENTENTITYFIELD_VALUEMAXIMUMLIMIT, field.ValueMaximumLimit);
                values.put(KEY_CLIENTENTITYFIELD_VALUEVALIDATIONMESSAGE, field.ValueValidationMessage);
                values.put(KEY_CLIENTENTITYFIELD_VALUE, field.Value);
                values.put(KEY_CLIENTENTITYFIELD_ISMANDATORYCONDITION, field.IsMandatoryCondition);
                db.insert(TABLE_CLIENTENTITYFIELD, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 fields of an entity, highest ID first. Pass 0 for the first
     * page and the lowest ID already shown for the next; for example, LastID 33 returns IDs 32 and
     * below.
     */
    public List<ClientEntityField> GetClientEntityField( long EntityID, long LastID){
        List<ClientEntityField> listGroup = new ArrayList<ClientEntityField>();
        // Select All Query
        readLock.lock();
        try {

            // First page for the entity.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELD + " WHERE " +KEY_CLIENTENTITYFIELD_ENTITYID+ " = " + EntityID+" ORDER BY "+TABLE_CLIENTENTITYFIELD+"."+KEY_CLIENTENTITYFIELD_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next page, with ID < LastID added.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELD + " WHERE " +KEY_CLIENTENTITYFIELD_ENTITYID+ " = " + EntityID +" AND "+TABLE_CLIENTENTITYFIELD +"."+KEY_CLIENTENTITYFIELD_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTENTITYFIELD+"."+KEY_CLIENTENTITYFIELD_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 15 follow the field CREATE TABLE order, with EntityID at 2
                        // and IsMandatoryCondition at 15.
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long EntityIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        int FieldType = cursor
                                .getInt(6);
                        String MeasurementUnit = cursor
                                .getString(7);
                        // FieldPriority is stored in an NVARCHAR column, so it is text in the
                        // file; getFloat converts it back.
                        float FieldPriority = cursor
                                .getFloat(8);
                        int ValueType = cursor
                                .getInt(9);
                        int ValueSignType = cursor
                                .getInt(10);
                        // The limits, the validation message and Value stay strings. Any numeric
                        // check on them is left to the caller.
                        String ValueMinimumLimit = cursor
                                .getString(11);
                        String ValueMaximumLimit = cursor
                                .getString(12);

                        String ValueValidationMessage = cursor
                                .getString(13);
                        String Value = cursor
                                .getString(14);
                        String IsMandatoryCondition = cursor
                                .getString(15);
                        listGroup.add(new ClientEntityField(ID,ClientID,EntityIDTemp,Code,Name,Description,FieldType,MeasurementUnit,FieldPriority,ValueType,ValueSignType,ValueMinimumLimit,ValueMaximumLimit,ValueValidationMessage,Value,IsMandatoryCondition));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                // Logged only. A short page looks the same as the last page.
                Log.e("DBHandler ", "GetClientEntityField Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }
    /**
     * Returns every field of an entity, sorted by ID ascending, with no page limit.
     */
    public List<ClientEntityField> GetClientEntityFieldMaxToUpdate( long EntityID){
        List<ClientEntityField> listGroup = new ArrayList<ClientEntityField>();
        // Select All Query
        readLock.lock();
        try {

            // The same filter as the paged reader, without LIMIT or an ID bound.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELD + " WHERE " +KEY_CLIENTENTITYFIELD_ENTITYID+ " = " + EntityID +" ORDER BY "+TABLE_CLIENTENTITYFIELD+"."+KEY_CLIENTENTITYFIELD_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long EntityIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        int FieldType = cursor
                                .getInt(6);
                        String MeasurementUnit = cursor
                                .getString(7);
                        float FieldPriority = cursor
                                .getFloat(8);
                        int ValueType = cursor
                                .getInt(9);
                        int ValueSignType = cursor
                                .getInt(10);
                        String ValueMinimumLimit = cursor
                                .getString(11);
                        String ValueMaximumLimit = cursor
                                .getString(12);

                        String ValueValidationMessage = cursor
                                .getString(13);
                        String Value = cursor
                                .getString(14);
                        String IsMandatoryCondition = cursor
                                .getString(15);
                        listGroup.add(new ClientEntityField(ID,ClientID,EntityIDTemp,Code,Name,Description,FieldType,MeasurementUnit,FieldPriority,ValueType,ValueSignType,ValueMinimumLimit,ValueMaximumLimit,ValueValidationMessage,Value,IsMandatoryCondition));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityField Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Finds one field by ID only. Because fields are keyed by ID and EntityID together, the same
     * ID can exist under several entities, and any one of those rows may be returned. Returns null
     * when absent.
     */
    public ClientEntityField GetClientEntityFieldDetail(long ID){
        List<ClientEntityField> listClientEntityField = new ArrayList<ClientEntityField>();
        // Select All Query
        readLock.lock();
        try {

            // Descending order on a single ID value does not decide among copies that belong to
            // different entities.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELD + " WHERE " +KEY_CLIENTENTITYFIELD_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTENTITYFIELD+"."+KEY_CLIENTENTITYFIELD_ID+ " DESC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);

                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long EntityIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        int FieldType = cursor
                                .getInt(6);
                        String MeasurementUnit = cursor
                                .getString(7);
                        float FieldPriority = cursor
                                .getFloat(8);
                        int ValueType = cursor
                                .getInt(9);
                        int ValueSignType = cursor
                                .getInt(10);
                        String ValueMinimumLimit = cursor
                                .getString(11);
                        String ValueMaximumLimit = cursor
                                .getString(12);

                        String ValueValidationMessage = cursor
                                .getString(13);
                        String Value = cursor
                                .getString(14);
                        String IsMandatoryCondition = cursor
                                .getString(15);
                        listClientEntityField.add(new ClientEntityField(IDTemp,ClientID,EntityIDTemp,Code,Name,Description,FieldType,MeasurementUnit,FieldPriority,ValueType,ValueSignType,ValueMinimumLimit,ValueMaximumLimit,ValueValidationMessage,Value,IsMandatoryCondition));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityField Error "+e.getMessage());
            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientEntityField != null && listClientEntityField.size()>0){
            return listClientEntityField.get(0);
        }
        return null;
    }

    /**
     * Removes the field rows of every entity.
     */
    public void DeleteClientEntityField(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTENTITYFIELD, null,null);
    }


    //-----------------------------------------ClientEntityFieldsOption
    public void UpdateClientEntityFieldsOption(ClientEntityFieldsOption entityFieldsOption){
        // Upserts an entity field option by ID alone, with the -999 sentinel, so negative option
        // IDs down to -998 are updated in place. The option's ClientEntityFieldsID is a plain
        // column, rewritten on update.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = -999;
            // The owning field is not part of the match, so an option ID stored under one field is
            // moved when it arrives under another.
            String query = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELDSOPTION + " WHERE ID = " + entityFieldsOption.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // A NULL ID maps to -999 and is treated as missing.
                        existID = (tempID == null) ? -999 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -999) {
                // The update branch rewrites the owning field, Name and Description.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTENTITYFIELDSOPTION_CLIENTENTITYFIELDSID, entityFieldsOption.ClientEntityFieldsID);
                values.put(KEY_CLIENTENTITYFIELDSOPTION_NAME, entityFieldsOption.Name);
                values.put(KEY_CLIENTENTITYFIELDSOPTION_DESCRIPTION, entityFieldsOption.Description);
                db.update(TABLE_CLIENTENTITYFIELDSOPTION, values, KEY_CLIENTENTITYFIELDSOPTION_ID + " = ?",
                        new String[]{String.valueOf(entityFieldsOption.ID)});
            } else {
                // Insert branch, writing all four columns.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTENTITYFIELDSOPTION_ID, entityFieldsOption.ID);
                values.put(KEY_CLIENTENTITYFIELDSOPTION_CLIENTENTITYFIELDSID, entityFieldsOption.ClientEntityFieldsID);
                values.put(KEY_CLIENTENTITYFIELDSOPTION_NAME, entityFieldsOption.Name);
                values.put(KEY_CLIENTENTITYFIELDSOPTION_DESCRIPTION, entityFieldsOption.Description);
                db.insert(TABLE_CLIENTENTITYFIELDSOPTION, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 options of a field, highest ID first. Pass 0, then the lowest
     * ID already shown.
     */
    public List<ClientEntityFieldsOption> GetClientEntityFieldsOption( long ClientEntityFieldsID, long LastID){
        List<ClientEntityFieldsOption> listGroup = new ArrayList<ClientEntityFieldsOption>();
        // Select All Query
        readLock.lock();
        try {

            // First page for the field.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELDSOPTION + " WHERE " +KEY_CLIENTENTITYFIELDSOPTION_CLIENTENTITYFIELDSID+ " = " + ClientEntityFieldsID+" ORDER BY "+TABLE_CLIENTENTITYFIELDSOPTION+"."+KEY_CLIENTENTITYFIELDSOPTION_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next page; for example, LastID 12 returns options with IDs 11 and below.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELDSOPTION + " WHERE " +KEY_CLIENTENTITYFIELDSOPTION_CLIENTENTITYFIELDSID+ " = " + ClientEntityFieldsID +" AND "+TABLE_CLIENTENTITYFIELDSOPTION +"."+KEY_CLIENTENTITYFIELDSOPTION_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTENTITYFIELDSOPTION+"."+KEY_CLIENTENTITYFIELDSOPTION_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 3: ID, ClientEntityFieldsID, Name, Description.
                        long ID = cursor
                                .getLong(0);
                        long ClientEntityFieldsIDTemp = cursor
                                .getLong(1);
                        String Name = cursor
                                .getString(2);
                        String Description = cursor
                                .getString(3);
                        listGroup.add(new ClientEntityFieldsOption(ID,ClientEntityFieldsIDTemp,Name,Description));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityFieldsOption Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns every option of a field, sorted by ID ascending, with no page limit.
     */
    public List<ClientEntityFieldsOption> GetClientEntityFieldsOptionMaxToUpdate(long ClientEntityFieldsID){
        List<ClientEntityFieldsOption> listClientEntityFieldsOption = new ArrayList<ClientEntityFieldsOption>();
        // Select All Query
        readLock.lock();
        try {

            // There is no ID > 0 filter, so options with negative IDs are included.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELDSOPTION + " WHERE " +KEY_CLIENTENTITYFIELDSOPTION_CLIENTENTITYFIELDSID+ " = " + ClientEntityFieldsID+" ORDER BY "+TABLE_CLIENTENTITYFIELDSOPTION+"."+KEY_CLIENTENTITYFIELDSOPTION_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long ID = cursor
                                .getLong(0);
                        long ClientEntityFieldsIDTemp = cursor
                                .getLong(1);
                        String Name = cursor
                                .getString(2);
                        String Description = cursor
                                .getString(3);
                        listClientEntityFieldsOption.add(new ClientEntityFieldsOption(ID,ClientEntityFieldsIDTemp,Name,Description));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityFieldsOption Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientEntityFieldsOption;
    }
    /**
     * Finds one option by ID regardless of its field, or null when absent.
     */
    public ClientEntityFieldsOption GetClientEntityFieldsOptionDetail(long ID){
        List<ClientEntityFieldsOption> listClientEntityFieldsOption = new ArrayList<ClientEntityFieldsOption>();
        // Select All Query
        readLock.lock();
        try {
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTENTITYFIELDSOPTION + " WHERE " +KEY_CLIENTENTITYFIELDSOPTION_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTENTITYFIELDSOPTION+"."+KEY_CLIENTENTITYFIELDSOPTION_ID+ " DESC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientEntityFieldsID = cursor
                                .getLong(1);
                        String Name = cursor
                                .getString(2);
                        String Description = cursor
                                .getString(3);
                        listClientEntityFieldsOption.add(new ClientEntityFieldsOption(IDTemp,ClientEntityFieldsID,Name,Description));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientEntityFieldsOption Error "+e.getMessage());
            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientEntityFieldsOption != null && listClientEntityFieldsOption.size()>0){
            return listClientEntityFieldsOption.get(0);
        }
        return null;
    }

    /**
     * Removes the options of every entity field.
     */
    public void DeleteClientEntityFieldsOption(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTENTITYFIELDSOPTION, null,null);
    }

    //-----------------------------------------EntityGrievance
    public void UpdateEntityGrievance(EntityGrievance grievance){
        // Upserts a grievance by ID alone, with the -999 sentinel, so stored grievances with
        // negative IDs down to -998 are updated in place. The ID > 0 filters in GetEntityGrievance
        // keep those out of its pages.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = -999;
            // The location, entity and status are not part of the match and are all rewritten on
            // update.
            String query = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCE + " WHERE ID = " + grievance.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // A NULL ID maps to the sentinel and counts as missing.
                        existID = (tempID == null) ? -999 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -999) {
                // The update branch rewrites all eighteen non-ID columns, including
                // ClientGrievanceStatusID, which is how a status change is recorded.
                ContentValues values = new ContentValues();
                values.put(KEY_ENTITYGRIEVANCE_CLIENTID, grievance.ClientID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID, grievance.ClientLocationID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTENTITYGRIEVANCECATEGORYID, grievance.ClientEntityGrievanceCategoryID);
                values.put(KEY_ENTITYGRIEVANCE_ENTITYID, grievance.EntityID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTLOCATIONVENDORID, grievance.ClientLocationVendorID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTPAYMENTID, grievance.ClientPaymentID);
                values.put(KEY_ENTITYGRIEVANCE_CODE, grievance.Code);
                values.put(KEY_ENTITYGRIEVANCE_NAME, grievance.Name);
                values.put(KEY_ENTITYGRIEVANCE_DESCRIPTION, grievance.Description);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTGRIEVANCEPRIORITYID, grievance.ClientGrievancePriorityID);
                // Severity is stored in an INTEGER column and read back as a long.
                values.put(KEY_ENTITYGRIEVANCE_SEVERITY, grievance.Severity);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTGRIEVANCESTATUSID, grievance.ClientGrievanceStatusID);
                values.put(KEY_ENTITYGRIEVANCE_REQUESTDATE, grievance.RequestDate);
                values.put(KEY_ENTITYGRIEVANCE_REQUESTBY, grievance.RequestBy);
                // ResolutionDate and ResolutionBy go into INTEGER columns. Text that does not look
                // like a number is kept as text under SQLite's affinity rules and comes back
                // unchanged through getString.
                values.put(KEY_ENTITYGRIEVANCE_RESOLUTIONDATE, grievance.ResolutionDate);
                values.put(KEY_ENTITYGRIEVANCE_RESOLUTIONBY, grievance.ResolutionBy);
                values.put(KEY_ENTITYGRIEVANCE_DUEDATE, grievance.DueDate);
                values.put(KEY_ENTITYGRIEVANCE_ATTENDEDDATE, grievance.AttendedDate);
                db.update(TABLE_ENTITYGRIEVANCE, values, KEY_ENTITYGRIEVANCE_ID + " = ?",
                        new String[]{String.valueOf(grievance.ID)});
            } else {
                // Insert branch, writing all nineteen columns.
                ContentValues values = new ContentValues();
                values.put(KEY_ENTITYGRIEVANCE_ID, grievance.ID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTID, grievance.ClientID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID, grievance.ClientLocationID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTENTITYGRIEVANCECATEGORYID, grievance.ClientEntityGrievanceCategoryID);
                values.put(KEY_ENTITYGRIEVANCE_ENTITYID, grievance.EntityID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTLOCATIONVENDORID, grievance.ClientLocationVendorID);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTPAYMENTID, grievance.ClientPaymentID);
                values.put(KEY_ENTITYGRIEVANCE_CODE, grievance.Code);
                values.put(KEY_ENTITYGRIEVANCE_NAME, grievance.Name);
                values.put(KEY_ENTITYGRIEVANCE_DESCRIPTION, grievance.Description);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTGRIEVANCEPRIORITYID, grievance.ClientGrievancePriorityID);
                values.put(KEY_ENTITYGRIEVANCE_SEVERITY, grievance.Severity);
                values.put(KEY_ENTITYGRIEVANCE_CLIENTGRIEVANCESTATUSID, grievance.ClientGrievanceStatusID);
                values.put(KEY_ENTITYGRIEVANCE_REQUESTDATE, grievance.RequestDate);
                values.put(KEY_ENTITYGRIEVANCE_REQUESTBY, grievance.RequestBy);
                values.put(KEY_ENTITYGRIEVANCE_RESOLUTIONDATE, grievance.ResolutionDate);
                values.put(KEY_ENTITYGRIEVANCE_RESOLUTIONBY, grievance.ResolutionBy);
                values.put(KEY_ENTITYGRIEVANCE_DUEDATE, grievance.DueDate);
                values.put(KEY_ENTITYGRIEVANCE_ATTENDEDDATE, grievance.AttendedDate);
                db.insert(TABLE_ENTITYGRIEVANCE, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 grievances across a set of locations, highest ID first and only
     * IDs above 0. ClientLocationIDs is pasted verbatim inside IN (...), so it must already be a
     * comma-separated list of numbers such as "3,7". An EntityID above 0 narrows the page to one
     * entity; a LastID above 0 continues below the lowest ID of the previous page.
     */
    public List<EntityGrievance> GetEntityGrievance( String ClientLocationIDs, long EntityID, long LastID){
        List<EntityGrievance> listGroup = new ArrayList<EntityGrievance>();
        // Select All Query
        readLock.lock();
        try {

            // Base query: no entity filter, first page.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCE + " WHERE " + KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID + " IN ("+ClientLocationIDs+") AND "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+" > 0 ORDER BY "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+ " DESC LIMIT 20";
            // Each later assignment replaces the whole query, so the four combinations of EntityID
            // and LastID each end with their own complete SQL.
            if(EntityID > 0){
                // EntityID above 0 adds the entity filter to the first page.
                selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCE + " WHERE " + KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID + " IN ("+ClientLocationIDs+") AND " +KEY_ENTITYGRIEVANCE_ENTITYID+ " = " + EntityID +" AND "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+" > 0  ORDER BY "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+ " DESC LIMIT 20";
            }
            // Example with "3,7", EntityID 12 and LastID 80: the query ends as location 3 or 7,
            // entity 12, 0 < ID < 80, newest 20 first.
            if(LastID > 0){
                // The next-page form without the entity filter. When EntityID is above 0 it is
                // replaced again just below.
                selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCE + " WHERE " + KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID + " IN ("+ClientLocationIDs+") AND "+TABLE_ENTITYGRIEVANCE +"."+KEY_ENTITYGRIEVANCE_ID+ " < "+LastID+" AND "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+" > 0  ORDER BY "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+ " DESC  LIMIT 20";
                if(EntityID > 0){
                    // Both filters together: the entity, ID < LastID and ID > 0.
                    selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCE + " WHERE " + KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID + " IN ("+ClientLocationIDs+") AND "+KEY_ENTITYGRIEVANCE_ENTITYID+ " = " + EntityID+" AND "+TABLE_ENTITYGRIEVANCE +"."+KEY_ENTITYGRIEVANCE_ID+ " < "+LastID+" AND "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+" > 0  ORDER BY "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+ " DESC  LIMIT 20";
                }
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 18 follow the grievance CREATE TABLE order, with EntityID
                        // at 4 and ClientGrievanceStatusID at 12.
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationID = cursor
                                .getLong(2);
                        long ClientEntityGrievanceCategoryID = cursor
                                .getLong(3);
                        long EntityIDTemp = cursor
                                .getLong(4);
                        long ClientLocationVendorID = cursor
                                .getLong(5);
                        long ClientPaymentID = cursor
                                .getLong(6);
                        String Code = cursor
                                .getString(7);
                        String Name = cursor
                                .getString(8);

                        String Description = cursor
                                .getString(9);
                        long ClientGrievancePriorityID = cursor
                                .getLong(10);
                        // Severity is read as a long, and a NULL reads as 0.
                        long Severity = cursor
                                .getLong(11);
                        long ClientGrievanceStatusID = cursor
                                .getLong(12);
                        String RequestDate = cursor
                                .getString(13);
                        String RequestBy = cursor
                                .getString(14);
                        // ResolutionDate and ResolutionBy come back as strings though their
                        // columns are INTEGER, and a NULL stays null.
                        String ResolutionDate = cursor
                                .getString(15);
                        String ResolutionBy = cursor
                                .getString(16);
                        String DueDate = cursor
                                .getString(17);
                        String AttendedDate = cursor
                                .getString(18);
                        listGroup.add(new EntityGrievance(ID,ClientID,ClientLocationID,ClientEntityGrievanceCategoryID,EntityIDTemp,ClientLocationVendorID,ClientPaymentID,Code,Name,Description,ClientGrievancePriorityID,Severity,ClientGrievanceStatusID,RequestDate,RequestBy,ResolutionDate,ResolutionBy,DueDate,AttendedDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                // Logged only. A malformed ClientLocationIDs list ends up here and yields an empty
                // page.
                Log.e("DBHandler ", "GetEntityGrievance Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns every grievance of one location, sorted by ID ascending, with no page limit and no
     * ID > 0 filter, so zero and negative IDs are included.
     */
    public List<EntityGrievance> GetEntityGrievanceMaxToUpdate(long ClientLocationID){
        List<EntityGrievance> listGroup = new ArrayList<EntityGrievance>();
        // Select All Query
        readLock.lock();
        try {

            // A single location ID is compared with =, not placed in an IN list.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCE + " WHERE " +KEY_ENTITYGRIEVANCE_CLIENTLOCATIONID+ " = " + ClientLocationID+" ORDER BY "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationIDTemp = cursor
                                .getLong(2);
                        long ClientEntityGrievanceCategoryID = cursor
                                .getLong(3);
                        long EntityID = cursor
                                .getLong(4);
                        long ClientLocationVendorID = cursor
                                .getLong(5);
                        long ClientPaymentID = cursor
                                .getLong(6);
                        String Code = cursor
                                .getString(7);
                        String Name = cursor
                                .getString(8);

                        String Description = cursor
                                .getString(9);
                        long ClientGrievancePriorityID = cursor
                                .getLong(10);
                        long Severity = cursor
                                .getLong(11);
                        long ClientGrievanceStatusID = cursor
                                .getLong(12);
                        String RequestDate = cursor
                                .getString(13);
                        String RequestBy = cursor
                                .getString(14);
                        String ResolutionDate = cursor
                                .getString(15);
                        String ResolutionBy = cursor
                                .getString(16);
                        String DueDate = cursor
                                .getString(17);
                        String AttendedDate = cursor
                                .getString(18);
                        // The constructor order is the same as in the paged reader.
                        listGroup.add(new EntityGrievance(ID,ClientID,ClientLocationIDTemp,ClientEntityGrievanceCategoryID,EntityID,ClientLocationVendorID,ClientPaymentID,Code,Name,Description,ClientGrievancePriorityID,Severity,ClientGrievanceStatusID,RequestDate,RequestBy,ResolutionDate,ResolutionBy,DueDate,AttendedDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetEntityGrievance Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Finds one grievance by ID, without the location list or the ID > 0 filter, or null when
     * absent.
     */
    public EntityGrievance GetEntityGrievanceDetail(long ID){
        List<EntityGrievance> listGroup = new ArrayList<EntityGrievance>();
        // Select All Query
        readLock.lock();
        try {

            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCE + " WHERE " +KEY_ENTITYGRIEVANCE_ID+ " = " + ID+" ORDER BY "+TABLE_ENTITYGRIEVANCE+"."+KEY_ENTITYGRIEVANCE_ID+ " DESC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);

                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationID = cursor
                                .getLong(2);
                        long ClientEntityGrievanceCategoryID = cursor
                                .getLong(3);
                        long EntityID = cursor
                                .getLong(4);
                        long ClientLocationVendorID = cursor
                                .getLong(5);
                        long ClientPaymentID = cursor
                                .getLong(6);
                        String Code = cursor
                                .getString(7);
                        String Name = cursor
                                .getString(8);

                        String Description = cursor
                                .getString(9);
                        long ClientGrievancePriorityID = cursor
                                .getLong(10);
                        long Severity = cursor
                                .getLong(11);
                        long ClientGrievanceStatusID = cursor
                                .getLong(12);
                        String RequestDate = cursor
                                .getString(13);
                        String RequestBy = cursor
                                .getString(14);
                        String ResolutionDate = cursor
                                .getString(15);
                        String ResolutionBy = cursor
                                .getString(16);
                        String DueDate = cursor
                                .getString(17);
                        String AttendedDate = cursor
                                .getString(18);
                        listGroup.add(new EntityGrievance(IDTemp,ClientID,ClientLocationID,ClientEntityGrievanceCategoryID,EntityID,ClientLocationVendorID,ClientPaymentID,Code,Name,Description,ClientGrievancePriorityID,Severity,ClientGrievanceStatusID,RequestDate,RequestBy,ResolutionDate,ResolutionBy,DueDate,AttendedDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }

                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetEntityGrievance Error "+e.getMessage());
            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listGroup != null && listGroup.size()>0){
            return listGroup.get(0);
        }
        return null;
    }

    /**
     * Removes every grievance. Notes and grievance field rows that refer to them remain in their
     * own tables.
     */
    public void DeleteEntityGrievance(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_ENTITYGRIEVANCE, null,null);
    }

    //-----------------------------------------ClientGrievanceField
    public void UpdateClientGrievanceField(ClientGrievanceField field, long EntityGrievanceID){
        // Upserts a grievance field, keyed by ID and EntityGrievanceID together, using the same
        // row-counting check as the entity field upsert. The row's grievance link comes from the
        // argument.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = 0;
            // Field 4 under grievance 20 and field 4 under grievance 21 are separate rows.
            String query = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELD + " WHERE ID = " + field.ID + " AND "+TABLE_CLIENTGRIEVANCEFIELD+"."+KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID+" = "+EntityGrievanceID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        if (tempID != null) {
                            Long.parseLong(tempID);
                        }
                        // Adds one per matching row. A count above 0 means the pair is already
                        // stored.
                        existID = ++existID;
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > 0 ) {
                // The update branch rewrites fifteen columns, with EntityGrievanceID set to the
                // value it was matched on.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTGRIEVANCEFIELD_CLIENTID, field.ClientID);
                values.put(KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID, EntityGrievanceID);
                values.put(KEY_CLIENTGRIEVANCEFIELD_CODE, field.Code);
                values.put(KEY_CLIENTGRIEVANCEFIELD_NAME, field.Name);
                values.put(KEY_CLIENTGRIEVANCEFIELD_DESCRIPTION, field.Description);
                values.put(KEY_CLIENTGRIEVANCEFIELD_FIELDTYPE, field.FieldType);
                values.put(KEY_CLIENTGRIEVANCEFIELD_MEASUREMENTUNIT, field.MeasurementUnit);
                values.put(KEY_CLIENTGRIEVANCEFIELD_FIELDPRIORITY, field.FieldPriority);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUETYPE, field.ValueType);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUESIGNTYPE, field.ValueSignType);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUEMINIMUMLIMIT, field.ValueMinimumLimit);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUEMAXIMUMLIMIT, field.ValueMaximumLimit);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUEVALIDATIONMESSAGE, field.ValueValidationMessage);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUE, field.Value);
                values.put(KEY_CLIENTGRIEVANCEFIELD_ISMANDATORYCONDITION, field.IsMandatoryCondition);
                // Only copies of the same pair are rewritten. The same field ID under other
                // grievances is left alone.
                db.update(TABLE_CLIENTGRIEVANCEFIELD, values, KEY_CLIENTGRIEVANCEFIELD_ID + " = ? AND " + KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID + " = ?",
                        new String[]{String.valueOf(field.ID),String.valueOf(EntityGrievanceID)});
            } else {
                // Insert branch, writing all sixteen columns for a pair not yet stored.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTGRIEVANCEFIELD_ID, field.ID);
                values.put(KEY_CLIENTGRIEVANCEFIELD_CLIENTID, field.ClientID);
                values.put(KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID, EntityGrievanceID);
                values.put(KEY_CLIENTGRIEVANCEFIELD_CODE, field.Code);
                values.put(KEY_CLIENTGRIEVANCEFIELD_NAME, field.Name);
                values.put(KEY_CLIENTGRIEVANCEFIELD_DESCRIPTION, field.Description);
                values.put(KEY_CLIENTGRIEVANCEFIELD_FIELDTYPE, field.FieldType);
                values.put(KEY_CLIENTGRIEVANCEFIELD_MEASUREMENTUNIT, field.MeasurementUnit);
                values.put(KEY_CLIENTGRIEVANCEFIELD_FIELDPRIORITY, field.FieldPriority);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUETYPE, field.ValueType);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUESIGNTYPE, field.ValueSignType);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUEMINIMUMLIMIT, field.ValueMinimumLimit);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUEMAXIMUMLIMIT, field.ValueMaximumLimit);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUEVALIDATIONMESSAGE, field.ValueValidationMessage);
                values.put(KEY_CLIENTGRIEVANCEFIELD_VALUE, field.Value);
                values.put(KEY_CLIENTGRIEVANCEFIELD_ISMANDATORYCONDITION, field.IsMandatoryCondition);
                db.insert(TABLE_CLIENTGRIEVANCEFIELD, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 fields of a grievance, highest ID first. Pass 0, then the
     * lowest ID already shown.
     */
    public List<ClientGrievanceField> GetClientGrievanceField( long EntityGrievanceID, long LastID){
        List<ClientGrievanceField> listGroup = new ArrayList<ClientGrievanceField>();
        // Select All Query
        readLock.lock();
        try {

            // First page for the grievance.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELD + " WHERE " +KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID+ " = " + EntityGrievanceID+" ORDER BY "+TABLE_CLIENTGRIEVANCEFIELD+"."+KEY_CLIENTGRIEVANCEFIELD_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next page, limited to IDs below LastID.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELD + " WHERE " +KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID+ " = " + EntityGrievanceID +" AND "+TABLE_CLIENTGRIEVANCEFIELD+"."+KEY_CLIENTGRIEVANCEFIELD_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTGRIEVANCEFIELD+"."+KEY_CLIENTGRIEVANCEFIELD_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 15 follow the grievance field CREATE TABLE order.
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        // Despite its name, EntityIDTemp holds the EntityGrievanceID column at
                        // index 2 here.
                        long EntityIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        int FieldType = cursor
                                .getInt(6);
                        String MeasurementUnit = cursor
                                .getString(7);
                        // FieldPriority is text in an NVARCHAR column, converted by getFloat.
                        float FieldPriority = cursor
                                .getFloat(8);
                        int ValueType = cursor
                                .getInt(9);
                        int ValueSignType = cursor
                                .getInt(10);
                        String ValueMinimumLimit = cursor
                                .getString(11);
                        String ValueMaximumLimit = cursor
                                .getString(12);

                        String ValueValidationMessage = cursor
                                .getString(13);
                        String Value = cursor
                                .getString(14);
                        String IsMandatoryCondition = cursor
                                .getString(15);
                        listGroup.add(new ClientGrievanceField(ID,ClientID,EntityIDTemp,Code,Name,Description,FieldType,MeasurementUnit,FieldPriority,ValueType,ValueSignType,ValueMinimumLimit,ValueMaximumLimit,ValueValidationMessage,Value,IsMandatoryCondition));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceField Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }
    /**
     * Returns every field of a grievance, sorted by ID ascending, with no page limit.
     */
    public List<ClientGrievanceField> GetClientGrievanceFieldMaxToUpdate( long EntityGrievanceID){
        List<ClientGrievanceField> listGroup = new ArrayList<ClientGrievanceField>();
        // Select All Query
        readLock.lock();
        try {

            // No ID bound, so every field row of the grievance is read.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELD + " WHERE " +KEY_CLIENTGRIEVANCEFIELD_ENTITYGRIEVANCEID+ " = " + EntityGrievanceID +" ORDER BY "+TABLE_CLIENTGRIEVANCEFIELD+"."+KEY_CLIENTGRIEVANCEFIELD_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long EntityIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        int FieldType = cursor
                                .getInt(6);
                        String MeasurementUnit = cursor
                                .getString(7);
                        float FieldPriority = cursor
                                .getFloat(8);
                        int ValueType = cursor
                                .getInt(9);
                        int ValueSignType = cursor
                                .getInt(10);
                        String ValueMinimumLimit = cursor
                                .getString(11);
                        String ValueMaximumLimit = cursor
                                .getString(12);

                        String ValueValidationMessage = cursor
                                .getString(13);
                        String Value = cursor
                                .getString(14);
                        String IsMandatoryCondition = cursor
                                .getString(15);
                        listGroup.add(new ClientGrievanceField(ID,ClientID,EntityIDTemp,Code,Name,Description,FieldType,MeasurementUnit,FieldPriority,ValueType,ValueSignType,ValueMinimumLimit,ValueMaximumLimit,ValueValidationMessage,Value,IsMandatoryCondition));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceField Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Finds one grievance field by ID only. The same ID may be stored under several grievances,
     * and any one of those rows may be returned. Returns null when absent.
     */
    public ClientGrievanceField GetClientGrievanceFieldDetail(long ID){
        List<ClientGrievanceField> listClientGrievanceField = new ArrayList<ClientGrievanceField>();
        // Select All Query
        readLock.lock();
        try {
            // Descending order does not choose among copies under different grievances.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELD + " WHERE " +KEY_CLIENTGRIEVANCEFIELD_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTGRIEVANCEFIELD+"."+KEY_CLIENTGRIEVANCEFIELD_ID+ " DESC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);

                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long EntityIDTemp = cursor
                                .getLong(2);
                        String Code = cursor
                                .getString(3);
                        String Name = cursor
                                .getString(4);
                        String Description = cursor
                                .getString(5);
                        int FieldType = cursor
                                .getInt(6);
                        String MeasurementUnit = cursor
                                .getString(7);
                        float FieldPriority = cursor
                                .getFloat(8);
                        int ValueType = cursor
                                .getInt(9);
                        int ValueSignType = cursor
                                .getInt(10);
                        String ValueMinimumLimit = cursor
                                .getString(11);
                        String ValueMaximumLimit = cursor
                                .getString(12);

                        String ValueValidationMessage = cursor
                                .getString(13);
                        String Value = cursor
                                .getString(14);
                        String IsMandatoryCondition = cursor
                                .getString(15);
                        listClientGrievanceField.add(new ClientGrievanceField(IDTemp,ClientID,EntityIDTemp,Code,Name,Description,FieldType,MeasurementUnit,FieldPriority,ValueType,ValueSignType,ValueMinimumLimit,ValueMaximumLimit,ValueValidationMessage,Value,IsMandatoryCondition));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceField Error "+e.getMessage());
            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listClientGrievanceField != null && listClientGrievanceField.size()>0){
            return listClientGrievanceField.get(0);
        }
        return null;
    }

    /**
     * Removes the field rows of every grievance.
     */
    public void DeleteClientGrievanceField(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_CLIENTGRIEVANCEFIELD, null,null);
    }

    //-----------------------------------------ClientGrievanceFieldsOption
    public void UpdateClientGrievanceFieldsOption (ClientGrievanceFieldsOption grievanceFieldsOption){
        // Upserts a grievance field option by ID alone, with the -1 sentinel. The owning field is
        // rewritten on update.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = -1;
            // The owning field plays no part in the match.
            String query = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELDSOPTION + " WHERE ID = " + grievanceFieldsOption.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // A NULL ID is treated as missing. An ID of 0 or more leads to the update
                        // branch.
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites the owning field, Name and Description.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTGRIEVANCEFIELDSOPTION_CLIENTGRIEVANCEFIELDSID, grievanceFieldsOption.ClientGrievanceFieldsID);
                values.put(KEY_CLIENTGRIEVANCEFIELDSOPTION_NAME, grievanceFieldsOption.Name);
                values.put(KEY_CLIENTGRIEVANCEFIELDSOPTION_DESCRIPTION, grievanceFieldsOption.Description);
                db.update(TABLE_CLIENTGRIEVANCEFIELDSOPTION, values, KEY_CLIENTGRIEVANCEFIELDSOPTION_ID + " = ?",
                        new String[]{String.valueOf(grievanceFieldsOption.ID)});
            } else {
                // Insert branch, writing all four columns.
                ContentValues values = new ContentValues();
                values.put(KEY_CLIENTGRIEVANCEFIELDSOPTION_ID, grievanceFieldsOption.ID);
                values.put(KEY_CLIENTGRIEVANCEFIELDSOPTION_CLIENTGRIEVANCEFIELDSID, grievanceFieldsOption.ClientGrievanceFieldsID);
                values.put(KEY_CLIENTGRIEVANCEFIELDSOPTION_NAME, grievanceFieldsOption.Name);
                values.put(KEY_CLIENTGRIEVANCEFIELDSOPTION_DESCRIPTION, grievanceFieldsOption.Description);
                db.insert(TABLE_CLIENTGRIEVANCEFIELDSOPTION, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 options of a grievance field, highest ID first. Pass 0, then
     * the lowest ID already shown.
     */
    public List<ClientGrievanceFieldsOption> GetClientGrievanceFieldsOption(  long ClientGrievanceFieldsID, long LastID){
        List<ClientGrievanceFieldsOption> listGroup = new ArrayList<ClientGrievanceFieldsOption>();
        // Select All Query
        readLock.lock();
        try {

            // First page for the field.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELDSOPTION + " WHERE " +KEY_CLIENTGRIEVANCEFIELDSOPTION_CLIENTGRIEVANCEFIELDSID+ " = " + ClientGrievanceFieldsID+" ORDER BY "+TABLE_CLIENTGRIEVANCEFIELDSOPTION+"."+KEY_CLIENTGRIEVANCEFIELDSOPTION_ID+ " DESC LIMIT 20";
            if(LastID > 0){
                // Next page; for example, LastID 9 returns options with IDs 8 and below.
                selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELDSOPTION + " WHERE " +KEY_CLIENTGRIEVANCEFIELDSOPTION_CLIENTGRIEVANCEFIELDSID+ " = " + ClientGrievanceFieldsID +" AND "+TABLE_CLIENTGRIEVANCEFIELDSOPTION +"."+KEY_CLIENTGRIEVANCEFIELDSOPTION_ID+ " < "+LastID+" ORDER BY "+TABLE_CLIENTGRIEVANCEFIELDSOPTION+"."+KEY_CLIENTGRIEVANCEFIELDSOPTION_ID+ " DESC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 3: ID, ClientGrievanceFieldsID, Name, Description.
                        long ID = cursor
                                .getLong(0);
                        long ClientGrievanceFieldsIDTemp = cursor
                                .getLong(1);
                        String Name = cursor
                                .getString(2);
                        String Description = cursor
                                .getString(3);
                        listGroup.add(new ClientGrievanceFieldsOption(ID,ClientGrievanceFieldsIDTemp,Name,Description));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceFieldsOption Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns every option of a grievance field, sorted by ID ascending, with no page limit.
     */
    public List<ClientGrievanceFieldsOption> GetClientGrievanceFieldsOptionMaxToUpdate(long ClientGrievanceFieldsID){
        List<ClientGrievanceFieldsOption> listClientGrievanceFieldsOption  = new ArrayList<ClientGrievanceFieldsOption>();
        // Select All Query
        readLock.lock();
        try {

            // No LIMIT and no ID bound.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELDSOPTION + " WHERE " +KEY_CLIENTGRIEVANCEFIELDSOPTION_CLIENTGRIEVANCEFIELDSID+ " = " + ClientGrievanceFieldsID+" ORDER BY "+TABLE_CLIENTGRIEVANCEFIELDSOPTION+"."+KEY_CLIENTGRIEVANCEFIELDSOPTION_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long ID = cursor
                                .getLong(0);
                        long ClientGrievanceFieldsIDTemp = cursor
                                .getLong(1);
                        String Name = cursor
                                .getString(2);
                        String Description = cursor
                                .getString(3);
                        listClientGrievanceFieldsOption.add(new ClientGrievanceFieldsOption(ID,ClientGrievanceFieldsIDTemp,Name,Description));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceFieldsOption Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listClientGrievanceFieldsOption;
    }
    /**
     * Finds one grievance field option by ID regardless of its field, or null when absent.
     */
    public ClientGrievanceFieldsOption GetClientGrievanceFieldsOptionDetail(long ID){
        List<ClientGrievanceFieldsOption> listClientGrievanceFieldsOption = new ArrayList<ClientGrievanceFieldsOption>();
        // Select All Query
        readLock.lock();
        try {
            // With a unique ID the ordering has no effect.
            String selectQuery = "SELECT * FROM  " + TABLE_CLIENTGRIEVANCEFIELDSOPTION + " WHERE " +KEY_CLIENTGRIEVANCEFIELDSOPTION_ID+ " = " + ID+" ORDER BY "+TABLE_CLIENTGRIEVANCEFIELDSOPTION+"."+KEY_CLIENTGRIEVANCEFIELDSOPTION_ID+ " DESC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientGrievanceFieldsID = cursor
                                .getLong(1);
                        String Name = cursor
                                .getString(2);
                        String Description = cursor
                                .getString(3);
                        listClientGrievanceFieldsOption.add(new ClientGrievanceFieldsOption(IDTemp,ClientGrievanceFieldsID,Name,Description));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetClientGrievanceFieldsOption Error "+e.getMessage());
            }
        }finally {readLock.unlock();}
        // Only the first matching row is returned.
        if(listClientGrievanceFieldsOption != null && listClientGrievanceFieldsOption.size()>0){return listClientGrievanceFieldsOption.get(0);}
        return null;
    }

    /**
     * Removes the options of every grievance field.
     */
    public void DeleteClientGrievanceFieldsOption(){
        // Reopens mDb when it is missing, closed or read-only, as the other Delete methods do.
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {mDb = this.getWritableDatabase();}
        // A null WHERE clause removes all rows.
        mDb.delete(TABLE_CLIENTGRIEVANCEFIELDSOPTION, null,null);
    }

    //-----------------------------------------EntityGrievanceNote
    public void UpdateEntityGrievanceNote(EntityGrievanceNote note){
        // Upserts a grievance note by ID alone, with the -1 sentinel. The grievance it belongs to
        // is rewritten on update.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            //Check Exist or not
            long existID = -1;
            // The grievance link is not part of the match.
            String query = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCENOTE + " WHERE ID = " + note.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // A NULL ID counts as missing. Any stored ID of 0 or more leads to the
                        // update branch.
                        existID = (tempID == null) ? -1 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -1) {
                // The update branch rewrites the grievance link, the note text, the author fields
                // and NotedDate.
                ContentValues values = new ContentValues();
                values.put(KEY_ENTITYGRIEVANCENOTE_ENTITYGRIEVANCEID, note.EntityGrievanceID);
                values.put(KEY_ENTITYGRIEVANCENOTE_NOTE, note.Note);
                values.put(KEY_ENTITYGRIEVANCENOTE_NOTEDBY, note.NotedBy);
                values.put(KEY_ENTITYGRIEVANCENOTE_NOTEDBYNAME, note.NotedByName);
                values.put(KEY_ENTITYGRIEVANCENOTE_NOTEDDATE, note.NotedDate);
                db.update(TABLE_ENTITYGRIEVANCENOTE, values, KEY_ENTITYGRIEVANCENOTE_ID + " = ?",
                        new String[]{String.valueOf(note.ID)});
            } else {
                // Insert branch, writing all six columns.
                ContentValues values = new ContentValues();
                values.put(KEY_ENTITYGRIEVANCENOTE_ID, note.ID);
                values.put(KEY_ENTITYGRIEVANCENOTE_ENTITYGRIEVANCEID, note.EntityGrievanceID);
                values.put(KEY_ENTITYGRIEVANCENOTE_NOTE, note.Note);
                values.put(KEY_ENTITYGRIEVANCENOTE_NOTEDBY, note.NotedBy);
                values.put(KEY_ENTITYGRIEVANCENOTE_NOTEDBYNAME, note.NotedByName);
                values.put(KEY_ENTITYGRIEVANCENOTE_NOTEDDATE, note.NotedDate);
                db.insert(TABLE_ENTITYGRIEVANCENOTE, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns the notes of one grievance in ascending ID order, at most 20 per call. LastID of 0
     * or below reads from the lowest ID; otherwise pass the highest ID of the previous page.
     */
    public List<EntityGrievanceNote> GetEntityGrievanceNote(long EntityGrievanceID, long LastID){
        List<EntityGrievanceNote> listGroup = new ArrayList<EntityGrievanceNote>();
        // Select All Query
        readLock.lock();
        try {

            // The first page starts at the lowest ID. Unlike the other paged readers here, which
            // go highest ID first, this one walks upward.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCENOTE + " WHERE " +KEY_ENTITYGRIEVANCENOTE_ENTITYGRIEVANCEID+ " = " + EntityGrievanceID+" ORDER BY "+TABLE_ENTITYGRIEVANCENOTE+"."+KEY_ENTITYGRIEVANCENOTE_ID+ " ASC LIMIT 20";
            if(LastID > 0){
                // Example with notes 1 to 45: the first page is 1..20, LastID 20 gives 21..40, and
                // LastID 40 gives 41..45.
                selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCENOTE + " WHERE " +KEY_ENTITYGRIEVANCENOTE_ENTITYGRIEVANCEID+ " = " + EntityGrievanceID +" AND "+TABLE_ENTITYGRIEVANCENOTE +"."+KEY_ENTITYGRIEVANCENOTE_ID+ " > "+LastID+" ORDER BY "+TABLE_ENTITYGRIEVANCENOTE+"."+KEY_ENTITYGRIEVANCENOTE_ID+ " ASC  LIMIT 20";
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // Indexes 0 to 5: ID, EntityGrievanceID, Note, NotedBy, NotedByName,
                        // NotedDate.
                        long ID = cursor
                                .getLong(0);
                        long EntityGrievanceIDTemp = cursor
                                .getLong(1);
                        String Note = cursor
                                .getString(2);
                        // NotedBy is stored in an NVARCHAR column and read with getLong, which
                        // converts numeric text.
                        long NotedBy = cursor
                                .getLong(3);
                        String NotedByName = cursor
                                .getString(4);
                        String NotedDate = cursor
                                .getString(5);
                        listGroup.add(new EntityGrievanceNote(ID,EntityGrievanceIDTemp,Note,NotedBy,NotedByName,NotedDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                // Logged only. A short page looks the same as the end of the notes.
                Log.e("DBHandler ", "GetEntityGrievanceNote Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns every note of a grievance, sorted by ID ascending, with no page limit.
     */
    public List<EntityGrievanceNote> GetEntityGrievanceNoteMaxToUpdate(long EntityGrievanceID){
        List<EntityGrievanceNote> listEntityGrievanceNote  = new ArrayList<EntityGrievanceNote>();
        // Select All Query
        readLock.lock();
        try {

            // The same filter and direction as the paged reader, without LIMIT or an ID bound.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCENOTE + " WHERE " +KEY_ENTITYGRIEVANCENOTE_ENTITYGRIEVANCEID+ " = " + EntityGrievanceID +" ORDER BY "+TABLE_ENTITYGRIEVANCENOTE+"."+KEY_ENTITYGRIEVANCENOTE_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long ID = cursor
                                .getLong(0);
                        long EntityGrievanceIDTemp = cursor
                                .getLong(1);
                        String Note = cursor
                                .getString(2);
                        long NotedBy = cursor
                                .getLong(3);
                        String NotedByName = cursor
                                .getString(4);
                        String NotedDate = cursor
                                .getString(5);
                        listEntityGrievanceNote.add(new EntityGrievanceNote(ID,EntityGrievanceIDTemp,Note,NotedBy,NotedByName,NotedDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetEntityGrievanceNote Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listEntityGrievanceNote;
    }
    /**
     * Finds one note by ID regardless of grievance, or null when absent.
     */
    public EntityGrievanceNote GetEntityGrievanceNoteDetail(long ID){
        List<EntityGrievanceNote> listEntityGrievanceNote = new ArrayList<EntityGrievanceNote>();
        // Select All Query
        readLock.lock();
        try {
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYGRIEVANCENOTE + " WHERE " +KEY_ENTITYGRIEVANCENOTE_ID+ " = " + ID+" ORDER BY "+TABLE_ENTITYGRIEVANCENOTE+"."+KEY_ENTITYGRIEVANCENOTE_ID+ " DESC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long EntityGrievanceID = cursor
                                .getLong(1);
                        String Note = cursor
                                .getString(2);
                        long NotedBy = cursor
                                .getLong(3);
                        String NotedByName = cursor
                                .getString(4);
                        String NotedDate = cursor
                                .getString(5);
                        listEntityGrievanceNote.add(new EntityGrievanceNote(IDTemp,EntityGrievanceID,Note,NotedBy,NotedByName,NotedDate));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetEntityGrievanceNote Error "+e.getMessage());
            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listEntityGrievanceNote != null && listEntityGrievanceNote.size()>0){
            return listEntityGrievanceNote.get(0);
        }
        return null;
    }

    /**
     * Removes the notes of every grievance.
     */
    public void DeleteEntityGrievanceNote(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_ENTITYGRIEVANCENOTE, null,null);
    }

    //-----------------------------------------EntityIncident
    public void UpdateEntityIncident(EntityIncident incident){
        // Upserts an incident by ID alone, with the -999 sentinel, so stored incidents with
        // negative IDs down to -998 are updated in place. The ID > 0 filters in GetEntityIncident
        // keep those out of its pages.
        writeLock.lock();
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            //Check Exist or not
            long existID = -999;
            // Location and entity are not part of the match and are rewritten on update.
            String query = "SELECT * FROM  " + TABLE_ENTITYINCIDENT + " WHERE ID = " + incident.ID;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        cursor.getString(0);
                        String tempID = cursor.getString(0);
                        // A NULL ID maps to the sentinel and is treated as missing.
                        existID = (tempID == null) ? -999 : Long.parseLong(tempID);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext(); // move cursor to next row.
                }
            }
            cursor.close();
            //IF Not Exist , Insert
            if (existID > -999) {
                // The update branch rewrites all fourteen non-ID columns.
                ContentValues values = new ContentValues();
                values.put(KEY_ENTITYINCIDENT_CLIENTID, incident.ClientID);
                values.put(KEY_ENTITYINCIDENT_CLIENTLOCATIONID, incident.ClientLocationID);
                values.put(KEY_ENTITYINCIDENT_ENTITYID, incident.EntityID);
                values.put(KEY_ENTITYINCIDENT_CODE, incident.Code);
                values.put(KEY_ENTITYINCIDENT_NAME, incident.Name);
                values.put(KEY_ENTITYINCIDENT_DESCRIPTION, incident.Description);
                values.put(KEY_ENTITYINCIDENT_LOCATION, incident.Location);
                // RequestBy goes into an INTEGER column, and EntityID above goes into an NVARCHAR
                // one.
                values.put(KEY_ENTITYINCIDENT_REQUESTBY, incident.RequestBy);
                values.put(KEY_ENTITYINCIDENT_REQUESTDATE, incident.RequestDate);
                values.put(KEY_ENTITYINCIDENT_STARTDATE, incident.StartDate);
                values.put(KEY_ENTITYINCIDENT_STARTDATETIMEZONE, incident.StartDateTimeZone);
                values.put(KEY_ENTITYINCIDENT_ENDDATE, incident.EndDate);
                values.put(KEY_ENTITYINCIDENT_ENDDATETIMEZONE, incident.EndDateTimeZone);
                // CalenderEventID is stored as text and returned unchanged.
                values.put(KEY_ENTITYINCIDENT_CALENDEREVENTID, incident.CalenderEventID);
                db.update(TABLE_ENTITYINCIDENT, values, KEY_ENTITYINCIDENT_ID + " = ?",
                        new String[]{String.valueOf(incident.ID)});
            } else {
                // Insert branch, writing all fifteen columns.
                ContentValues values = new ContentValues();
                values.put(KEY_ENTITYINCIDENT_ID, incident.ID);
                values.put(KEY_ENTITYINCIDENT_CLIENTID, incident.ClientID);
                values.put(KEY_ENTITYINCIDENT_CLIENTLOCATIONID, incident.ClientLocationID);
                values.put(KEY_ENTITYINCIDENT_ENTITYID, incident.EntityID);
                values.put(KEY_ENTITYINCIDENT_CODE, incident.Code);
                values.put(KEY_ENTITYINCIDENT_NAME, incident.Name);
                values.put(KEY_ENTITYINCIDENT_DESCRIPTION, incident.Description);
                values.put(KEY_ENTITYINCIDENT_LOCATION, incident.Location);
                values.put(KEY_ENTITYINCIDENT_REQUESTBY, incident.RequestBy);
                values.put(KEY_ENTITYINCIDENT_REQUESTDATE, incident.RequestDate);
                values.put(KEY_ENTITYINCIDENT_STARTDATE, incident.StartDate);
                values.put(KEY_ENTITYINCIDENT_STARTDATETIMEZONE, incident.StartDateTimeZone);
                values.put(KEY_ENTITYINCIDENT_ENDDATE, incident.EndDate);
                values.put(KEY_ENTITYINCIDENT_ENDDATETIMEZONE, incident.EndDateTimeZone);
                values.put(KEY_ENTITYINCIDENT_CALENDEREVENTID, incident.CalenderEventID);
                db.insert(TABLE_ENTITYINCIDENT, null, values);
            }
        }finally {
            writeLock.unlock();
        }

    }

    /**
     * Returns one page of up to 20 incidents of one location, highest ID first and only IDs above
     * 0. An EntityID above 0 narrows the page to one entity; a LastID above 0 continues below the
     * lowest ID already shown. The location is a single number here, unlike the IN list in
     * GetEntityGrievance.
     */
    public List<EntityIncident> GetEntityIncident(long ClientLocationID, long EntityID, long LastID){
        List<EntityIncident> listGroup = new ArrayList<EntityIncident>();
        // Select All Query
        readLock.lock();
        try {
            // Base query: location filter only, first page.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYINCIDENT + " WHERE " +KEY_ENTITYINCIDENT_CLIENTLOCATIONID+ " = " + ClientLocationID+" AND "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+" > 0 ORDER BY "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+ " DESC LIMIT 20";
            if(EntityID > 0){
                // An EntityID above 0 adds the entity filter. Since EntityID is NVARCHAR, a
                // numeric value stored as text is still compared as a number.
                selectQuery = "SELECT * FROM  " + TABLE_ENTITYINCIDENT + " WHERE " +KEY_ENTITYINCIDENT_CLIENTLOCATIONID+ " = " + ClientLocationID +" AND " +KEY_ENTITYINCIDENT_ENTITYID+ " = " + EntityID +" AND "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+" > 0  ORDER BY "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+ " DESC LIMIT 20";
            }
            // Each assignment replaces the whole query. Example with location 5, EntityID 0 and
            // LastID 31: the query ends as location 5, 0 < ID < 31, newest 20 first.
            if(LastID > 0){
                // The next-page form without the entity filter, replaced just below when EntityID
                // is above 0.
                selectQuery = "SELECT * FROM  " + TABLE_ENTITYINCIDENT + " WHERE " +KEY_ENTITYINCIDENT_CLIENTLOCATIONID+ " = " + ClientLocationID +" AND "+TABLE_ENTITYINCIDENT +"."+KEY_ENTITYINCIDENT_ID+ " < "+LastID+" AND "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+" > 0  ORDER BY "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+ " DESC  LIMIT 20";
                if(EntityID > 0){
                    // Both filters: the entity, ID < LastID and ID > 0.
                    selectQuery = "SELECT * FROM  " + TABLE_ENTITYINCIDENT + " WHERE " +KEY_ENTITYINCIDENT_CLIENTLOCATIONID+ " = " + ClientLocationID +" AND " +KEY_ENTITYINCIDENT_ENTITYID+ " = " + EntityID +" AND "+TABLE_ENTITYINCIDENT +"."+KEY_ENTITYINCIDENT_ID+ " < "+LastID+" AND "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+" > 0  ORDER BY "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+ " DESC  LIMIT 20";
                }
            }
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Indexes 0 to 14: ID, ClientID, ClientLocationID, EntityID, Code, Name,
                        // Description, Location, RequestBy, RequestDate, StartDate,
                        // StartDateTimeZone, EndDate, EndDateTimeZone, CalenderEventID.
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationIDTemp = cursor
                                .getLong(2);
                        // EntityID comes from an NVARCHAR column and is converted by getLong.
                        long EntityIDTemp = cursor
                                .getLong(3);
                        String Code = cursor
                                .getString(4);
                        String Name = cursor
                                .getString(5);

                        String Description = cursor
                                .getString(6);
                        String Location = cursor
                                .getString(7);
                        // RequestBy is read as a long, and a NULL reads as 0.
                        long RequestBy = cursor
                                .getLong(8);
                        String RequestDate = cursor
                                .getString(9);
                        String StartDate = cursor
                                .getString(10);
                        String StartDateTimeZone = cursor
                                .getString(11);
                        String EndDate = cursor
                                .getString(12);
                        String EndDateTimeZone = cursor
                                .getString(13);
                        String CalenderEventID = cursor
                                .getString(14);
                        listGroup.add(new EntityIncident(ID,ClientID,ClientLocationIDTemp,EntityIDTemp,Code,Name,Description,Location,RequestBy,RequestDate,StartDate,StartDateTimeZone,EndDate,EndDateTimeZone,CalenderEventID));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                // Logged only. Incidents read before the failure are returned.
                Log.e("DBHandler ", "GetEntityIncident Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Returns every incident of one location, sorted by ID ascending, with no page limit and no ID
     * > 0 filter, so zero and negative IDs are included.
     */
    public List<EntityIncident> GetEntityIncidentMaxToUpdate(long ClientLocationID){
        List<EntityIncident> listGroup = new ArrayList<EntityIncident>();
        // Select All Query
        readLock.lock();
        try {

            // Location filter only, with no entity filter and no ID bound.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYINCIDENT + " WHERE " +KEY_ENTITYINCIDENT_CLIENTLOCATIONID + " = " + ClientLocationID+" ORDER BY "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+ " ASC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long ID = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationIDTemp = cursor
                                .getLong(2);
                        long EntityID = cursor
                                .getLong(3);
                        String Code = cursor
                                .getString(4);
                        String Name = cursor
                                .getString(5);

                        String Description = cursor
                                .getString(6);
                        String Location = cursor
                                .getString(7);
                        long RequestBy = cursor
                                .getLong(8);
                        String RequestDate = cursor
                                .getString(9);
                        String StartDate = cursor
                                .getString(10);
                        String StartDateTimeZone = cursor
                                .getString(11);
                        String EndDate = cursor
                                .getString(12);
                        String EndDateTimeZone = cursor
                                .getString(13);
                        String CalenderEventID = cursor
                                .getString(14);
                        listGroup.add(new EntityIncident(ID,ClientID,ClientLocationIDTemp,EntityID,Code,Name,Description,Location,RequestBy,RequestDate,StartDate,StartDateTimeZone,EndDate,EndDateTimeZone,CalenderEventID));
                        cursor.moveToNext(); // move cursor to next row.
                    }
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetEntityIncident Error "+e.getMessage());

            }
        }finally {
            readLock.unlock();
        }
        return listGroup;
    }

    /**
     * Finds one incident by ID without the location or ID > 0 filters, or null when absent.
     */
    public EntityIncident GetEntityIncidentDetail(long ID){
        List<EntityIncident> listGroup = new ArrayList<EntityIncident>();
        // Select All Query
        readLock.lock();
        try {

            // With a unique ID the ordering has no effect.
            String selectQuery = "SELECT * FROM  " + TABLE_ENTITYINCIDENT + " WHERE " +KEY_ENTITYINCIDENT_ID+ " = " + ID+" ORDER BY "+TABLE_ENTITYINCIDENT+"."+KEY_ENTITYINCIDENT_ID+ " DESC";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cursor.getString(0);
                        long IDTemp = cursor
                                .getLong(0);
                        long ClientID = cursor
                                .getLong(1);
                        long ClientLocationID = cursor
                                .getLong(2);
                        long EntityID = cursor
                                .getLong(3);
                        String Code = cursor
                                .getString(4);
                        String Name = cursor
                                .getString(5);

                        String Description = cursor
                                .getString(6);
                        String Location = cursor
                                .getString(7);
                        long RequestBy = cursor
                                .getLong(8);
                        String RequestDate = cursor
                                .getString(9);
                        String StartDate = cursor
                                .getString(10);
                        String StartDateTimeZone = cursor
                                .getString(11);
                        String EndDate = cursor
                                .getString(12);
                        String EndDateTimeZone = cursor
                                .getString(13);
                        String CalenderEventID = cursor
                                .getString(14);
                        listGroup.add(new EntityIncident(IDTemp,ClientID,ClientLocationID,EntityID,Code,Name,Description,Location,RequestBy,RequestDate,StartDate,StartDateTimeZone,EndDate,EndDateTimeZone,CalenderEventID));
                        cursor.moveToNext(); // move cursor to next row.
                    }

                }
                cursor.close();
            }catch (Exception e){
                Log.e("DBHandler ", "GetEntityIncident Error "+e.getMessage());
            }
        }finally {
            readLock.unlock();
        }
        // Only the first matching row is returned.
        if(listGroup != null && listGroup.size()>0){
            return listGroup.get(0);
        }
        return null;
    }

    /**
     * Removes every incident at every location.
     */
    public void DeleteEntityIncident(){
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE_ENTITYINCIDENT, null,null);
    }

    /**
     * Deletes only the rows whose ID equals the incident's ID and returns how many were removed, 0
     * when none matched. Unlike the table-clearing deletes, this one takes a WHERE clause with a
     * bound argument.
     */
    public int DeleteEntityIncident(EntityIncident incident){
        // Reopens mDb when it is missing, closed or read-only, because delete needs a writable
        // handle.
        if(mDb==null || !mDb.isOpen() || mDb.isReadOnly()) {
            mDb = this.getWritableDatabase();
        }
        // Every stored copy of the ID is removed, so the count can exceed 1.
        return mDb.delete(TABLE_ENTITYINCIDENT, KEY_ENTITYINCIDENT_ID + " = ?",
                new String[]{String.valueOf(incident.ID)});
    }

    /**
     * Runs any SQL text it is given and returns a two-slot list. Slot 0 holds the result cursor
     * when it has at least one row, otherwise null. Slot 1 holds a one-column in-memory status
     * cursor. The caller owns the result cursor and has to close it.
     */
    public ArrayList<Cursor> getData(String Query){
        SQLiteDatabase database = this.getReadableDatabase();
        // The status cursor has a single column, and its rows carry either the success marker or
        // an exception message.
        String[] columns = new String[] { "mesage" };
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        // MatrixCursor keeps its rows in memory, so the status stays readable after the lock is
        // released.
        MatrixCursor statusCursor= new MatrixCursor(columns);
        // Both slots start as null so that set(0) and set(1) below have positions to replace; set
        // on an empty list would throw IndexOutOfBoundsException.
        alc.add(null);
        alc.add(null);

        // Taken after the handle is obtained. The query runs under the read lock, so it waits for
        // any Update running on this handler.
        readLock.lock();
        try{

            //execute the query results will be save in Cursor c
            Cursor c = database.rawQuery(Query, null);

            //add value to statusCursor
            statusCursor.addRow(new Object[] { "Success" });

            // Slot 1 is filled before the row count is checked, so even an empty result reports
            // success.
            alc.set(1,statusCursor);
            // getCount makes the cursor run the query and count its rows while the read lock is
            // still held.
            if (null != c && c.getCount() > 0) {
                // Only a result with at least one row is handed out.
                alc.set(0,c);
                // Positioned on the first row so the caller can read values at once.
                c.moveToFirst();

                // The lock is still released by the finally block on this return.
                return alc ;
            }
            // A query that matches nothing, or a statement that returns no rows, leaves index 0
            // null and "Success" at index 1; its empty cursor is closed here.
            if (null != c) {
                // Reached for an empty result or a statement that yields no rows.
                c.close();
            }
            return alc;
        }
        catch(SQLException sqlEx){
            // android.database.SQLException is the parent of SQLiteException, which malformed SQL
            // raises, so syntax errors land here.
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            alc.set(1,statusCursor);
            // Appended after any earlier row. When rawQuery itself throws, the status holds only
            // this message, but when a later step such as getCount throws, it has two rows: the
            // success marker, then the message. A null message becomes the text "null".
            statusCursor.addRow(new Object[]{ ""+sqlEx.getMessage() });
            return alc;
        }
        catch(Exception ex){

            // Any other exception gets the same handling. Slot 0 stays null on both error paths.
            Log.d("printing exception", ex.getMessage());

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            alc.set(1,statusCursor);
            // Like the SQL path, this can follow a success row already added to the status cursor.
            statusCursor.addRow(new Object[]{ ""+ex.getMessage() });
            return alc;
        }
        finally {
            // Released on every return path, including the error ones. A result cursor handed back
            // is then read outside the lock.
            readLock.unlock();
        }
    }






}
