/*
 * Keeps blocked phone numbers and a log of blocked calls in a local SQLite database with two
 * tables, call_block and call_log. A caller builds the wrapper with a Context, then calls open,
 * openToRead or openToWrite, which creates the nested helper and stores a database handle. Every
 * other method goes through that helper or handle, so any call before one of the open methods
 * throws a NullPointerException. The list readers and CheckNumberExist fetch a readable handle
 * from the helper again before querying, and they turn rows into BlockedNumbersData or
 * BlockedCallLogsData objects.
 */
package informative.world.mobile.locator.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import informative.world.mobile.locator.classes.BlockedCallLogsData;
import informative.world.mobile.locator.classes.BlockedNumbersData;

import java.util.ArrayList;
import java.util.List;

public class SqliteCallBlock {

    public static final String DATABASE_NAME = "mobilelocator.db";
    public static final String CALL_BLOCK_TABLE = "call_block";
    public static final int DATABASE_VERSION = 1;
    public static final String CALL_LOG_TABLE = "call_log";

    public static final String KEY_CALL_BLOCK_ROW_ID = "row_id";
    public static final String KEY_CALL_BLOCK_PERSON_NAME = "person_name";
    public static final String KEY_CALL_BLOCK_PHONE_NUMBER = "phone_number";

    public static final String KEY_CALL_LOG_ROW_ID = "row_id";
    public static final String KEY_CALL_LOG_CONTACT_NAME = "contact_name";
    public static final String KEY_CALL_LOG_CONTACT_NUMBER = "contact_number";
    public static final String KEY_CALL_LOG_TIME = "call_time";

    /**
     * With autoincrement, SQLite never reuses the id of a deleted row, so a row_id passed to
     * deleteBlockedno_byID can match at most one row.
     */
    private static final String CREATE_CALL_BLOCK_TABLE =
            "create table " + CALL_BLOCK_TABLE + " (" +
                    KEY_CALL_BLOCK_ROW_ID + " integer primary key autoincrement, " +
                    KEY_CALL_BLOCK_PERSON_NAME + " varchar(200), " +
                    KEY_CALL_BLOCK_PHONE_NUMBER + " varchar(50));";

    /**
     * call_time is stored as text, so any comparison or sort on it is by string, not by time.
     */
    private static final String CREATE_CALL_LOG_TABLE =
            "create table " + CALL_LOG_TABLE + " (" + KEY_CALL_LOG_ROW_ID + " integer primary key autoincrement, " +
                    KEY_CALL_LOG_CONTACT_NAME + " varchar(200), " +
                    KEY_CALL_LOG_CONTACT_NUMBER + " varchar(50)," + KEY_CALL_LOG_TIME + " varchar(50));";


    private Context context;

    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Scratch reference for the list loop; each row assigns a new object, so the list entries stay
     * distinct.
     */
    BlockedNumbersData blocked_numbers_data;


    public SqliteCallBlock(Context context) {

        this.context = context;

    }


    /**
     * Does the same as openToWrite and returns this, so a call can be chained, as in new
     * SqliteCallBlock(ctx).open().
     */
    public SqliteCallBlock open() throws SQLException {

        sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;


    }

    /**
     * Android's getReadableDatabase still returns a writable handle unless the database can only
     * be opened read-only.
     */
    public SqliteCallBlock openToRead() throws SQLException {

        sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;

    }

    public SqliteCallBlock openToWrite() throws SQLException {

        sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;

    }


    /**
     * Closes the helper and its handle; open again before making further calls.
     */
    public void close() {
        sqLiteHelper.close();
    }

    /**
     * The table has no unique constraint, so inserting the same number twice gives two rows;
     * CheckNumberExist can test for it first. insertOrThrow raises SQLException on failure and
     * otherwise returns the new row id.
     */
    public long InsertContactForBlock(String cname, String cno) {
        ContentValues initialvalues = new ContentValues();
        initialvalues.put(KEY_CALL_BLOCK_PERSON_NAME, cname);
        initialvalues.put(KEY_CALL_BLOCK_PHONE_NUMBER, cno);
        return sqLiteDatabase.insertOrThrow(CALL_BLOCK_TABLE, null, initialvalues);

    }


