/*
 * Stores business-card contacts in one local SQLite table and offers insert, update, delete and
 * query operations on it. A single shared instance opens the database file. onCreate builds the
 * full table for fresh installs, and onUpgrade adds whichever later columns an older table lacks.
 * Writes go either through a Profile object, mapped by setContentValuesFromProfile, or through
 * explicit string arguments. Reads return a Profile, card_model objects or a raw cursor; every
 * method that opens a cursor closes it before returning except loadDataForMinimalList.
 */
package com.fennodor.millerapp.millerbcr.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.fennodor.millerapp.millerbcr.Model.Profile;
import com.fennodor.millerapp.millerbcr.Model.card_model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * As a SQLiteOpenHelper, the framework opens the file and runs onCreate or onUpgrade lazily, on
 * the first getReadableDatabase or getWritableDatabase call.
 */
public class ProfileDao extends SQLiteOpenHelper {

    private static final String TAG = ProfileDao.class.getName();
    private static final String APP_DATABASE = "miller_bcr.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. onCreate
     * runs only when no database file exists yet.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String PROFILE_TABLE = "profiles";
    private static final String PROFILE_COL_ID = "id";
    private static final String PROFILE_COL_NAME = "name";
    private static final String PROFILE_COL_JOB_TITLE = "job_title";
    private static final String PROFILE_COL_COMPANY = "company";
    private static final String PROFILE_COL_PRIMARY_TEL = "primary_tel";
    private static final String PROFILE_COL_OTHERNUMBER = "othernumber";
    private static final String PROFILE_COL_EMAIL = "email";
    private static final String PROFILE_COL_WEBSITE = "website";
    private static final String PROFILE_COL_Anniversary = "anniversary";
    private static final String PROFILE_COL_NICKNAME = "nickname";
    private static final String PROFILE_COL_ADDRESS = "address";

    /**
     * Declared as BLOB in onCreate. Every write path in this class stores an empty string here,
     * and readers fetch it with getBlob.
     */
    private static final String PROFILE_COL_IMAGES = "cardimage";

    private static final String PROFILE_COL_IMAGEPATH = "path";

    private static final String PROFILE_COL_CONTACT_ID = "contactid";

    /**
     * Created lazily by getInstance and reused for the rest of the process.
     */
    private static ProfileDao mInstance = null;

    private ProfileDao(Context context) {
        super(context, APP_DATABASE, null, DATABASE_VERSION);
    }

