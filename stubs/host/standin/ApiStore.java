/*
 * Stand-in for the data and the business rules behind the app's server (Core/APIConstants): the
 * in-memory store of ApiServer. It is loaded from the data file (stubs/server-data.json), answers
 * every endpoint from what it holds, and applies the updates to it. Replies use the JSON keys of the
 * app's models (Model/ and Model/Result/).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The tables of the data file, keyed by their names there (ClientUser, ClientRegion, ClientLocation,
 * Entity, EntityGrievance, EntityIncident, ...), each a list of records with a unique "ID". Entities
 * and grievances keep only their field values ("ClientEntityField" / "ClientGrievanceField" entries
 * of {ID, Value}); the field definitions and their options live in EntityTemplate and
 * EntityGrievanceTemplate, the records with ID -1 that "add new" asks for. Grievance notes are kept
 * inside their grievance. Every method runs under the store's lock.
 */
final class ApiStore {

    /** Date format of replies and request bodies. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Date format of the start/end query values. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Pattern DATE_TIME_TEXT = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");

    /** Vendor id of the "no vendor" entry the app appends to its vendor spinners. */
    private static final long NO_VENDOR = -1001;
    /** Status Type meaning resolved / closed. */
    private static final int STATUS_RESOLVED = 3;

    // Keys of each reply object, by JSON type: whole numbers, decimals, strings.
    private static final Shape REGION = new Shape(new String[]{"ID", "ClientID", "ParentID"}, new String[]{"Sequence"}, new String[]{"Code", "Name", "Description"});
    private static final Shape LOCATION = new Shape(new String[]{"ID", "ClientID", "ClientRegionID"}, new String[]{"Latitude", "Longitude"}, new String[]{"Name", "Description", "Image", "MobileCountryCode", "MobileNumber", "Email", "Fax"});
    private static final Shape CAPABILITY = new Shape(new String[]{"ID", "ParentID"}, new String[]{}, new String[]{"Name", "Description", "IsInternal"});
    private static final Shape ENTITY = new Shape(new String[]{"ID", "ClientID", "ClientLocationID", "ClientEntityCategoryID", "ClientLocationVendorID", "ClientPaymentID"}, new String[]{}, new String[]{"Code", "Name", "Description", "PurchasedDate", "MaintenanceDate"});
    private static final Shape FIELD = new Shape(new String[]{"ID", "ClientID", "FieldType", "ValueType", "ValueSignType"}, new String[]{"FieldPriority"}, new String[]{"MeasurementUnit", "ValueMaximumLimit", "ValueMinimumLimit", "Code", "Name", "Description", "ValueValidationMessage", "IsMandatoryCondition"});
    private static final Shape OPTION = new Shape(new String[]{"ID"}, new String[]{}, new String[]{"Name", "Description"});
    private static final Shape GRIEVANCE = new Shape(new String[]{"ID", "ClientID", "ClientLocationID", "ClientEntityGrievanceCategoryID", "EntityID", "ClientLocationVendorID", "ClientPaymentID", "ClientGrievancePriorityID", "Severity", "ClientGrievanceStatusID"}, new String[]{}, new String[]{"Code", "Name", "Description", "RequestDate", "RequestBy", "ResolutionDate", "ResolutionBy", "DueDate", "AttendedDate"});
    private static final Shape NOTE = new Shape(new String[]{"ID", "NotedBy"}, new String[]{}, new String[]{"Note", "NotedByName", "NotedDate"});
    private static final Shape INCIDENT = new Shape(new String[]{"ID", "ClientID", "ClientLocationID", "EntityID", "RequestBy"}, new String[]{}, new String[]{"Code", "Name", "Description", "Location", "RequestDate", "StartDate", "StartDateTimeZone", "EndDate", "EndDateTimeZone", "CalenderEventID"});
    private static final Shape CATEGORY = new Shape(new String[]{"ID", "ClientID", "ParentID", "LevelPoint"}, new String[]{"Sequence"}, new String[]{"Code", "Name", "Description", "LevelDescription"});
    private static final Shape STATUS = new Shape(new String[]{"ID", "ClientID", "Type"}, new String[]{"Sequence"}, new String[]{"Code", "Name", "Description"});
    private static final Shape PRIORITY = new Shape(new String[]{"ID", "ClientID", "Type"}, new String[]{"Value", "Sequence"}, new String[]{"Code", "Name", "Description"});
    private static final Shape VENDOR = new Shape(new String[]{"ID", "ClientID", "ClientLocationID"}, new String[]{}, new String[]{"Code", "Name", "Description", "FirstName", "LastName", "MobileCountryCode", "MobileNumber", "Email"});

    private final String dataFile;
    private JsonObject data;
    /** Bearer tokens handed out by Login (and issueToken), to the client-user id. */
    private final Map<String, Long> tokens = new HashMap<>();

    ApiStore(String dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
    }

