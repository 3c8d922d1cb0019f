// Stand-in for the phone's contacts (com.android.contacts) and call-log (call_log) providers: one
// ContentProvider on SQLite with just the URIs and columns the app uses. The caller's projection,
// selection, arguments and sort order run through SQLite; with no order asked, the call log comes in
// the phone provider's default order. The start example and the tests register it with
// Robolectric.setupContentProvider and fill it with load().
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PhoneProvider extends ContentProvider {

    private static final String[] TABLES = {"calls", "contacts", "phones", "raw_contacts", "data"};
    private static final int CALLS = 0, CONTACTS = 1;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only directory URIs match; item URIs such as calls/5, which the real providers accept,
        // throw here.
        URIS.addURI(CallLog.AUTHORITY, "calls", CALLS);
        URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", 2);
        URIS.addURI(ContactsContract.AUTHORITY, "raw_contacts", 3);
        URIS.addURI(ContactsContract.AUTHORITY, "data", 4);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // In memory: rows last only as long as this provider object, unlike the phone's stored
        // data.
        db = SQLiteDatabase.create(null);
        // Only these columns exist; asking for others the real call log has, such as name, fails
        // here.
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER,"
                + " duration INTEGER)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT,"
                + " starred INTEGER NOT NULL DEFAULT 0, photo_thumb_uri TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER NOT NULL, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT)");
        // One contact per raw contact; its display name is its structured name row.
        db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, n.data1 AS display_name, r.starred AS starred,"
                + " r.photo_thumb_uri AS photo_thumb_uri FROM raw_contacts r LEFT JOIN data n"
                + " ON n.raw_contact_id = r._id AND n.mimetype = 'vnd.android.cursor.item/name'");
        // contact_id always equals raw_contact_id here, since no raw contacts are aggregated,
        // unlike the real provider.
        db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, c._id AS contact_id, d.raw_contact_id AS raw_contact_id,"
                + " c.display_name AS display_name, c.starred AS starred, c.photo_thumb_uri AS photo_thumb_uri,"
                + " d.data1 AS data1, d.data2 AS data2 FROM data d JOIN contacts c ON c._id = d.raw_contact_id"
                + " WHERE d.mimetype = 'vnd.android.cursor.item/phone_v2'");
        return true;
    }

    /**
     * Adds the rows of a data file: "contact|name|number|starred 0 or 1|photo file beside it or empty"
     * and "call|number|type|date in ms|duration in s"; lines starting with # are skipped.
     */
    public void load(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath())) {
            String[] f = line.split("\\|", -1);
            ContentValues values = new ContentValues();
            if (f[0].equals("contact")) {
                values.put("starred", Integer.parseInt(f[3]));
                if (!f[4].isEmpty()) {
                    values.put("photo_thumb_uri", Uri.fromFile(new File(file.getParentFile(), f[4])).toString());
                }
                long id = db.insert("raw_contacts", null, values);
                addData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, f[1]);
                addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, f[2]);
            } else if (f[0].equals("call")) {
                values.put("number", f[1]);
                values.put("type", Integer.parseInt(f[2]));
                values.put("date", Long.parseLong(f[3]));
                values.put("duration", Long.parseLong(f[4]));
                db.insert("calls", null, values);
            }
        }
    }

    private void addData(long rawContactId, String mimetype, String value) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", rawContactId);
        values.put("mimetype", mimetype);
        values.put("data1", value);
        db.insert("data", null, values);
    }

    private static String table(Uri uri) {
        int match = URIS.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (sortOrder == null && URIS.match(uri) == CALLS) {
            sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    /** Contacts is a view: its rows' own columns, such as starred, are written to their raw contacts. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (URIS.match(uri) != CONTACTS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return db.update("raw_contacts", values, "_id IN (SELECT _id FROM contacts WHERE " + selection + ")",
                selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The real providers delete rows.
        throw new UnsupportedOperationException("The app deletes nothing");
    }

    @Override
    public String getType(Uri uri) {
        // The real providers return MIME types here, such as the call log's directory type.
        return null;
    }
}