    /**
     * Keeps the context from the first call. Later calls ignore their argument and return the
     * existing instance.
     */
    public static ProfileDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ProfileDao(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Builds the full current schema, so a fresh install needs none of the ALTER steps in
        // onUpgrade. The integer primary key id is assigned by SQLite whenever an insert leaves it
        // out.
        StringBuilder createTableQueryBuilder = new StringBuilder();

        createTableQueryBuilder.append("create table ")
                .append(PROFILE_TABLE)
                .append("(")
                .append(PROFILE_COL_ID)
                .append(" integer primary key")
                .append(", ")
                .append(PROFILE_COL_NAME)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_JOB_TITLE)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_COMPANY)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_PRIMARY_TEL)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_EMAIL)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_IMAGES)
                .append(" BLOB")
                .append(", ")
                .append(PROFILE_COL_WEBSITE)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_Anniversary)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_NICKNAME)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_ADDRESS)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_OTHERNUMBER)
                .append(" text")
                .append(", ")
                .append(PROFILE_COL_IMAGEPATH)
                .append(" text")


                .append(")");

        sqLiteDatabase.execSQL(createTableQueryBuilder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Every version bump runs the same checks rather than per-version steps. Each ALTER runs
        // only when hasColumn reports its column missing, so repeating the upgrade changes
        // nothing. For example, a table with only id, name, job_title, company, primary_tel, email
        // and cardimage gains website, anniversary, nickname, address, othernumber and path, in
        // that order.
        if (newVersion > oldVersion) {

            // The statements are built up front, but each one executes only after its column check
            // below.
            String queryweb = "ALTER TABLE " + PROFILE_TABLE + " ADD COLUMN " + PROFILE_COL_WEBSITE + " text";
            String queryanniversary = "ALTER TABLE " + PROFILE_TABLE + " ADD COLUMN " + PROFILE_COL_Anniversary + " text";
            String querynick = "ALTER TABLE " + PROFILE_TABLE + " ADD COLUMN " + PROFILE_COL_NICKNAME + " text";
            String queryaddress = "ALTER TABLE " + PROFILE_TABLE + " ADD COLUMN " + PROFILE_COL_ADDRESS + " text";
            String queryotherphone = "ALTER TABLE " + PROFILE_TABLE + " ADD COLUMN " + PROFILE_COL_OTHERNUMBER + " text";
            String imagespath = "ALTER TABLE " + PROFILE_TABLE + " ADD COLUMN " + PROFILE_COL_IMAGEPATH + " text";


            if (!hasColumn(sqLiteDatabase, PROFILE_COL_WEBSITE)) sqLiteDatabase.execSQL(queryweb);
            if (!hasColumn(sqLiteDatabase, PROFILE_COL_Anniversary)) sqLiteDatabase.execSQL(queryanniversary);
            if (!hasColumn(sqLiteDatabase, PROFILE_COL_NICKNAME)) sqLiteDatabase.execSQL(querynick);
            if (!hasColumn(sqLiteDatabase, PROFILE_COL_ADDRESS)) sqLiteDatabase.execSQL(queryaddress);
            if (!hasColumn(sqLiteDatabase, PROFILE_COL_OTHERNUMBER)) sqLiteDatabase.execSQL(queryotherphone);
            if (!hasColumn(sqLiteDatabase, PROFILE_COL_IMAGEPATH)) sqLiteDatabase.execSQL(imagespath);

        }
    }

    /**
     * Selects zero rows just to learn the table's column names; getColumnIndex returns -1 when a
     * name is absent. The finally block closes the cursor even if the lookup throws.
     */
    private static boolean hasColumn(SQLiteDatabase sqLiteDatabase, String column) {
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + PROFILE_TABLE + " LIMIT 0", null);
        try {
            return cursor.getColumnIndex(column) != -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * The id is left out of the values, so SQLite assigns a new one. The result is false only when
     * an exception is thrown, because the row id returned by insert is not checked.
     */
    public boolean insert(Profile profile) {
        boolean transactionSuccessFull = true;

        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            setContentValuesFromProfile(contentValues, profile);
            sqLiteDatabase.insert(PROFILE_TABLE, null, contentValues);
        } catch (Exception exception) {
            transactionSuccessFull = false;
            Log.e(TAG, Log.getStackTraceString(exception));
        }
        return transactionSuccessFull;
    }

    /**
     * Inserts a row with an explicit id, taking every value as a string argument.
     */
    public boolean insert_Exported_Data(String id, String username, String jobtitle, String companyname, String phonenumber, String secondrycontactnumber, String email,
                                        String website, String address, String nickname, String anniversry, String imagepath) {
        boolean transactionSuccessFull = true;
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(PROFILE_COL_ID, id);
            values.put(PROFILE_COL_NAME, username);
            values.put(PROFILE_COL_JOB_TITLE, jobtitle);
            values.put(PROFILE_COL_COMPANY, companyname);
            values.put(PROFILE_COL_PRIMARY_TEL, phonenumber);
            values.put(PROFILE_COL_EMAIL, email);
            // No image bytes are written; only the imagepath argument is stored for the picture.
            values.put(PROFILE_COL_IMAGES, "");
            values.put(PROFILE_COL_WEBSITE, website);
            values.put(PROFILE_COL_Anniversary, anniversry);
            values.put(PROFILE_COL_NICKNAME, nickname);
            values.put(PROFILE_COL_ADDRESS, address);
            values.put(PROFILE_COL_OTHERNUMBER, secondrycontactnumber);
            values.put(PROFILE_COL_IMAGEPATH, imagepath);


            // SQLiteDatabase.insert returns -1 instead of throwing on failure, for example when
            // the id already exists, and that case makes the result false.
            if (sqLiteDatabase.insert(PROFILE_TABLE, null, values) == -1) {
                transactionSuccessFull = false;
            }
        } catch (Exception exception) {
            transactionSuccessFull = false;
            Log.e(TAG, Log.getStackTraceString(exception));
        }

        return transactionSuccessFull;
    }

    /**
     * Matches the row by the profile's id. If no row has that id, nothing changes and the result
     * is still true.
     */
    public boolean update(Profile profile) {
        boolean transactionSuccessFull = true;

        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            setContentValuesFromProfile(contentValues, profile);

            sqLiteDatabase.update(PROFILE_TABLE, contentValues, PROFILE_COL_ID + " = ?", new String[]{String.valueOf(profile.getId())});
        } catch (Exception exception) {
            transactionSuccessFull = false;
            Log.e(TAG, Log.getStackTraceString(exception));
        }
        return transactionSuccessFull;
    }

    /**
     * id is left out so the same values serve insert, where SQLite picks the id, and update, where
     * the where clause selects the row. cardimage is set to an empty string on every call, so an
     * update also replaces any bytes previously stored there.
     */
    private void setContentValuesFromProfile(ContentValues contentValues, Profile profile) {

        contentValues.put(ProfileDao.PROFILE_COL_NAME, profile.getName());
        contentValues.put(ProfileDao.PROFILE_COL_JOB_TITLE, profile.getJobTitle());
        contentValues.put(ProfileDao.PROFILE_COL_COMPANY, profile.getCompany());
        contentValues.put(ProfileDao.PROFILE_COL_PRIMARY_TEL, profile.getPrimaryContactNumber());
        contentValues.put(ProfileDao.PROFILE_COL_EMAIL, profile.getEmail());
        contentValues.put(ProfileDao.PROFILE_COL_IMAGES, "");
        contentValues.put(ProfileDao.PROFILE_COL_WEBSITE, profile.getWebsite());
        contentValues.put(ProfileDao.PROFILE_COL_Anniversary, profile.getAnniversary());
        contentValues.put(ProfileDao.PROFILE_COL_NICKNAME, profile.getNickname());
        contentValues.put(ProfileDao.PROFILE_COL_ADDRESS, profile.getAddress());
        contentValues.put(ProfileDao.PROFILE_COL_OTHERNUMBER, profile.getOthernumber());
        contentValues.put(ProfileDao.PROFILE_COL_IMAGEPATH, profile.getImagepath());


    }

    /**
     * Returns an open cursor with id, name and company sorted by name in the default
     * case-sensitive order, so "Zoe" sorts before "adam". The caller must close the cursor. The
     * result is null if opening the database or running the query throws.
     */
    public Cursor loadDataForMinimalList() {
        Cursor cursor = null;
        try {

            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            StringBuilder loadDataQueryBuilder = new StringBuilder();

            loadDataQueryBuilder.append("select ")
                    .append(PROFILE_COL_ID)
                    .append(", ")
                    .append(PROFILE_COL_NAME)
                    .append(", ")
                    .append(PROFILE_COL_COMPANY)
                    .append(" from ")
                    .append(PROFILE_TABLE)
                    .append(" order by ")
                    .append(PROFILE_COL_NAME)
                    .append(" asc")
                    .append(";");

            cursor = sqLiteDatabase.rawQuery(loadDataQueryBuilder.toString(), null);

        } catch (Exception exception) {
            Log.e(TAG, Log.getStackTraceString(exception));
        }

        return cursor;
    }

    /**
     * A null id returns null without touching the database.
     */
    public Profile load(Integer id) {
        Profile profile = null;

        if (id != null) {
            try {

                SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

                StringBuilder loadDataQueryBuilder = new StringBuilder();

                loadDataQueryBuilder.append("select ")

                        .append(PROFILE_COL_NAME)
                        .append(", ")
                        .append(PROFILE_COL_JOB_TITLE)
                        .append(", ")
                        .append(PROFILE_COL_COMPANY)
                        .append(", ")
                        .append(PROFILE_COL_PRIMARY_TEL)
                        .append(", ")
                        .append(PROFILE_COL_EMAIL)
                        .append(", ")
                        .append(PROFILE_COL_IMAGES)
                        .append(", ")
                        .append(PROFILE_COL_WEBSITE)
                        .append(", ")
                        .append(PROFILE_COL_Anniversary)
                        .append(", ")
                        .append(PROFILE_COL_NICKNAME)
                        .append(", ")
                        .append(PROFILE_COL_ADDRESS)
                        .append(", ")
                        .append(PROFILE_COL_OTHERNUMBER)
                        .append(", ")
                        .append(PROFILE_COL_IMAGEPATH)
                        .append(" from ")
                        .append(PROFILE_TABLE)
                        .append(" where ")
                        .append(PROFILE_COL_ID)
                        .append(" = ?")
                        .append(";");

                // The id is bound as a query parameter rather than built into the SQL text.
                Cursor result = sqLiteDatabase.rawQuery(loadDataQueryBuilder.toString(), new String[]{String.valueOf(id)});
                try {
                // If no row matches, moveToFirst returns false and the first getString throws. The
                // outer catch logs the exception, so for example load(42) on a table without id 42
                // returns null.
                result.moveToFirst();

                profile = new Profile(result.getString(result.getColumnIndex(PROFILE_COL_NAME)),
                        result.getString(result.getColumnIndex(PROFILE_COL_JOB_TITLE)),
                        result.getString(result.getColumnIndex(PROFILE_COL_COMPANY)),
                        result.getString(result.getColumnIndex(PROFILE_COL_PRIMARY_TEL)),
                        result.getString(result.getColumnIndex(PROFILE_COL_EMAIL)),
                        result.getBlob(result.getColumnIndex(PROFILE_COL_IMAGES)),
                        result.getString(result.getColumnIndex(PROFILE_COL_WEBSITE)),
                        result.getString(result.getColumnIndex(PROFILE_COL_Anniversary)),
                        result.getString(result.getColumnIndex(PROFILE_COL_NICKNAME)),
                        result.getString(result.getColumnIndex(PROFILE_COL_ADDRESS)),
                        result.getString(result.getColumnIndex(PROFILE_COL_OTHERNUMBER)),
                        result.getString(result.getColumnIndex(PROFILE_COL_IMAGEPATH)));

                // id is not among the selected columns, so it is copied from the argument.
                profile.setId(id);

                } finally {
                    // Closed in finally so a failing column read does not leave the cursor open.
                    result.close();
                }

            } catch (Exception exception) {
                Log.e(TAG, Log.getStackTraceString(exception));

            }
        }
        return profile;
    }

    /**
     * Returns true when at least one row was deleted. Because id is an int, the concatenated
     * clause holds only digits.
     */
    public Boolean deleteprofile(int id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.delete(PROFILE_TABLE, "id=" + id, null) > 0;
    }

    public Boolean deleteprofileselected(ArrayList<String> selectedString) {

        TextUtils.join(", ", selectedString);

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // one bind argument per selected id
        String[] Ids = selectedString.toArray(new String[0]);

        // Builds one placeholder per element and binds the strings to them in order; for example,
        // three ids give "id in (?,?,?)". The method returns true whatever number of rows were
        // removed.
        String whereClause = String.format("id in (%s)",
                TextUtils.join(",", Collections.nCopies(selectedString.size(), "?")));

        sqLiteDatabase.delete(PROFILE_TABLE, whereClause, Ids);

        return true;
    }

    /**
     * Removes all rows but keeps the table, then VACUUM rebuilds the database file so the space
     * freed by the deleted rows is released. It returns true whenever neither statement throws.
     */
    public Boolean deleteTable() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("delete from " + PROFILE_TABLE);
        sqLiteDatabase.execSQL("vacuum");
        return true;
    }

    /**
     * Updates ten text columns of the row with the given id and leaves cardimage and path as they
     * are. The row count from update is discarded, and the method always returns null.
     */
    public Long editProfiledb(int id, String name, String jobtitle,
                              String company, String telephone, String email, String website, String anniversary,
                              String nickname, String address, String othernumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME, name);
        cv.put(PROFILE_COL_JOB_TITLE, jobtitle);
        cv.put(PROFILE_COL_COMPANY, company);
        cv.put(PROFILE_COL_PRIMARY_TEL, telephone);
        cv.put(PROFILE_COL_EMAIL, email);
        cv.put(PROFILE_COL_WEBSITE, website);
        cv.put(PROFILE_COL_Anniversary, anniversary);
        cv.put(PROFILE_COL_NICKNAME, nickname);
        cv.put(PROFILE_COL_ADDRESS, address);
        cv.put(PROFILE_COL_OTHERNUMBER, othernumber);

        db.update(PROFILE_TABLE, cv, PROFILE_COL_ID + "=" + id, null);
        return null;
    }

    public ArrayList<card_model> getcarddetail() {
        ArrayList<card_model> array_list = new ArrayList<card_model>();

        SQLiteDatabase db = this.getReadableDatabase();

        // COLLATE NOCASE makes the order ignore ASCII letter case, so "adam" sorts before "Bob".
        // loadDataForMinimalList, which uses the default collation, would put "Bob" first.
        String query = "SELECT * from profiles" + " ORDER BY " + PROFILE_COL_NAME + " COLLATE NOCASE";

        Cursor cursor = db.rawQuery(query, null);

        int counter = 0;

        try {
            if (cursor.moveToFirst()) {
                // counter counts rows read, and the loop stops after getCount rows, so each row
                // becomes one card_model in cursor order. The object is fully filled before
                // moveToNext, so adding it afterwards loses nothing.
                while (counter != cursor.getCount()) {
                    card_model object = new card_model();

                    object.setId(cursor.getInt(cursor.getColumnIndex(PROFILE_COL_ID)));
                    object.setName(cursor.getString(cursor.getColumnIndex(PROFILE_COL_NAME)));
                    object.setJobTitle(cursor.getString(cursor.getColumnIndex(PROFILE_COL_JOB_TITLE)));
                    object.setCompany(cursor.getString(cursor.getColumnIndex(PROFILE_COL_COMPANY)));
                    object.setPrimaryContactNumber(cursor.getString(cursor.getColumnIndex(PROFILE_COL_PRIMARY_TEL)));
                    object.setEmail(cursor.getString(cursor.getColumnIndex(PROFILE_COL_EMAIL)));
                    object.setCardimage(cursor.getBlob(cursor.getColumnIndex(PROFILE_COL_IMAGES)));
                    object.setWebsite(cursor.getString(cursor.getColumnIndex(PROFILE_COL_WEBSITE)));
                    object.setAnniversary(cursor.getString(cursor.getColumnIndex(PROFILE_COL_Anniversary)));
                    object.setNickname(cursor.getString(cursor.getColumnIndex(PROFILE_COL_NICKNAME)));
                    object.setAddress(cursor.getString(cursor.getColumnIndex(PROFILE_COL_ADDRESS)));
                    object.setOthernumber(cursor.getString(cursor.getColumnIndex(PROFILE_COL_OTHERNUMBER)));
                    object.setImagepath(cursor.getString(cursor.getColumnIndex(PROFILE_COL_IMAGEPATH)));

                    cursor.moveToNext();
                    counter++;
                    array_list.add(object);
                }

            }


        } finally {
            // Closed in finally so the cursor is released even when a column read throws.
            cursor.close();

        }
        return array_list;
    }


    /**
     * Reads every row and takes the first column of the row the cursor lists last. With the
     * onCreate layout that column is id, and an empty table gives 0.
     */
    public int getlastid() {
        int id = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM " + PROFILE_TABLE, null);
        if (cursor.moveToLast() == true) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;// returns last id of the table
    }

    public card_model getcardbyID(int id) {
        SQLiteDatabase db = this.getReadableDatabase();


        // The int id is placed in quotes. SQLite applies the key column's integer affinity to the
        // text '5' before comparing, so the clause still matches id 5.
        String query = "select * from " + PROFILE_TABLE + " where " + PROFILE_COL_ID + " ='" + id + "'";

        Cursor cursor = db.rawQuery(query, null);


        // Created before the query, so when no row matches the caller gets an empty card_model
        // rather than null.
        card_model object = new card_model();


        int counter = 0;


        try {
            if (cursor.moveToFirst()) {
                // id is the primary key, so at most one row matches and the loop body runs at most
                // once.
                while (counter != cursor.getCount()) {
                    if (object != null) {
                        object.setId(cursor.getInt(cursor.getColumnIndex(PROFILE_COL_ID)));
                        object.setName(cursor.getString(cursor.getColumnIndex(PROFILE_COL_NAME)));
                        object.setJobTitle(cursor.getString(cursor.getColumnIndex(PROFILE_COL_JOB_TITLE)));
                        object.setCompany(cursor.getString(cursor.getColumnIndex(PROFILE_COL_COMPANY)));
                        object.setPrimaryContactNumber(cursor.getString(cursor.getColumnIndex(PROFILE_COL_PRIMARY_TEL)));
                        object.setEmail(cursor.getString(cursor.getColumnIndex(PROFILE_COL_EMAIL)));
                        object.setCardimage(cursor.getBlob(cursor.getColumnIndex(PROFILE_COL_IMAGES)));
                        object.setWebsite(cursor.getString(cursor.getColumnIndex(PROFILE_COL_WEBSITE)));
                        object.setAnniversary(cursor.getString(cursor.getColumnIndex(PROFILE_COL_Anniversary)));

                        object.setNickname(cursor.getString(cursor.getColumnIndex(PROFILE_COL_NICKNAME)));
                        object.setAddress(cursor.getString(cursor.getColumnIndex(PROFILE_COL_ADDRESS)));
                        object.setOthernumber(cursor.getString(cursor.getColumnIndex(PROFILE_COL_OTHERNUMBER)));
                        object.setImagepath(cursor.getString(cursor.getColumnIndex(PROFILE_COL_IMAGEPATH)));

                        cursor.moveToNext();
                        counter++;
                    }

                }

            }


        } finally {
            cursor.close();
        }
        return object;
    }

}