    /**
     * (Re)reads the data file, forgetting every change and token. Every stored date is moved by the
     * whole days between the file's ReferenceDate and today, so the data stay recent.
     */
    synchronized void load() throws IOException {
        JsonObject loaded;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            loaded = JsonParser.parseReader(reader).getAsJsonObject();
        }
        LocalDateTime reference = parseDateTime(text(loaded, "ReferenceDate"));
        if (reference != null) {
            long days = ChronoUnit.DAYS.between(reference.toLocalDate(), LocalDate.now());
            if (days != 0) {
                shiftDates(loaded, days);
            }
        }
        data = loaded;
        tokens.clear();
    }

    // ---------------------------------------------------------------------------------------------
    // Account

    /** Account/Login: user + password, version check unless ApplicationVersion is absent. */
    synchronized JsonObject login(JsonObject body) {
        if (body.has("ApplicationVersion")) {
            List<String> android = strings(data.getAsJsonObject("AcceptableVersion"), "Android");
            String version = text(body, "ApplicationVersion");
            if (!android.isEmpty() && !android.contains(version)) {
                throw new ApiException(426, "Please upgrade the application: version " + version + " is no longer supported.");
            }
        }
        String userName = text(body, "UserName").trim();
        JsonObject user = userByEmail(userName);
        if (userName.isEmpty() || user == null || !text(user, "Password").equals(text(body, "Password"))) {
            throw new ApiException(400, "The user name or password is incorrect.");
        }
        String token = newToken(user);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", "86399");
        reply.addProperty("id", number(user, "ID", 0));
        reply.addProperty("clientID", number(user, "ClientID", 0));
        reply.addProperty("vendorID", number(user, "VendorID", 0));
        reply.addProperty("userEmail", text(user, "Email"));
        reply.addProperty("firstName", text(user, "FirstName"));
        reply.addProperty("lastName", text(user, "LastName"));
        reply.addProperty("mobileCountryCode", text(user, "MobileCountryCode"));
        reply.addProperty("mobileNumber", text(user, "MobileNumber"));
        reply.addProperty("clientUserType", number(user, "ClientUserType", 0));
        reply.addProperty("clientUserStatus", number(user, "ClientUserStatus", 0));
        reply.addProperty("clientEmailVerificationStatus", number(user, "ClientEmailVerificationStatus", 0));
        reply.addProperty("clientMobileVerificationStatus", number(user, "ClientMobileVerificationStatus", 0));
        return reply;
    }

    /** Account/ForgotPassword: the e-mail must name a user (the mail itself is not sent). */
    synchronized JsonObject forgotPassword(JsonObject body) {
        String email = text(body, "EmailId").trim();
        if (email.isEmpty() || userByEmail(email) == null) {
            throw new ApiException(400, "No account is registered with this e-mail address.");
        }
        return new JsonObject();
    }

    /** Account/ChangePassword: ClientID is the client-user id; the old password must match. */
    synchronized JsonObject changePassword(JsonObject body, long tokenUserId) {
        JsonObject user = find("ClientUser", number(body, "ClientID", -1));
        if (user == null || !text(user, "Email").equalsIgnoreCase(text(body, "EmailId").trim())) {
            throw new ApiException(400, "Unknown user.");
        }
        if (number(user, "ID", 0) != tokenUserId) {
            throw new ApiException(400, "You can only change your own password.");
        }
        if (!text(user, "Password").equals(text(body, "OldPassword"))) {
            throw new ApiException(400, "The old password is incorrect.");
        }
        String newPassword = text(body, "NewPassword");
        if (newPassword.isEmpty()) {
            throw new ApiException(400, "The new password can't be blank.");
        }
        user.addProperty("Password", newPassword);
        return new JsonObject();
    }

    /** Account/UpdateCloudToken: keeps the push token (and device ids) on the user. */
    synchronized JsonObject updateCloudToken(JsonObject body) {
        JsonObject user = find("ClientUser", number(body, "ClientUserId", -1));
        if (user == null) {
            throw new ApiException(400, "Unknown user.");
        }
        user.addProperty("CloudToken", text(body, "token"));
        user.addProperty("CloudProviderType", text(body, "ProviderType"));
        user.addProperty("ImeiNumber", text(body, "imeiNumber"));
        user.addProperty("MacNumber", text(body, "macNumber"));
        return new JsonObject();
    }

    // ---------------------------------------------------------------------------------------------
    // Global

    synchronized JsonObject acceptableVersion() {
        JsonObject versions = data.getAsJsonObject("AcceptableVersion");
        JsonObject reply = new JsonObject();
        reply.add("Android", stringArray(strings(versions, "Android")));
        reply.add("iOS", stringArray(strings(versions, "iOS")));
        return reply;
    }

    /** For tests: the Android versions Global/AcceptableVersion and Login accept, until the next load. */
    synchronized void setAndroidVersions(List<String> versions) {
        data.getAsJsonObject("AcceptableVersion").add("Android", stringArray(versions));
    }

    /** For tests: the capability ids the user with this e-mail has at a location, until the next load. */
    synchronized void setAccess(String email, long locationId, List<Long> capabilities) {
        JsonArray ids = new JsonArray();
        capabilities.forEach(ids::add);
        userByEmail(email).getAsJsonObject("Access").add(String.valueOf(locationId), ids);
    }

    /**
     * One Global list (ClientLocationVendor, ClientEntityCategory, ClientEntityGrievanceCategory,
     * ClientGrievanceStatus, ClientGrievancePriority or ClientPayment) of a client, by Sequence then ID.
     */
    synchronized JsonObject globalList(String table, long clientId) {
        if (find("Client", clientId) == null) {
            throw new ApiException(404, "Client " + clientId + " not found.");
        }
        Shape shape;
        switch (table) {
            case "ClientLocationVendor": shape = VENDOR; break;
            case "ClientEntityCategory":
            case "ClientEntityGrievanceCategory": shape = CATEGORY; break;
            case "ClientGrievancePriority": shape = PRIORITY; break;
            default: shape = STATUS; break;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (number(row, "ClientID", 0) == clientId) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject r) -> decimal(r, "Sequence")).thenComparingLong(r -> number(r, "ID", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(shape.copy(row));
        }
        JsonObject reply = new JsonObject();
        reply.add(table, list);
        return reply;
    }

    // ---------------------------------------------------------------------------------------------
    // Client, ClientLocation

    /**
     * Client/ClientUserRegionLocation: every region holding (itself or below) a location the user
     * may use, each with those locations, their capabilities for the user and their entities.
     */
    synchronized JsonObject userRegionLocation(long userId) {
        JsonObject user = find("ClientUser", userId);
        if (user == null) {
            throw new ApiException(404, "User " + userId + " not found.");
        }
        JsonObject access = user.has("Access") ? user.getAsJsonObject("Access") : new JsonObject();
        long clientId = number(user, "ClientID", 0);
        Map<Long, List<JsonObject>> locationsByRegion = new HashMap<>();
        Set<Long> usedRegions = new LinkedHashSet<>();
        for (JsonObject location : sorted(rows("ClientLocation"), "ID")) {
            if (number(location, "ClientID", 0) != clientId || !access.has(String.valueOf(number(location, "ID", 0)))) {
                continue;
            }
            long regionId = number(location, "ClientRegionID", 0);
            List<JsonObject> list = locationsByRegion.get(regionId);
            if (list == null) {
                list = new ArrayList<>();
                locationsByRegion.put(regionId, list);
            }
            list.add(location);
            // the region and every region above it
            for (JsonObject region = find("ClientRegion", regionId); region != null && usedRegions.add(number(region, "ID", 0)); ) {
                region = find("ClientRegion", number(region, "ParentID", -1));
            }
        }
        List<JsonObject> regions = new ArrayList<>();
        for (JsonObject region : rows("ClientRegion")) {
            if (usedRegions.contains(number(region, "ID", 0))) {
                regions.add(region);
            }
        }
        regions.sort(Comparator.comparingInt((JsonObject r) -> regionLevel(r)).thenComparingDouble(r -> decimal(r, "Sequence")).thenComparingLong(r -> number(r, "ID", 0)));

        JsonArray regionList = new JsonArray();
        for (JsonObject region : regions) {
            JsonObject out = renderRegion(region);
            JsonArray locationList = new JsonArray();
            List<JsonObject> locations = locationsByRegion.get(number(region, "ID", 0));
            if (locations != null) {
                for (JsonObject location : locations) {
                    JsonObject loc = LOCATION.copy(location);
                    JsonArray capabilities = new JsonArray();
                    for (JsonElement capabilityId : access.getAsJsonArray(String.valueOf(number(location, "ID", 0)))) {
                        JsonObject capability = find("Capability", capabilityId.getAsLong());
                        if (capability != null) {
                            JsonObject cap = CAPABILITY.copy(capability);
                            cap.addProperty("AccessType", 1);
                            capabilities.add(cap);
                        }
                    }
                    loc.add("Capability", capabilities);
                    loc.add("Entity", renderEntities(number(location, "ID", 0)));
                    locationList.add(loc);
                }
            }
            out.add("ClientLocation", locationList);
            regionList.add(out);
        }
        JsonObject reply = new JsonObject();
        reply.add("ClientRegion", regionList);
        return reply;
    }

    /** ClientLocation/Entities/[id]: the entities (with fields) of one or more locations. */
    synchronized JsonObject locationEntities(String ids) {
        JsonArray locations = new JsonArray();
        for (long locationId : idList(ids, "id")) {
            JsonObject loc = LOCATION.copy(location(locationId));
            loc.add("Entity", renderEntities(locationId));
            locations.add(loc);
        }
        return commonResult(locations);
    }

    /**
     * ClientLocation/EntityGrievances/[id]?status&entityID&start&end&pageNumber&records&sortField&sortOrder:
     * one page of the grievances matching the filters, grouped by location; an empty page has no
     * location at all.
     */
    synchronized JsonObject locationGrievances(String ids, Map<String, String> query) {
        Set<Long> locationIds = new LinkedHashSet<>(idList(ids, "id"));
        for (long locationId : locationIds) {
            location(locationId);
        }
        String statusText = query.containsKey("status") ? query.get("status") : "";
        Set<Long> statuses = statusText.trim().isEmpty() ? null : new LinkedHashSet<>(idList(statusText, "status"));
        long entityId = queryNumber(query, "entityID", -1);
        LocalDateTime start = queryDay(query, "start", false);
        LocalDateTime end = queryDay(query, "end", true);
        long pageNumber = Math.max(1, queryNumber(query, "pageNumber", 1));
        long records = queryNumber(query, "records", 20);
        if (records <= 0) {
            records = 20;
        }
        final String sortField = query.containsKey("sortField") && !query.get("sortField").trim().isEmpty() ? query.get("sortField").trim() : "ID";
        final boolean descending = queryNumber(query, "sortOrder", 1) < 0;

        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject grievance : rows("EntityGrievance")) {
            if (!locationIds.contains(number(grievance, "ClientLocationID", 0))
                    || (statuses != null && !statuses.contains(number(grievance, "ClientGrievanceStatusID", 0)))
                    || (entityId > 0 && number(grievance, "EntityID", 0) != entityId)) {
                continue;
            }
            LocalDateTime requested = parseDateTime(text(grievance, "RequestDate"));
            if ((start != null || end != null) && requested == null) {
                continue;
            }
            if ((start != null && requested.isBefore(start)) || (end != null && requested.isAfter(end))) {
                continue;
            }
            matches.add(grievance);
        }
        if (!matches.isEmpty() && !GRIEVANCE.has(sortField) && !"EntityName".equals(sortField)) {
            throw new ApiException(400, "Unknown sort field " + sortField + ".");
        }
        Comparator<JsonObject> order = (a, b) -> compareField(sortValue(a, sortField), sortValue(b, sortField));
        order = order.thenComparingLong(g -> number(g, "ID", 0));
        matches.sort(descending ? order.reversed() : order);

        long from = (pageNumber - 1) * records;
        Map<Long, JsonArray> pageByLocation = new LinkedHashMap<>();
        for (long i = from; i < matches.size() && i < from + records; i++) {
            JsonObject grievance = matches.get((int) i);
            long locationId = number(grievance, "ClientLocationID", 0);
            JsonArray list = pageByLocation.get(locationId);
            if (list == null) {
                list = new JsonArray();
                pageByLocation.put(locationId, list);
            }
            list.add(renderGrievance(grievance, false));
        }
        JsonArray locations = new JsonArray();
        for (Map.Entry<Long, JsonArray> entry : pageByLocation.entrySet()) {
            JsonObject loc = LOCATION.copy(location(entry.getKey()));
            loc.add("EntityGrievance", entry.getValue());
            locations.add(loc);
        }
        return commonResult(locations);
    }

    // ---------------------------------------------------------------------------------------------
    // Entity

    /** Entity/Entity/[id]/[spareid]: one entity with its fields, or the template for id ≤ 0. */
    synchronized JsonObject entity(long entityId, long locationId) {
        if (entityId <= 0) {
            JsonObject location = location(locationId);
            JsonObject template = template("EntityTemplate");
            JsonObject entity = ENTITY.copy(template);
            entity.addProperty("ID", -1);
            entity.addProperty("ClientID", number(location, "ClientID", 0));
            entity.addProperty("ClientLocationID", locationId);
            entity.add("ClientEntityField", renderFields(template, "ClientEntityField", new JsonArray(), "EntityID", -1, "ClientEntityFieldsOption", "ClientEntityFieldsID", number(location, "ClientID", 0)));
            return entityReply(location, entity);
        }
        JsonObject entity = find("Entity", entityId);
        if (entity == null) {
            throw new ApiException(404, "Entity " + entityId + " not found.");
        }
        return entityReply(location(number(entity, "ClientLocationID", 0)), renderEntity(entity, true));
    }

    /** Entity/Update: creates (ID ≤ 0 or not a number) or updates an entity and its field values. */
    synchronized JsonObject updateEntity(JsonObject body, long tokenUserId) {
        long id = number(body, "ID", -1);
        JsonObject entity;
        if (id > 0) {
            JsonObject stored = find("Entity", id);
            if (stored == null) {
                throw new ApiException(404, "Entity " + id + " not found.");
            }
            entity = stored.deepCopy();
        } else {
            JsonObject location = location(requiredNumber(body, "ClientLocationID"));
            entity = ENTITY.copy(template("EntityTemplate"));
            entity.addProperty("ID", nextId("Entity"));
            entity.addProperty("ClientID", number(location, "ClientID", 0));
            entity.addProperty("ClientLocationID", number(location, "ID", 0));
            entity.add("ClientEntityField", new JsonArray());
        }
        long clientId = number(entity, "ClientID", 0);
        if (body.has("ClientLocationID")) {
            JsonObject location = location(requiredNumber(body, "ClientLocationID"));
            if (number(location, "ClientID", 0) != clientId) {
                throw new ApiException(400, "Location " + number(location, "ID", 0) + " belongs to another client.");
            }
            entity.addProperty("ClientLocationID", number(location, "ID", 0));
        }
        setReference(entity, body, "ClientEntityCategoryID", "ClientEntityCategory", clientId);
        setVendor(entity, body, clientId);
        setReference(entity, body, "ClientPaymentID", "ClientPayment", clientId);
        setText(entity, body, "Code");
        setText(entity, body, "Name");
        setText(entity, body, "Description");
        setDate(entity, body, "PurchasedDate");
        setDate(entity, body, "MaintenanceDate");
        if (text(entity, "Name").trim().isEmpty()) {
            throw new ApiException(400, "Name can't be blank.");
        }
        applyFieldValues(entity, body, "ClientEntityField", template("EntityTemplate"), "ClientEntityFieldsOption");
        if (text(entity, "Code").isEmpty()) {
            entity.addProperty("Code", "E-" + number(entity, "ID", 0));
        }
        entity.addProperty("UpdatedBy", actingUser(body, tokenUserId));
        entity.addProperty("UpdatedDate", now());
        store("Entity", entity);
        return entityReply(location(number(entity, "ClientLocationID", 0)), renderEntity(entity, true));
    }

    /** Entity/Incidents/[id]/[spareid]?start&end: an entity's incidents starting in the range. */
    synchronized JsonObject entityIncidents(long entityId, long locationId, Map<String, String> query) {
        JsonObject entity = find("Entity", entityId);
        if (entity == null) {
            throw new ApiException(404, "Entity " + entityId + " not found.");
        }
        LocalDateTime start = queryDay(query, "start", false);
        LocalDateTime end = queryDay(query, "end", true);
        List<JsonObject> incidents = new ArrayList<>();
        for (JsonObject incident : rows("EntityIncident")) {
            if (number(incident, "EntityID", 0) != entityId) {
                continue;
            }
            LocalDateTime starts = parseDateTime(text(incident, "StartDate"));
            if ((start != null || end != null) && starts == null) {
                continue;
            }
            if ((start != null && starts.isBefore(start)) || (end != null && starts.isAfter(end))) {
                continue;
            }
            incidents.add(incident);
        }
        incidents.sort(Comparator.comparing((JsonObject i) -> text(i, "StartDate")).thenComparingLong(i -> number(i, "ID", 0)));
        return incidentReply(entity, incidents);
    }

    // ---------------------------------------------------------------------------------------------
    // EntityGrievance

    /** EntityGrievance/EntityGrievance/[id]/[spareid]: a grievance with fields and notes, or the template. */
    synchronized JsonObject grievance(long grievanceId, long locationId, long tokenUserId) {
        if (grievanceId <= 0) {
            JsonObject location = location(locationId);
            JsonObject template = template("EntityGrievanceTemplate");
            JsonObject grievance = GRIEVANCE.copy(template);
            grievance.addProperty("EntityName", "");
            grievance.addProperty("ID", -1);
            grievance.addProperty("ClientID", number(location, "ClientID", 0));
            grievance.addProperty("ClientLocationID", locationId);
            LocalDateTime now = LocalDateTime.now().withNano(0);
            grievance.addProperty("RequestDate", now.format(DATE_TIME));
            grievance.addProperty("RequestBy", userName(find("ClientUser", tokenUserId)));
            grievance.addProperty("DueDate", now.plusHours(number(template, "DueInHours", 48)).format(DATE_TIME));
            grievance.add("ClientGrievanceField", renderFields(template, "ClientGrievanceField", new JsonArray(), "EntityGrievanceID", -1, "ClientGrievanceFieldsOption", "ClientGrievanceFieldsID", number(location, "ClientID", 0)));
            grievance.add("EntityGrievanceNote", new JsonArray());
            return grievanceReply(location, grievance);
        }
        return grievanceReply(storedGrievance(grievanceId));
    }

    /** EntityGrievance/Update: creates (ID ≤ 0) or updates a grievance and its field values. */
    synchronized JsonObject updateGrievance(JsonObject body, long tokenUserId) {
        long userId = actingUser(body, tokenUserId);
        long id = number(body, "ID", -1);
        JsonObject grievance;
        if (id > 0) {
            grievance = storedGrievance(id).deepCopy();
        } else {
            JsonObject location = location(requiredNumber(body, "ClientLocationID"));
            JsonObject template = template("EntityGrievanceTemplate");
            grievance = GRIEVANCE.copy(template);
            grievance.addProperty("ID", nextId("EntityGrievance"));
            grievance.addProperty("ClientID", number(location, "ClientID", 0));
            grievance.addProperty("ClientLocationID", number(location, "ID", 0));
            grievance.addProperty("RequestDate", now());
            grievance.addProperty("RequestBy", userName(find("ClientUser", userId)));
            grievance.addProperty("DueDate", LocalDateTime.now().withNano(0).plusHours(number(template, "DueInHours", 48)).format(DATE_TIME));
            grievance.add("ClientGrievanceField", new JsonArray());
            grievance.add("EntityGrievanceNote", new JsonArray());
        }
        long clientId = number(grievance, "ClientID", 0);
        if (body.has("ClientLocationID")) {
            JsonObject location = location(requiredNumber(body, "ClientLocationID"));
            if (number(location, "ClientID", 0) != clientId) {
                throw new ApiException(400, "Location " + number(location, "ID", 0) + " belongs to another client.");
            }
            grievance.addProperty("ClientLocationID", number(location, "ID", 0));
        }
        if (body.has("EntityID")) {
            long entityId = number(body, "EntityID", -1);
            if (entityId > 0) {
                JsonObject entity = find("Entity", entityId);
                if (entity == null || number(entity, "ClientLocationID", 0) != number(grievance, "ClientLocationID", 0)) {
                    throw new ApiException(400, "Entity " + entityId + " is not at location " + number(grievance, "ClientLocationID", 0) + ".");
                }
            }
            grievance.addProperty("EntityID", entityId > 0 ? entityId : -1);
        }
        setReference(grievance, body, "ClientEntityGrievanceCategoryID", "ClientEntityGrievanceCategory", clientId);
        setVendor(grievance, body, clientId);
        setReference(grievance, body, "ClientPaymentID", "ClientPayment", clientId);
        setReference(grievance, body, "ClientGrievancePriorityID", "ClientGrievancePriority", clientId);
        if (body.has("ClientGrievanceStatusID")) {
            JsonObject status = find("ClientGrievanceStatus", number(body, "ClientGrievanceStatusID", -1));
            if (status == null || number(status, "ClientID", 0) != clientId) {
                throw new ApiException(400, "Unknown ClientGrievanceStatusID " + text(body, "ClientGrievanceStatusID") + ".");
            }
            grievance.addProperty("ClientGrievanceStatusID", number(status, "ID", 0));
        }
        if (body.has("Severity")) {
            grievance.addProperty("Severity", requiredNumber(body, "Severity"));
        }
        setText(grievance, body, "Code");
        setText(grievance, body, "Name");
        setText(grievance, body, "Description");
        setDate(grievance, body, "DueDate");
        setDate(grievance, body, "AttendedDate");
        if (text(grievance, "Name").trim().isEmpty()) {
            throw new ApiException(400, "Name can't be blank.");
        }
        applyFieldValues(grievance, body, "ClientGrievanceField", template("EntityGrievanceTemplate"), "ClientGrievanceFieldsOption");
        JsonObject status = find("ClientGrievanceStatus", number(grievance, "ClientGrievanceStatusID", 0));
        checkMandatoryFields(grievance, number(grievance, "ClientGrievanceStatusID", 0));
        if (status != null && number(status, "Type", 0) == STATUS_RESOLVED) {
            if (text(grievance, "ResolutionDate").isEmpty()) {
                grievance.addProperty("ResolutionDate", now());
                grievance.addProperty("ResolutionBy", userName(find("ClientUser", userId)));
            }
        } else {
            grievance.addProperty("ResolutionDate", "");
            grievance.addProperty("ResolutionBy", "");
        }
        if (text(grievance, "Code").isEmpty()) {
            grievance.addProperty("Code", "G-" + number(grievance, "ID", 0));
        }
        grievance.addProperty("SendEmail", text(body, "SendEmail"));
        grievance.addProperty("UpdatedBy", userId);
        grievance.addProperty("UpdatedDate", now());
        store("EntityGrievance", grievance);
        return grievanceReply(grievance);
    }

    /** EntityGrievance/UpdateNote: appends a note to a grievance. */
    synchronized JsonObject updateNote(JsonObject body, long tokenUserId) {
        JsonObject grievance = storedGrievance(requiredNumber(body, "EntityGrievanceID"));
        String text = text(body, "Note");
        if (text.trim().isEmpty()) {
            throw new ApiException(400, "Note can't be blank.");
        }
        long userId = actingUser(body, tokenUserId);
        long noteId = 0;
        for (JsonObject other : rows("EntityGrievance")) {
            for (JsonObject note : objects(other, "EntityGrievanceNote")) {
                noteId = Math.max(noteId, number(note, "ID", 0));
            }
        }
        JsonObject note = new JsonObject();
        note.addProperty("ID", noteId + 1);
        note.addProperty("Note", text);
        note.addProperty("NotedBy", userId);
        note.addProperty("NotedByName", userName(find("ClientUser", userId)));
        note.addProperty("NotedDate", now());
        if (!grievance.has("EntityGrievanceNote") || !grievance.get("EntityGrievanceNote").isJsonArray()) {
            grievance.add("EntityGrievanceNote", new JsonArray());
        }
        grievance.getAsJsonArray("EntityGrievanceNote").add(note);
        return grievanceReply(grievance);
    }

    // ---------------------------------------------------------------------------------------------
    // EntityIncident

    /** EntityIncident/EntityIncident/[id]/[spareid]. */
    synchronized JsonObject incident(long incidentId) {
        JsonObject incident = find("EntityIncident", incidentId);
        if (incident == null) {
            throw new ApiException(404, "Incident " + incidentId + " not found.");
        }
        JsonObject entity = find("Entity", number(incident, "EntityID", 0));
        List<JsonObject> one = new ArrayList<>();
        one.add(incident);
        return incidentReply(entity, one);
    }

    /** EntityIncident/Update: creates (ID ≤ 0) or updates an incident. */
    synchronized JsonObject updateIncident(JsonObject body, long tokenUserId) {
        long id = number(body, "ID", -1);
        JsonObject incident;
        if (id > 0) {
            JsonObject stored = find("EntityIncident", id);
            if (stored == null) {
                throw new ApiException(404, "Incident " + id + " not found.");
            }
            incident = stored.deepCopy();
        } else {
            incident = new JsonObject();
            incident.addProperty("ID", nextId("EntityIncident"));
            incident.addProperty("RequestDate", now());
            incident.addProperty("StartDateTimeZone", "");
            incident.addProperty("EndDateTimeZone", "");
            incident.addProperty("CalenderEventID", "");
        }
        long entityId = body.has("EntityID") ? number(body, "EntityID", -1) : number(incident, "EntityID", -1);
        JsonObject entity = find("Entity", entityId);
        if (entity == null) {
            throw new ApiException(400, "Unknown EntityID " + entityId + ".");
        }
        long locationId = number(entity, "ClientLocationID", 0);
        if (body.has("ClientLocationID") && number(body, "ClientLocationID", -1) != locationId) {
            throw new ApiException(400, "Entity " + entityId + " is not at location " + text(body, "ClientLocationID") + ".");
        }
        incident.addProperty("EntityID", entityId);
        incident.addProperty("ClientLocationID", locationId);
        incident.addProperty("ClientID", number(entity, "ClientID", 0));
        setText(incident, body, "Code");
        setText(incident, body, "Name");
        setText(incident, body, "Description");
        setText(incident, body, "Location");
        setDate(incident, body, "StartDate");
        setDate(incident, body, "EndDate");
        setText(incident, body, "CalenderEventID");
        if (text(incident, "Name").trim().isEmpty()) {
            throw new ApiException(400, "Name can't be blank.");
        }
        LocalDateTime starts = parseDateTime(text(incident, "StartDate"));
        LocalDateTime ends = parseDateTime(text(incident, "EndDate"));
        if (starts == null || ends == null) {
            throw new ApiException(400, "StartDate and EndDate are required.");
        }
        if (ends.isBefore(starts)) {
            throw new ApiException(400, "EndDate must not be before StartDate.");
        }
        incident.addProperty("RequestBy", actingUser(body, tokenUserId));
        if (text(incident, "Code").isEmpty()) {
            incident.addProperty("Code", "I-" + number(incident, "ID", 0));
        }
        store("EntityIncident", incident);
        List<JsonObject> one = new ArrayList<>();
        one.add(incident);
        return incidentReply(entity, one);
    }

    // ---------------------------------------------------------------------------------------------
    // Tokens and reads for tests

    /** The client-user id of a Bearer token, or null when the token was never handed out. */
    synchronized Long userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A fresh Bearer token for a user, as a Login would hand out; null for an unknown e-mail. */
    synchronized String issueToken(String email) {
        JsonObject user = userByEmail(email);
        return user == null ? null : newToken(user);
    }

    /** A copy of a stored record, or null. */
    synchronized JsonObject copyOf(String table, long id) {
        JsonObject record = find(table, id);
        return record == null ? null : record.deepCopy();
    }

    // ---------------------------------------------------------------------------------------------
    // Replies

    private static JsonObject commonResult(JsonArray locations) {
        JsonObject reply = new JsonObject();
        reply.add("ClientLocation", locations);
        return reply;
    }

    private static JsonObject entityReply(JsonObject location, JsonObject entity) {
        JsonObject loc = LOCATION.copy(location);
        JsonArray entities = new JsonArray();
        entities.add(entity);
        loc.add("Entity", entities);
        JsonArray locations = new JsonArray();
        locations.add(loc);
        return commonResult(locations);
    }

    private JsonObject grievanceReply(JsonObject grievance) {
        return grievanceReply(location(number(grievance, "ClientLocationID", 0)), renderGrievance(grievance, true));
    }

    private static JsonObject grievanceReply(JsonObject location, JsonObject rendered) {
        JsonObject loc = LOCATION.copy(location);
        JsonArray grievances = new JsonArray();
        grievances.add(rendered);
        loc.add("EntityGrievance", grievances);
        JsonArray locations = new JsonArray();
        locations.add(loc);
        return commonResult(locations);
    }

    private JsonObject incidentReply(JsonObject entity, List<JsonObject> incidents) {
        JsonObject out = renderEntity(entity, false);
        JsonArray list = new JsonArray();
        for (JsonObject incident : incidents) {
            list.add(INCIDENT.copy(incident));
        }
        out.add("EntityIncident", list);
        JsonObject loc = LOCATION.copy(location(number(entity, "ClientLocationID", 0)));
        JsonArray entities = new JsonArray();
        entities.add(out);
        loc.add("Entity", entities);
        JsonArray locations = new JsonArray();
        locations.add(loc);
        return commonResult(locations);
    }

    private JsonObject renderRegion(JsonObject region) {
        JsonObject out = REGION.copy(region);
        StringBuilder leveled = new StringBuilder(text(region, "Name"));
        int level = 1;
        Set<Long> seen = new LinkedHashSet<>();
        for (JsonObject parent = find("ClientRegion", number(region, "ParentID", -1)); parent != null && seen.add(number(parent, "ID", 0)); parent = find("ClientRegion", number(parent, "ParentID", -1))) {
            leveled.insert(0, text(parent, "Name") + " / ");
            level++;
        }
        out.addProperty("LeveledName", leveled.toString());
        out.addProperty("Level", level);
        return out;
    }

    private int regionLevel(JsonObject region) {
        int level = 1;
        Set<Long> seen = new LinkedHashSet<>();
        for (JsonObject parent = find("ClientRegion", number(region, "ParentID", -1)); parent != null && seen.add(number(parent, "ID", 0)); parent = find("ClientRegion", number(parent, "ParentID", -1))) {
            level++;
        }
        return level;
    }

    /** The entities of a location (ID ascending), each with its fields. */
    private JsonArray renderEntities(long locationId) {
        JsonArray list = new JsonArray();
        for (JsonObject entity : sorted(rows("Entity"), "ID")) {
            if (number(entity, "ClientLocationID", 0) == locationId) {
                list.add(renderEntity(entity, true));
            }
        }
        return list;
    }

    private JsonObject renderEntity(JsonObject entity, boolean withFields) {
        JsonObject out = ENTITY.copy(entity);
        if (withFields) {
            out.add("ClientEntityField", renderFields(template("EntityTemplate"), "ClientEntityField", array(entity, "ClientEntityField"), "EntityID", number(entity, "ID", 0), "ClientEntityFieldsOption", "ClientEntityFieldsID", number(entity, "ClientID", 0)));
        }
        return out;
    }

    private JsonObject renderGrievance(JsonObject grievance, boolean withDetails) {
        JsonObject out = GRIEVANCE.copy(grievance);
        JsonObject entity = find("Entity", number(grievance, "EntityID", 0));
        out.addProperty("EntityName", entity == null ? "" : text(entity, "Name"));
        if (withDetails) {
            long id = number(grievance, "ID", 0);
            out.add("ClientGrievanceField", renderFields(template("EntityGrievanceTemplate"), "ClientGrievanceField", array(grievance, "ClientGrievanceField"), "EntityGrievanceID", id, "ClientGrievanceFieldsOption", "ClientGrievanceFieldsID", number(grievance, "ClientID", 0)));
            List<JsonObject> notes = sorted(objects(grievance, "EntityGrievanceNote"), "ID");
            JsonArray noteList = new JsonArray();
            for (JsonObject note : notes) {
                JsonObject n = NOTE.copy(note);
                n.addProperty("EntityGrievanceID", id);
                noteList.add(n);
            }
            out.add("EntityGrievanceNote", noteList);
        }
        return out;
    }

    /**
     * The client's field definitions of a template, each with the owner's value (or "") and its
     * options.
     */
    private static JsonArray renderFields(JsonObject template, String fieldKey, JsonArray values, String ownerKey, long ownerId, String optionKey, String optionOwnerKey, long clientId) {
        Map<Long, String> valueById = new HashMap<>();
        for (JsonElement value : values) {
            if (value.isJsonObject()) {
                valueById.put(number(value.getAsJsonObject(), "ID", 0), text(value.getAsJsonObject(), "Value"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject definition : objects(template, fieldKey)) {
            if (number(definition, "ClientID", clientId) != clientId) {
                continue;
            }
            long fieldId = number(definition, "ID", 0);
            JsonObject field = FIELD.copy(definition);
            field.addProperty(ownerKey, ownerId);
            String value = valueById.get(fieldId);
            field.addProperty("Value", value == null ? "" : value);
            JsonArray options = new JsonArray();
            for (JsonObject option : objects(definition, optionKey)) {
                JsonObject o = OPTION.copy(option);
                o.addProperty(optionOwnerKey, fieldId);
                options.add(o);
            }
            field.add(optionKey, options);
            list.add(field);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------
    // Applying updates

    /** Copies the children's values onto the record (FieldType 2: an option id of the field or -1 = none). */
    private static void applyFieldValues(JsonObject record, JsonObject body, String fieldKey, JsonObject template, String optionKey) {
        if (!body.has(fieldKey)) {
            return;
        }
        if (!body.get(fieldKey).isJsonArray()) {
            throw new ApiException(400, fieldKey + " must be a list.");
        }
        JsonArray values = array(record, fieldKey);
        for (JsonElement element : body.getAsJsonArray(fieldKey)) {
            if (!element.isJsonObject()) {
                throw new ApiException(400, fieldKey + " entries must be objects.");
            }
            JsonObject child = element.getAsJsonObject();
            long fieldId = number(child, "ID", 0);
            JsonObject definition = null;
            for (JsonObject candidate : objects(template, fieldKey)) {
                if (number(candidate, "ID", 0) == fieldId) {
                    definition = candidate;
                }
            }
            if (definition == null) {
                throw new ApiException(400, "Unknown field " + text(child, "ID") + ".");
            }
            String value = text(child, "Value");
            if (number(definition, "FieldType", 1) == 2) {
                long optionId = value.trim().isEmpty() ? -1 : number(child, "Value", Long.MIN_VALUE);
                boolean known = false;
                for (JsonObject option : objects(definition, optionKey)) {
                    known |= number(option, "ID", 0) == optionId;
                }
                if (optionId > 0 && !known || optionId == Long.MIN_VALUE) {
                    throw new ApiException(400, "Unknown option " + value + " of field " + text(definition, "Name") + ".");
                }
                value = optionId > 0 ? String.valueOf(optionId) : "";
            }
            JsonObject stored = null;
            for (JsonElement existing : values) {
                if (existing.isJsonObject() && number(existing.getAsJsonObject(), "ID", 0) == fieldId) {
                    stored = existing.getAsJsonObject();
                }
            }
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("ID", fieldId);
                values.add(stored);
            }
            stored.addProperty("Value", value);
        }
    }

    /** A text field whose IsMandatoryCondition lists the status must have a value. */
    private void checkMandatoryFields(JsonObject grievance, long statusId) {
        JsonArray values = array(grievance, "ClientGrievanceField");
        for (JsonObject definition : objects(template("EntityGrievanceTemplate"), "ClientGrievanceField")) {
            String condition = text(definition, "IsMandatoryCondition").trim();
            if (condition.isEmpty() || number(definition, "FieldType", 1) != 1) {
                continue;
            }
            boolean required = false;
            try {
                for (JsonElement rule : JsonParser.parseString(condition).getAsJsonArray()) {
                    JsonObject r = rule.getAsJsonObject();
                    if ("ClientGrievanceStatusID".equals(text(r, "FieldName"))) {
                        for (JsonElement v : r.getAsJsonArray("FieldValue")) {
                            required |= String.valueOf(statusId).equals(v.getAsString().trim());
                        }
                    }
                }
            } catch (RuntimeException malformed) {
                continue;
            }
            if (!required) {
                continue;
            }
            String value = "";
            for (JsonElement stored : values) {
                if (stored.isJsonObject() && number(stored.getAsJsonObject(), "ID", 0) == number(definition, "ID", 0)) {
                    value = text(stored.getAsJsonObject(), "Value");
                }
            }
            if (value.trim().isEmpty()) {
                throw new ApiException(400, text(definition, "Name") + " can't be blank.");
            }
        }
    }

    /** Sets a reference id: -1 (or ≤ 0) = none, else a row of the table of the same client. */
    private void setReference(JsonObject record, JsonObject body, String key, String table, long clientId) {
        if (!body.has(key)) {
            return;
        }
        long id = number(body, key, Long.MIN_VALUE);
        if (id == Long.MIN_VALUE) {
            throw new ApiException(400, key + " must be a number.");
        }
        if (id > 0) {
            JsonObject row = find(table, id);
            if (row == null || number(row, "ClientID", 0) != clientId) {
                throw new ApiException(400, "Unknown " + key + " " + id + ".");
            }
        }
        record.addProperty(key, id > 0 ? id : -1);
    }

    /** The vendor: -1 = none, -1001 = "not applicable", else a vendor of the client. */
    private void setVendor(JsonObject record, JsonObject body, long clientId) {
        String key = "ClientLocationVendorID";
        if (!body.has(key)) {
            return;
        }
        long id = number(body, key, Long.MIN_VALUE);
        if (id == NO_VENDOR) {
            record.addProperty(key, NO_VENDOR);
            return;
        }
        setReference(record, body, key, "ClientLocationVendor", clientId);
    }

    private static void setText(JsonObject record, JsonObject body, String key) {
        if (body.has(key)) {
            record.addProperty(key, text(body, key));
        }
    }

    /** A body date: "yyyy-MM-dd HH:mm:ss" (or with T); empty or year ≤ 1900 = not set (""). */
    private static void setDate(JsonObject record, JsonObject body, String key) {
        if (!body.has(key)) {
            return;
        }
        String value = text(body, key).trim();
        if (value.isEmpty()) {
            record.addProperty(key, "");
            return;
        }
        LocalDateTime date = parseDateTime(value);
        if (date == null) {
            throw new ApiException(400, key + " must be a date as yyyy-MM-dd HH:mm:ss.");
        }
        record.addProperty(key, date.getYear() <= 1900 ? "" : date.format(DATE_TIME));
    }

    /** The body's UserID when it names a user, else the token's user. */
    private long actingUser(JsonObject body, long tokenUserId) {
        long userId = number(body, "UserID", -1);
        return find("ClientUser", userId) != null ? userId : tokenUserId;
    }

    private void store(String table, JsonObject record) {
        JsonArray rows = table(table);
        long id = number(record, "ID", 0);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).isJsonObject() && number(rows.get(i).getAsJsonObject(), "ID", 0) == id) {
                rows.set(i, record);
                return;
            }
        }
        rows.add(record);
    }

    private long nextId(String table) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            max = Math.max(max, number(row, "ID", 0));
        }
        return max + 1;
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, number(user, "ID", 0));
        return token;
    }

    // ---------------------------------------------------------------------------------------------
    // Lookups

    private JsonArray table(String name) {
        JsonElement element = data.get(name);
        if (element == null || !element.isJsonArray()) {
            JsonArray empty = new JsonArray();
            data.add(name, empty);
            return empty;
        }
        return element.getAsJsonArray();
    }

    private List<JsonObject> rows(String name) {
        return objects(data, name);
    }

    private JsonObject find(String table, long id) {
        for (JsonObject row : rows(table)) {
            if (row.has("ID") && number(row, "ID", Long.MIN_VALUE) == id) {
                return row;
            }
        }
        return null;
    }

    private JsonObject template(String name) {
        JsonElement element = data.get(name);
        if (element == null || !element.isJsonObject()) {
            throw new ApiException(500, "The data file has no " + name + ".");
        }
        return element.getAsJsonObject();
    }

    private JsonObject location(long id) {
        JsonObject location = find("ClientLocation", id);
        if (location == null) {
            throw new ApiException(404, "Location " + id + " not found.");
        }
        return location;
    }

    private JsonObject storedGrievance(long id) {
        JsonObject grievance = find("EntityGrievance", id);
        if (grievance == null) {
            throw new ApiException(404, "Grievance " + id + " not found.");
        }
        return grievance;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : rows("ClientUser")) {
            if (text(user, "Email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private static String userName(JsonObject user) {
        return user == null ? "" : (text(user, "FirstName") + " " + text(user, "LastName")).trim();
    }

    // ---------------------------------------------------------------------------------------------
    // JSON and value helpers

    /** Numbers may come as JSON numbers or as strings ("42", "-1", "2.0"). */
    static long number(JsonObject object, String key, long fallback) {
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return fallback;
        }
        String value = element.getAsString().trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException notWhole) {
            try {
                double d = Double.parseDouble(value);
                return d == Math.rint(d) ? (long) d : fallback;
            } catch (NumberFormatException notNumber) {
                return fallback;
            }
        }
    }

    private static double decimal(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return 0;
        }
        try {
            return Double.parseDouble(element.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A value as text; missing or null gives "". */
    static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    private long requiredNumber(JsonObject body, String key) {
        long value = number(body, key, Long.MIN_VALUE);
        if (value == Long.MIN_VALUE) {
            throw new ApiException(400, key + " must be a number.");
        }
        return value;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || !element.isJsonArray()) {
            JsonArray empty = new JsonArray();
            object.add(key, empty);
            return empty;
        }
        return element.getAsJsonArray();
    }

    private static List<JsonObject> objects(JsonObject object, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement element = object == null ? null : object.get(key);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String key) {
        rows.sort(Comparator.comparingLong(r -> number(r, key, 0)));
        return rows;
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> list = new ArrayList<>();
        JsonElement element = object == null ? null : object.get(key);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    private static JsonArray stringArray(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /** Comma list of ids ("12,15,19"); empty or not numbers → 400. */
    private static List<Long> idList(String text, String name) {
        List<Long> ids = new ArrayList<>();
        for (String part : text.split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                throw new ApiException(400, name + " must be a comma list of numbers, not \"" + text + "\".");
            }
        }
        if (ids.isEmpty()) {
            throw new ApiException(400, name + " is missing.");
        }
        return ids;
    }

    private static long queryNumber(Map<String, String> query, String key, long fallback) {
        String value = query.get(key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(400, key + " must be a number.");
        }
    }

    /** A dd-MM-yyyy bound: start of the day, or the end of the day for an end; absent / year ≤ 1900 = no bound. */
    private static LocalDateTime queryDay(Map<String, String> query, String key, boolean endOfDay) {
        String value = query.get(key);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String day = value.trim();
        if (day.length() > 10) {
            day = day.substring(0, 10);
        }
        LocalDate date;
        try {
            date = LocalDate.parse(day, DAY);
        } catch (DateTimeParseException e) {
            throw new ApiException(400, key + " must be a date as dd-MM-yyyy.");
        }
        if (date.getYear() <= 1900) {
            return null;
        }
        return endOfDay ? date.atTime(23, 59, 59) : date.atStartOfDay();
    }

    static LocalDateTime parseDateTime(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim().replace('T', ' ');
        if (text.length() > 19) {
            text = text.substring(0, 19);
        }
        try {
            return LocalDateTime.parse(text, DATE_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(DATE_TIME);
    }

    private Object sortValue(JsonObject grievance, String field) {
        if ("EntityName".equals(field)) {
            JsonObject entity = find("Entity", number(grievance, "EntityID", 0));
            return entity == null ? "" : text(entity, "Name");
        }
        JsonElement element = grievance.get(field);
        if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            return element.getAsDouble();
        }
        return element == null || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    private static int compareField(Object a, Object b) {
        if (a instanceof Double && b instanceof Double) {
            return Double.compare((Double) a, (Double) b);
        }
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    /** Moves every "yyyy-MM-dd HH:mm:ss" text inside the element by whole days. */
    private static void shiftDates(JsonElement element, long days) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new ArrayList<>(object.keySet())) {
                JsonElement value = object.get(key);
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && DATE_TIME_TEXT.matcher(value.getAsString()).matches()) {
                    object.add(key, new JsonPrimitive(LocalDateTime.parse(value.getAsString(), DATE_TIME).plusDays(days).format(DATE_TIME)));
                } else {
                    shiftDates(value, days);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                shiftDates(item, days);
            }
        }
    }

    /** The keys of one reply object by JSON type; missing values become 0 / 0.0 / "". */
    private static final class Shape {
        private final String[] whole;
        private final String[] decimals;
        private final String[] texts;

        Shape(String[] whole, String[] decimals, String[] texts) {
            this.whole = whole;
            this.decimals = decimals;
            this.texts = texts;
        }

        JsonObject copy(JsonObject source) {
            JsonObject out = new JsonObject();
            for (String key : whole) {
                out.addProperty(key, number(source, key, 0));
            }
            for (String key : decimals) {
                out.addProperty(key, decimal(source, key));
            }
            for (String key : texts) {
                out.addProperty(key, text(source, key));
            }
            return out;
        }

        boolean has(String key) {
            for (String[] keys : new String[][]{whole, decimals, texts}) {
                for (String k : keys) {
                    if (k.equals(key)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** An error reply: HTTP status and the StatusResult Description. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiException(int status, String description) {
            super(description);
            this.status = status;
        }
    }
}
