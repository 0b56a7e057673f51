/*
 * Keeps contact cards in one SQLite table, "profiles", opened through a single lazily created
 * helper. insertCard adds rows with an id chosen by SQLite, and insertProfile adds them with an id
 * the caller supplies; both stamp a creation time in profiledates. updateCard, updateProfile and
 * updateNotes rewrite existing rows. getCard reads a row back as a ContactCard, while getProfile
 * and getAllProfiles read rows as ContactListItem. Columns missing from older databases are added
 * in two places: onUpgrade adds cardnotes, and ensureProfileDatesColumn adds profiledates.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import app.model.ContactCard;
import app.model.ContactListItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ProfileDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ProfileDatabase instance = null;
    /**
     * Filled on each getAllProfiles call from the default shared preferences of the context passed
     * there.
     */
    SharedPreferences prefs;
    /**
     * Holds the preference value first, and in the date branch it is replaced by the column name
     * actually used for ordering.
     */
    String sortType;

    /**
     * Set from the context of the first getInstance call; onUpgrade uses it to show a Toast.
     */
    public static Context appContext = null;

    private static final String LOG_TAG = ProfileDatabase.class.getName();


    private ProfileDatabase(Context context) {

        // Raising this version number makes SQLiteOpenHelper call onUpgrade the next time an
        // existing database file is opened.
        super(context, "profiles_bcr.db", null, 6);
        appContext = context;
    }



    /**
     * LIMIT 0 returns no rows, but the cursor still lists the table's columns, so getColumnIndex
     * can find the name. Any error, such as a missing table, is reported as false.
     */
    private boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            int idx = cursor.getColumnIndex(column);
            return idx != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Only the first call builds the helper and records its context; later calls return the same
     * instance and ignore their argument.
     */
    public static ProfileDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileDatabase(context);
            appContext = context;
        }
        return instance;
    }

    /**
     * cardimage is always written as an empty string, not taken from the card. profiledates is
     * written only when non-null, which lets updateCard pass null and keep the row's original
     * creation time.
     */
    private void fillValues(ContentValues values, ContactCard card, String datesOfProfile) {
        values.put("name", card.getName());
        values.put("job_title", card.getJobTitle());
        values.put("company", card.getCompany());
        values.put("primary_tel", card.getPrimaryContactNumber());
        values.put("email", card.getEmail());
        values.put("cardimage", "");
        values.put("website", card.getWebsite());
        values.put("anniversary", card.getAnniversary());
        values.put("nickname", card.getNickname());
        values.put("address", card.getAddress());
        values.put("othernumber", card.getOthernumber());
        values.put("path", card.getImagepath());
        values.put("cardnotes", card.getProfileNotes());
        if (datesOfProfile != null) {
            values.put("profiledates", datesOfProfile);
        }
    }


    /**
     * The delete removes every row, and vacuum then rebuilds the file to give back the freed
     * space. The method returns true unless an SQL error throws first.
     */
    public Boolean clearAll() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from profiles");  //delete all rows in a table
        db.execSQL("vacuum");
        return true;
    }

    /**
     * Returns true only when at least one row was removed, so an unknown id gives false.
     */
    public Boolean deleteProfile(int id) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        String selection = "id" + "=" + id;
        if (db.delete("profiles", selection, null) > 0)
            result = true;
        return result;
    }

    /**
     * Returns the changed-row count, which is 0 for an unknown id and 1 otherwise, because id is
     * the primary key. The database is closed afterwards and reopened on the next get*Database
     * call.
     */
    public Long updateNotes(int id, String notes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("cardnotes", notes);
        String where = "id" + "=" + id;

        long rowUpdates = db.update("profiles", cv, where, null);

        db.close();
        return rowUpdates;
    }

    /**
     * Overwrites every column except cardimage and profiledates, and null arguments store NULL.
     * The method always returns null, whether or not a row matched.
     */
    public Long updateProfile(int id, String name, String job_tile, String company_name,
                              String cell_number, String email, String website, String anniversary,
                              String nickname, String address, String other_number,
                              String image_path, String profile_notes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("job_title", job_tile);
        cv.put("company", company_name);
        cv.put("primary_tel", cell_number);
        cv.put("email", email);
        cv.put("website", website);
        cv.put("anniversary", anniversary);
        cv.put("nickname", nickname);
        cv.put("address", address);
        cv.put("othernumber", other_number);
        cv.put("path", image_path);
        cv.put("cardnotes", profile_notes);

        String where = "id" + "=" + id;
        db.update("profiles", cv, where, null);

        db.close();

        return null;
    }

    public ContactListItem getProfile(int id) {

        SQLiteDatabase db = getReadableDatabase();
        // For an id with no matching row, the cursor is empty and the caller gets a
        // ContactListItem that still has its default field values.
        Cursor res = db.rawQuery("select * from profiles where id ='" + id + "'", null);

        ContactListItem test = new ContactListItem();
        try {
            int row = 0;
            if (res.moveToFirst()) {

                // Because id is the primary key, at most one row comes back; the loop still walks
                // the whole cursor and fills the same object on each pass.
                while (row != res.getCount()) {

                    test.setId(res.getInt(res.getColumnIndex("id")));
                    test.setName(res.getString(res.getColumnIndex("name")));
                    test.setJobTitle(res.getString(res.getColumnIndex("job_title")));
                    test.setCompany(res.getString(res.getColumnIndex("company")));
                    test.setPrimaryContactNumber(res.getString(res.getColumnIndex("primary_tel")));
                    test.setEmail(res.getString(res.getColumnIndex("email")));
                    test.setWebsite(res.getString(res.getColumnIndex("website")));
                    test.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    test.setNickname(res.getString(res.getColumnIndex("nickname")));
                    test.setAddress(res.getString(res.getColumnIndex("address")));
                    test.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                    test.setImagepath(res.getString(res.getColumnIndex("path")));
                    test.setProfileNotes(res.getString(res.getColumnIndex("cardnotes")));
                    res.moveToNext();
                    row++;
                }
            }
        } finally {
            res.close();
        }
        db.close();
        return test;
    }

    /**
     * The default preference value "date" sorts by profiledates, newest first; this works because
     * the zero-padded, year-first timestamp compares as text in time order. Any other value is
     * placed into the SQL unchanged as a column name and sorted ascending, ignoring case, so it
     * must name a column of profiles; for "name", "alice" comes before "Bob".
     */
    public ArrayList<ContactListItem> getAllProfiles(Context context) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        sortType = prefs.getString("sortingType", "date");

        ArrayList<ContactListItem> array_list = new ArrayList<ContactListItem>();

        SQLiteDatabase db = getReadableDatabase();

        String cursor_sortType = null;

        if (sortType.equals("date")){
            sortType = "profiledates";
            cursor_sortType = sortType;
            Cursor res = db.rawQuery("SELECT * from profiles ORDER BY " + cursor_sortType + " DESC", null);

            try {
                if (res.moveToFirst()) {

                    int id = 0;

                    // Reads exactly getCount rows and adds a new item for each one, so the list
                    // keeps the query's order.
                    while (id != res.getCount()) {
                        ContactListItem test = new ContactListItem();

                        test.setId(res.getInt(res.getColumnIndex("id")));
                        test.setName(res.getString(res.getColumnIndex("name")));
                        test.setJobTitle(res.getString(res.getColumnIndex("job_title")));
                        test.setCompany(res.getString(res.getColumnIndex("company")));
                        test.setPrimaryContactNumber(res.getString(res.getColumnIndex("primary_tel")));
                        test.setEmail(res.getString(res.getColumnIndex("email")));
                        test.setWebsite(res.getString(res.getColumnIndex("website")));
                        test.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                        test.setNickname(res.getString(res.getColumnIndex("nickname")));
                        test.setAddress(res.getString(res.getColumnIndex("address")));
                        test.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                        test.setImagepath(res.getString(res.getColumnIndex("path")));
                        test.setProfileNotes(res.getString(res.getColumnIndex("cardnotes")));
                        test.setProfileDate(res.getString(res.getColumnIndex("profiledates")));

                        res.moveToNext();
                        id++;
                        array_list.add(test);
                    }
                }
            } finally {
                // Closing the database here is not final, because the next get*Database call on
                // the helper reopens it.
                res.close();
                db.close();
            }

        } else {
            cursor_sortType = sortType;
            // COLLATE NOCASE makes case differ only in tie-breaking, not in alphabetical position.
            Cursor res = db.rawQuery("SELECT * from profiles ORDER BY " + cursor_sortType + " COLLATE NOCASE", null);

            try {
                if (res.moveToFirst()) {

                    int id = 0;

                    while (id != res.getCount()) {
                        ContactListItem test = new ContactListItem();

                        test.setId(res.getInt(res.getColumnIndex("id")));
                        test.setName(res.getString(res.getColumnIndex("name")));
                        test.setJobTitle(res.getString(res.getColumnIndex("job_title")));
                        test.setCompany(res.getString(res.getColumnIndex("company")));
                        test.setPrimaryContactNumber(res.getString(res.getColumnIndex("primary_tel")));
                        test.setEmail(res.getString(res.getColumnIndex("email")));
                        test.setWebsite(res.getString(res.getColumnIndex("website")));
                        test.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                        test.setNickname(res.getString(res.getColumnIndex("nickname")));
                        test.setAddress(res.getString(res.getColumnIndex("address")));
                        test.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                        test.setImagepath(res.getString(res.getColumnIndex("path")));
                        test.setProfileNotes(res.getString(res.getColumnIndex("cardnotes")));
                        test.setProfileDate(res.getString(res.getColumnIndex("profiledates")));

                        res.moveToNext();
                        id++;
                        array_list.add(test);
                    }
                }
            } finally {
                res.close();
                db.close();
            }
        }
        return array_list;
    }

    /**
     * Scans the whole table and returns column 0 of the last row the query yields; id is that
     * column because it comes first in the create statement. An empty table gives 0.
     */
    public int getLastId() {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res;
        int id = 0;
        res = db.rawQuery("SELECT  * FROM " + "profiles", null);

        // moveToLast is false when there are no rows, which leaves the initial 0 in place.
        if (res.moveToLast()) {
            id = res.getInt(0);
        }
        res.close();
        return id;
    }

    /**
     * id is left out, so SQLite assigns the next integer primary key. The result is false only
     * when an exception is thrown; the value returned by db.insert is not checked.
     */
    public boolean insertCard(ContactCard card) {
        try {
            // Gives, for example, "yyyy/MM/dd   HH:mm:ss" filled with the current time, with three
            // spaces between date and time. Locale.US keeps the digits ASCII so the stored strings
            // sort the same way on every device.
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd" + "   "
                    + "HH:mm:ss", Locale.US);
            String date = df.format(new Date());

            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            fillValues(values, card, date);
            db.insert("profiles",
                    null,
                    values);
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * The caller supplies id. A duplicate id breaks the primary key, and db.insert reports that as
     * a failed insert instead of throwing, so the method returns false.
     */
    public boolean insertProfile(String id, String name, String jobtitle, String company, String cellnumber, String othernumber,
                                 String email, String website, String address, String nickname,
                                 String anniversary, String imagepath) {
        try {

            DateFormat df = new SimpleDateFormat("yyyy/MM/dd" + "   "
                    + "HH:mm:ss", Locale.US);
            String date = df.format(new Date());

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Put as a string, but the integer primary-key column stores a numeric id such as "12"
            // as the integer 12.
            contentValues.put("id", id);
            contentValues.put("name", name);
            contentValues.put("job_title", jobtitle);
            contentValues.put("company", company);
            contentValues.put("primary_tel", cellnumber);
            contentValues.put("email", email);
            contentValues.put("cardimage", "");
            contentValues.put("website", website);
            contentValues.put("anniversary", anniversary);
            contentValues.put("nickname", nickname);
            contentValues.put("address", address);
            contentValues.put("othernumber", othernumber);
            contentValues.put("path", imagepath);
            // Notes start as an empty string rather than NULL.
            contentValues.put("cardnotes", "");
            contentValues.put("profiledates", date);

            return db.insert("profiles",
                    null,
                    contentValues) != -1;
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return false;
        }
    }


    /* Data Retrievers */
    public ContactCard getCard(Integer id) {
        // A null id returns null without opening the database.
        if (id == null) return null;
        ContactCard card = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            String[] projection = {
                    "name",
                    "job_title",
                    "company",
                    "primary_tel",
                    "email",
                    "cardimage",
                    "website",
                    "anniversary",
                    "nickname",
                    "address",
                    "othernumber",
                    "path",
                    "cardnotes"
            };

            // Produces "select name, job_title, …, cardnotes from profiles where id = ?;" with the
            // id bound as a parameter rather than pasted into the text.
            StringBuilder sb = new StringBuilder();
            sb.append("select ");
            sb.append(projection[0]);
            for (int idx = 1; idx < projection.length; ++idx)
                sb.append(", ").append(projection[idx]);
            sb.append(" from ").append("profiles");
            sb.append(" where ").append("id").append(" = ?");
            sb.append(";");

            String query = sb.toString();
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
            try {
            // When no row matches, moveToFirst returns false and the getString call below throws;
            // the outer catch logs it and the method returns null.
            cursor.moveToFirst();
            card = new ContactCard(
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("job_title")),
                    cursor.getString(cursor.getColumnIndex("company")),

                    cursor.getString(cursor.getColumnIndex("primary_tel")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getBlob(cursor.getColumnIndex("cardimage")),
                    cursor.getString(cursor.getColumnIndex("website")),
                    cursor.getString(cursor.getColumnIndex("anniversary")),
                    cursor.getString(cursor.getColumnIndex("nickname")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getString(cursor.getColumnIndex("othernumber")),
                    cursor.getString(cursor.getColumnIndex("path")),
                    cursor.getString(cursor.getColumnIndex("cardnotes"))
            );
            // The projection leaves out id, so it is copied in from the argument.
            card.setId(id);
            } finally {
            cursor.close();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
        return card;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs get cardnotes and profiledates in the table from the start, so neither
        // upgrade path is needed for them.
        db.execSQL(
                "create table " + "profiles" + "(" +
                        "id" + " integer primary key" +
                        ", " + "name" + " text" +
                        ", " + "job_title" + " text" +
                        ", " + "company" + " text" +
                        ", " + "primary_tel" + " text" +
                        ", " + "email" + " text" +
                        ", " + "cardimage" + " BLOB" +
                        ", " + "website" + " text" +
                        ", " + "anniversary" + " text" +
                        ", " + "nickname" + " text" +
                        ", " + "address" + " text" +
                        ", " + "othernumber" + " text" +
                        ", " + "path" + " text" +
                        ", " + "cardnotes" + " text" +
                        ", " + "profiledates" + " text" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version bump tries to add cardnotes. If the column already exists, ALTER throws
        // SQLiteException, which is caught and shown as a Toast through appContext. profiledates
        // is not added here; ensureProfileDatesColumn handles that column.
        if (newVersion > oldVersion) {
            try {
                db.execSQL("ALTER TABLE " + "profiles" + " ADD COLUMN " + "cardnotes" + " text");
            } catch (SQLiteException e) {
                e.printStackTrace();
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the card's fields to the row with the given id.
     *
     * @return false if an exception was thrown, true otherwise.
     */
    public boolean updateCard(ContactCard contactCard, String targetId) {
        // The card is written with a null date, so profiledates keeps its original value. targetId
        // is bound as a parameter, and an id that matches no row still returns true because the
        // update count is ignored.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            fillValues(values, contactCard, null);
            db.update("profiles", values,
                    "id" + " = ?", new String[]{String.valueOf(targetId)});
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Adds the profiledates column only when columnExists reports it missing, so repeated calls
     * run ALTER at most once. getAllProfiles' default sort orders by this column, so it must exist
     * before that query runs on databases created without it.
     */
    public void ensureProfileDatesColumn() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (!columnExists(db, "profiles", "profiledates")) {
                this.getWritableDatabase().execSQL(
                        "ALTER TABLE " + "profiles" + " ADD COLUMN " + "profiledates" + " text");
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }


}
