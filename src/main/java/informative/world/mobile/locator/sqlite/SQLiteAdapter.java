/*
 * Runs read-only lookups on the bundled content database. openToRead makes sure the asset copy
 * exists through SQLiteAdapterContent.copyDatabase and opens it, the query methods then read the
 * mobile series, ISD and STD tables, and close releases the database. Each lookup builds one row
 * object per cursor row, closes its cursor and returns an untyped List that is empty when nothing
 * matches. openToRead must come before any query, since the queries use the database field
 * directly.
 */
package informative.world.mobile.locator.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import informative.world.mobile.locator.classes.CityClass;
import informative.world.mobile.locator.classes.CountryClass;
import informative.world.mobile.locator.classes.ISDCountryClass;
import informative.world.mobile.locator.classes.MobileNoFinderData;
import informative.world.mobile.locator.classes.STDCityClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only queries on the content database that SQLiteAdapterContent copies from assets.
 */
public class SQLiteAdapter {

    /**
     * Table and column names shared by every query; they have to match the schema of the shipped
     * database file.
     */
    public static final String MOBILE_SERIES_TABLE = "mobile_series";
    public static final String ISD_TABLE = "isd_codes";
    public static final String STD_TABLE = "std_codes";

    public static final String KEY_ROW_ID = "row_id";
    public static final String KEY_MOBILE_NUMBER = "mobilenumber";
    public static final String KEY_OPERATOR_NAME = "operatorname";
    public static final String KEY_STATE_NAME = "statename";
    public static final String KEY_ICON_VALUE = "iconval";
    public static final String KEY_LATITUDE = "lat";
    public static final String KEY_LONGITUDE = "lang";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_ISD_CODE = "isd_code";
    public static final String KEY_CITY = "city";
    public static final String KEY_STD_CODE = "std_code";

    /**
     * Used only by openToRead, to find or copy the database file.
     */
    private Context context;

    /**
     * Null until openToRead succeeds, which is why close checks it.
     */
    private SQLiteDatabase sqLiteDatabase;

    public SQLiteAdapter(Context context) {

        this.context = context;

    }

    /**
     * Copies the database first if SplashActivity has not done so yet.
     */
    public SQLiteAdapter openToRead() throws SQLException {
        try {
            // copyDatabase is synchronized and copies only when the file is absent, so calling
            // openToRead again just reopens the same file.
            String path = SQLiteAdapterContent.copyDatabase(context).getPath();
            // Opened read-only; NO_LOCALIZED_COLLATORS keeps Android from needing its locale
            // metadata table, which a read-only open could not add to the file.
            sqLiteDatabase = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (IOException e) {
            // Any IO failure during the copy becomes an SQLException, so callers deal with a
            // single exception type.
            throw new SQLException("Content database missing", e);
        }
        // Returns itself so opening and querying can be chained, e.g. new
        // SQLiteAdapter(ctx).openToRead().getAllCountry().
        return this;
    }

    /**
     * Closes the database that openToRead opened, if it did.
     */
    public void close() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }

    /**
     * Exact match on the series, e.g. "9810" or "212"; the caller cuts the prefix.
     */
    public Cursor GetSearchResultByMobileno(String search_no) {
        String Query = "SELECT * FROM " + MOBILE_SERIES_TABLE + " WHERE " + KEY_MOBILE_NUMBER + "=?";
        // Binding the value as a ? argument keeps it out of the SQL text.
        return sqLiteDatabase.rawQuery(Query, new String[]{String.valueOf(search_no)});
    }