    /**
     * The query has no ORDER BY, so rows come back in whatever order SQLite returns them. An empty
     * table gives an empty list.
     */
    public List getBlockedNumberList() {
        List block_no = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String Query = "SELECT * FROM " + CALL_BLOCK_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(Query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        blocked_numbers_data = new BlockedNumbersData();
                        blocked_numbers_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_CALL_BLOCK_ROW_ID));
                        blocked_numbers_data.contact_name = cursor.getString(cursor.getColumnIndex(KEY_CALL_BLOCK_PERSON_NAME));
                        blocked_numbers_data.contact_no = cursor.getString(cursor.getColumnIndex(KEY_CALL_BLOCK_PHONE_NUMBER));
                        block_no.add(blocked_numbers_data);
                    } while (cursor.moveToNext());
                }
            } else {
                // Reached when the query returned zero rows, not when the cursor is null.
                Log.e("Cursor ::", "Cursor null...");
            }
            cursor.close();
        }
        return block_no;
    }

    public void deleteBlockedno_byID(int rowid) {
        // rowid is an int, so only digits are joined into the where clause. If no row has that id,
        // nothing is deleted.
        sqLiteDatabase.delete(CALL_BLOCK_TABLE, KEY_CALL_BLOCK_ROW_ID + "=" + rowid, null);

    }

    public boolean CheckNumberExist(String cno) {
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        // Matches the exact stored text, so "+15551234" and "5551234" count as different numbers.
        String Query = "SELECT * FROM " + CALL_BLOCK_TABLE + " WHERE " + KEY_CALL_BLOCK_PHONE_NUMBER + "=?";
        Cursor mCursor = sqLiteDatabase.rawQuery(Query, new String[]{String.valueOf(cno)});
        // True when at least one row matches. The cursor is closed before returning.
        boolean exists = !(mCursor == null || mCursor.getCount() == 0);
        if (mCursor != null) {
            mCursor.close();
        }
        return exists;
    }




    /**
     * Unlike InsertContactForBlock, insert returns -1 on failure instead of throwing.
     */
    public long InsertBlockCallLogs(String cname,String cno,String time)
    {
        ContentValues initialvalues = new ContentValues();
        initialvalues.put(KEY_CALL_LOG_CONTACT_NAME, cname);
        initialvalues.put(KEY_CALL_LOG_CONTACT_NUMBER, cno);
        initialvalues.put(KEY_CALL_LOG_TIME, time);
        return sqLiteDatabase.insert(CALL_LOG_TABLE, null, initialvalues);

    }
    BlockedCallLogsData blocked_callogs_data;

    /**
     * Follows the same cursor walk as getBlockedNumberList, adding call_time to each object.
     */
    public List getBlockedCallLogsList() {
        List callogs = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String Query = "SELECT * FROM " + CALL_LOG_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(Query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        blocked_callogs_data = new BlockedCallLogsData();
                        blocked_callogs_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_CALL_LOG_ROW_ID));
                        blocked_callogs_data.contact_name = cursor.getString(cursor.getColumnIndex(KEY_CALL_LOG_CONTACT_NAME));
                        blocked_callogs_data.contact_no = cursor.getString(cursor.getColumnIndex(KEY_CALL_LOG_CONTACT_NUMBER));
                        blocked_callogs_data.time = cursor.getString(cursor.getColumnIndex(KEY_CALL_LOG_TIME));
                        callogs.add(blocked_callogs_data);
                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
            cursor.close();
        }
        return callogs;
    }



    public void deleteAllBlockedCalllogs() {

        // Empties the table but keeps it, and the autoincrement counter carries on from its last
        // value.
        sqLiteDatabase.execSQL("delete from " + CALL_LOG_TABLE);

    }
    public void deleteBlockedCalllogs_byName(String cname) {
        // Deletes every log row with that exact name. Rows whose name is null never match "=?".
        sqLiteDatabase.delete(CALL_LOG_TABLE, KEY_CALL_LOG_CONTACT_NAME + "=?", new String[]{String.valueOf(cname)});

    }


    public class SQLiteHelper extends SQLiteOpenHelper {


        public SQLiteHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
            // The name, factory and version arguments are ignored, and the class constants are
            // always used.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet, creating both tables in one pass.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(CREATE_CALL_BLOCK_TABLE);

            db.execSQL(CREATE_CALL_LOG_TABLE);

        }

        /**
         * The body is empty, so raising DATABASE_VERSION above 1 would run this method and leave
         * the schema unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }




}
