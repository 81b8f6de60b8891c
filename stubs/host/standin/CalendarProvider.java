/*
 * Stand-in for the device calendar's content provider (authority com.android.calendar), which
 * Core/GoogleCalendar writes incident events and their reminders into. Robolectric has no such
 * provider; the tests and the start register this one with
 * Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps the tables "calendars" (one calendar, _id 1, as on a device), "events" and "reminders" in
 * memory, rows by _id. URIs are content://com.android.calendar/TABLE or .../TABLE/ID. A selection may
 * be null or "column = ?" / "column = value" clauses joined by AND.
 */
public class CalendarProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.calendar";

    private final Map<String, TreeMap<Long, ContentValues>> tables = new TreeMap<>();

    @Override
    public boolean onCreate() {
        tables.put("calendars", new TreeMap<Long, ContentValues>());
        tables.put("events", new TreeMap<Long, ContentValues>());
        tables.put("reminders", new TreeMap<Long, ContentValues>());
        ContentValues calendar = new ContentValues();
        calendar.put("_id", 1L);
        calendar.put("name", "Device calendar");
        calendar.put("calendar_displayName", "Calendar");
        calendar.put("account_name", "device");
        calendar.put("account_type", "LOCAL");
        calendar.put("visible", 1);
        calendar.put("sync_events", 1);
        tables.get("calendars").put(1L, calendar);
        return true;
    }

    /**
     * In this stub sortOrder is ignored and rows always come back in ascending _id order, whereas
     * the device calendar provider applies the given SQL sort order.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = matching(uri, selection, selectionArgs);
        String[] columns = projection;
        // With a null projection this stub returns _id plus only the columns found on the matching
        // rows, so a query with no match yields a cursor with the single column _id; the device
        // provider returns every column of the table.
        if (columns == null) {
            Set<String> all = new LinkedHashSet<>();
            all.add("_id");
            for (ContentValues row : rows) {
                all.addAll(row.keySet());
            }
            columns = all.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String table = table(uri);
        String kind = table.substring(0, table.length() - 1);
        return (id(uri) == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + kind;
    }

    /** Adds a row to events or reminders; returns .../TABLE/NEW_ID. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (id(uri) != null || "calendars".equals(table)) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        TreeMap<Long, ContentValues> rows = tables.get(table);
        long id = rows.isEmpty() ? 1 : rows.lastKey() + 1;
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        row.put("_id", id);
        rows.put(id, row);
        Uri inserted = ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + table), id);
        notifyChange(inserted);
        return inserted;
    }

    /** Sets the values on every matching row; returns how many rows that was. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> rows = matching(uri, selection, selectionArgs);
        for (ContentValues row : rows) {
            Long id = row.getAsLong("_id");
            row.putAll(values);
            row.put("_id", id);
        }
        if (!rows.isEmpty()) {
            notifyChange(uri);
        }
        return rows.size();
    }

    /** Removes the matching rows (an event's reminders go with it); returns how many rows that was. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        List<ContentValues> rows = matching(uri, selection, selectionArgs);
        for (ContentValues row : rows) {
            long id = row.getAsLong("_id");
            tables.get(table).remove(id);
            if ("events".equals(table)) {
                for (Iterator<ContentValues> it = tables.get("reminders").values().iterator(); it.hasNext(); ) {
                    Long eventId = it.next().getAsLong("event_id");
                    if (eventId != null && eventId == id) {
                        it.remove();
                    }
                }
            }
        }
        if (!rows.isEmpty()) {
            notifyChange(uri);
        }
        return rows.size();
    }

    private List<ContentValues> matching(Uri uri, String selection, String[] selectionArgs) {
        TreeMap<Long, ContentValues> rows = tables.get(table(uri));
        Long id = id(uri);
        List<String[]> clauses = clauses(selection, selectionArgs);
        List<ContentValues> result = new ArrayList<>();
        for (ContentValues row : rows.values()) {
            if (id != null && !id.equals(row.getAsLong("_id"))) {
                continue;
            }
            boolean all = true;
            for (String[] clause : clauses) {
                Object value = row.get(clause[0]);
                // Each clause compares the stored value's string form with the clause text, so a
                // stored 1L matches "1". The device provider instead evaluates the selection as
                // SQL in SQLite, so it also understands operators and forms that this stub rejects
                // or matches differently.
                all &= value != null && String.valueOf(value).equals(clause[1]);
            }
            if (all) {
                result.add(row);
            }
        }
        return result;
    }

    /** "a = ? AND b = 2" → [[a, arg0], [b, 2]]. */
    private static List<String[]> clauses(String selection, String[] selectionArgs) {
        List<String[]> clauses = new ArrayList<>();
        if (selection == null || selection.trim().isEmpty()) {
            return clauses;
        }
        int arg = 0;
        for (String part : selection.split("(?i)\\s+AND\\s+")) {
            String[] sides = part.trim().replaceAll("^\\(+|\\)+$", "").split("\\s*=\\s*", 2);
            if (sides.length != 2 || sides[0].isEmpty()) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            String value = sides[1].trim();
            if ("?".equals(value)) {
                if (selectionArgs == null || arg >= selectionArgs.length) {
                    throw new IllegalArgumentException("Too few selection arguments for: " + selection);
                }
                value = selectionArgs[arg++];
            } else if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            clauses.add(new String[]{sides[0].trim(), value});
        }
        return clauses;
    }

    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String table = segments.isEmpty() ? "" : segments.get(0).toLowerCase(Locale.ROOT);
        if (!tables.containsKey(table) || segments.size() > 2) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static Long id(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        try {
            return Long.parseLong(segments.get(1));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