    /**
     * Collects every row for the series into MobileNoFinderData objects; an unknown series logs a
     * line and returns an empty list.
     */
    public List getSearchNumberDetails(String search_no) {
        List search_details = new ArrayList();
        Cursor cursor = GetSearchResultByMobileno(search_no);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    MobileNoFinderData finder_data = new MobileNoFinderData();
                    // mobile_no and icon_value are read as ints, and the other fields as strings,
                    // including latitude and longitude.
                    finder_data.mobile_no = cursor.getInt(cursor.getColumnIndex(KEY_MOBILE_NUMBER));
                    finder_data.operator_name = cursor.getString(cursor.getColumnIndex(KEY_OPERATOR_NAME));
                    finder_data.state_name = cursor.getString(cursor.getColumnIndex(KEY_STATE_NAME));
                    finder_data.icon_value = cursor.getInt(cursor.getColumnIndex(KEY_ICON_VALUE));
                    finder_data.latitude = cursor.getString(cursor.getColumnIndex(KEY_LATITUDE));
                    finder_data.longitude = cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE));
                    search_details.add(finder_data);
                } while (cursor.moveToNext());
            } else {
                Log.e("Cursor ::", "No series " + search_no);
            }
            // Closed on both the match and the no-match path, since this method owns the cursor it
            // opened.
            cursor.close();
        }
        return search_details;
    }

    public List getAllCountry() {
        List countries = new ArrayList();
        // Every ISD row, sorted by country name.
        String Query = "SELECT * FROM " + ISD_TABLE + " ORDER BY " + KEY_COUNTRY;
        Cursor cursor = sqLiteDatabase.rawQuery(Query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CountryClass country_data = new CountryClass();
                    country_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                    country_data.country = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY));
                    country_data.isd_code = cursor.getString(cursor.getColumnIndex(KEY_ISD_CODE));
                    countries.add(country_data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return countries;
    }

    // Exact country name, e.g. "India".
    public List getISDDetailByCountry(String country) {
        return getISDDetails(KEY_COUNTRY, country);
    }

    // Exact code without "+", e.g. "91"; "1" gives both USA and Canada.
    public List getISDDetailByCode(String isd_code) {
        return getISDDetails(KEY_ISD_CODE, isd_code);
    }

    /**
     * Shared by both ISD lookups. column is concatenated into the SQL, so it only ever receives
     * this class's own constants, never caller text, while value is bound. Results are sorted by
     * country, so code "1" lists Canada before USA.
     */
    private List getISDDetails(String column, String value) {
        List isd_details = new ArrayList();
        String Query = "SELECT * FROM " + ISD_TABLE + " WHERE " + column + "=? ORDER BY " + KEY_COUNTRY;
        Cursor cursor = sqLiteDatabase.rawQuery(Query, new String[]{String.valueOf(value)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ISDCountryClass isd_data = new ISDCountryClass();
                    isd_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                    isd_data.country = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY));
                    isd_data.isd_code = cursor.getString(cursor.getColumnIndex(KEY_ISD_CODE));
                    isd_details.add(isd_data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Never null: the list is empty when nothing matches.
        return isd_details;
    }

    /**
     * Every STD row sorted by city name, each as a CityClass with its row id, city and code.
     */
    public List getAllCity() {
        List cities = new ArrayList();
        String Query = "SELECT * FROM " + STD_TABLE + " ORDER BY " + KEY_CITY;
        Cursor cursor = sqLiteDatabase.rawQuery(Query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CityClass city_data = new CityClass();
                    city_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                    city_data.city = cursor.getString(cursor.getColumnIndex(KEY_CITY));
                    city_data.std_code = cursor.getString(cursor.getColumnIndex(KEY_STD_CODE));
                    cities.add(city_data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return cities;
    }

    // Exact city name, e.g. "Delhi".
    public List getSTDDetailByCity(String city) {
        return getSTDDetails(KEY_CITY, city);
    }

    // Exact code with its leading 0, e.g. "011".
    public List getSTDDetailByCode(String std_code) {
        return getSTDDetails(KEY_STD_CODE, std_code);
    }

    /**
     * Same shape as getISDDetails, for the STD table. column comes only from getSTDDetailByCity or
     * getSTDDetailByCode and is concatenated, value is bound, and rows come back sorted by city as
     * STDCityClass objects.
     */
    private List getSTDDetails(String column, String value) {
        List std_details = new ArrayList();
        String Query = "SELECT * FROM " + STD_TABLE + " WHERE " + column + "=? ORDER BY " + KEY_CITY;
        Cursor cursor = sqLiteDatabase.rawQuery(Query, new String[]{String.valueOf(value)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    STDCityClass std_data = new STDCityClass();
                    std_data.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                    std_data.city = cursor.getString(cursor.getColumnIndex(KEY_CITY));
                    // std_code is read as a string so its leading 0 survives, e.g. "011" rather
                    // than 11.
                    std_data.std_code = cursor.getString(cursor.getColumnIndex(KEY_STD_CODE));
                    std_details.add(std_data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return std_details;
    }

}
