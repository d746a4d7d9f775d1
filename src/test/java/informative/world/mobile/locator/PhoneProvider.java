/*
 * Builds an in-memory SQLite database and registers this provider under both the contacts and
 * call-log authorities. Tests call install() first and then seed rows with addContact and addCall.
 * Every query on either authority is answered from that one static database, routed by the URI's
 * first path segment. Inserts, updates and deletes made through a resolver change nothing and
 * report nothing changed.
 */
package informative.world.mobile.locator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the device's contacts and call-log providers: a few rows in an in-memory
 * database, served under the columns and paths that the app queries.
 */
public class PhoneProvider extends ContentProvider {

    /**
     * This field is shared by every registered instance and by the static helpers. It is null
     * until install() runs, so addContact, addCall and query throw a NullPointerException before
     * then.
     */
    static SQLiteDatabase db;

    /** Registers both authorities with empty tables. */
    public static void install() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE people (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
        // Each person is a single phone row whose contact_id equals its own _id, so an id taken
        // from the contacts view finds that person's number here.
        db.execSQL("CREATE VIEW phones AS SELECT _id, _id AS contact_id, display_name, data1 FROM people");
        // In SQLite, has_phone_number comes out as 1 when data1 is set and 0 when it is null.
        db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, data1 IS NOT NULL AS has_phone_number FROM people");
        db.execSQL("CREATE TABLE calls (name TEXT, number TEXT, type INTEGER, date INTEGER, duration INTEGER)");
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
    }

    public static long addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("data1", number);
        // The returned row id is also the person's _id and contact_id in both views.
        return db.insert("people", null, values);
    }

    public static void addCall(String name, String number, int type, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("type", type);
        values.put("date", date);
        values.put("duration", duration);
        db.insert("calls", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String first = uri.getPathSegments().get(0);
        if (first.equals("phone_lookup")) {
            // The number is compared with spaces stripped from both sides, so a contact stored as
            // "98100 12345" is found by "9810012345".
            return db.rawQuery("SELECT display_name FROM people WHERE replace(data1, ' ', '') = ?",
                    new String[]{uri.getLastPathSegment().replace(" ", "")});
        }
        if (first.equals("contacts") && uri.getPathSegments().size() > 1) {
            // A URI such as contacts/5 replaces the caller's selection with "_id = 5".
            selection = "_id = " + uri.getLastPathSegment();
        }
        // A path starting with data reads the phones view; any other first segment, such as calls,
        // is used as the table name as it stands.
        String table = first.equals("data") ? "phones" : first;
        return db.query(table, projection, selection, args, null, null, sort);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
