// Stand-in for the phone's contacts store (ContactsContract.AUTHORITY), which Robolectric lacks.
// An in-memory SQLite store serving raw contacts, data rows, the phone list and the star flag.
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsStoreProvider extends ContentProvider {
    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int CONTACTS = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
    }

    // One contact per raw contact. Names sort case-insensitively through the sort_key collation.
    // The mimetypes are those of Phone and Photo (CommonDataKinds) rows.
    private static final String[] SCHEMA = {
        """
        CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,
            account_name TEXT, display_name TEXT, starred INTEGER NOT NULL DEFAULT 0)
        """,
        """
        CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,
            raw_contact_id INTEGER NOT NULL, mimetype TEXT, data1 TEXT, data2 TEXT, data15 BLOB)
        """,
        """
        CREATE VIEW contacts AS SELECT _id, display_name, display_name COLLATE NOCASE AS sort_key,
            starred FROM raw_contacts
        """,
        """
        CREATE VIEW phones AS SELECT _id, raw_contact_id, contact_id, display_name, sort_key,
            starred, data1, data2, photo_id,
            CASE WHEN photo_id IS NULL THEN NULL
                ELSE 'content://com.android.contacts/data/' || photo_id END AS photo_uri
        FROM (SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,
                d.raw_contact_id AS contact_id, r.display_name AS display_name,
                r.display_name COLLATE NOCASE AS sort_key, r.starred AS starred,
                d.data1 AS data1, d.data2 AS data2,
                (SELECT MIN(p._id) FROM data p WHERE p.raw_contact_id = d.raw_contact_id
                    AND p.mimetype = 'vnd.android.cursor.item/photo') AS photo_id
            FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id
            WHERE d.mimetype = 'vnd.android.cursor.item/phone_v2')
        """,
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : SCHEMA) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = values == null ? new ContentValues() : values;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                // A raw contact is its own contact with the same id; the real provider aggregates
                // raw contacts and gives contacts their own ids.
                long rawId = db.insertOrThrow("raw_contacts", "account_type", row);
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId);
            case DATA:
                long dataId = db.insertOrThrow("data", null, row);
                // Only a StructuredName row sets the display name, copied as given; the real
                // provider also builds it from the name parts and from other rows such as phone or
                // email.
                if (StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype"))) {
                    ContentValues name = new ContentValues();
                    name.put("display_name", row.getAsString(StructuredName.DISPLAY_NAME));
                    db.update("raw_contacts", name, "_id = ?",
                            new String[]{String.valueOf(row.getAsLong("raw_contact_id"))});
                }
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId);
            default:
                throw new IllegalArgumentException("Unsupported uri: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match != CONTACTS && match != RAW_CONTACTS) {
            throw new IllegalArgumentException("Unsupported uri: " + uri);
        }
        // Contacts and raw contacts are the same rows here.
        return helper.getWritableDatabase().update("raw_contacts", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports zero rows, whereas the real contacts provider removes the
        // matching contacts and data.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the real provider answers with the contacts MIME types.
        return null;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                return "raw_contacts";
            case DATA:
                return "data";
            case PHONES:
                return "phones";
            case CONTACTS:
                return "contacts";
            default:
                throw new IllegalArgumentException("Unsupported uri: " + uri);
        }
    }
}
