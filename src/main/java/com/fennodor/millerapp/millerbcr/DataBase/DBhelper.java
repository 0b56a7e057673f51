/*
 * Keeps the app's contacts in a SQLite file that is copied from the app's assets the first time
 * the helper is built. It reads and writes Profile-shaped rows in five group tables that share one
 * column layout. Most public operations come in five near-identical copies, one per table, that
 * differ only in the table name: insert with a caller-chosen id, load one row by id, delete by id,
 * update ten text columns, list rows as card_model objects or as an open cursor, and test whether
 * an id exists. Callers usually reach one shared instance through getInstance, and the constructor
 * fixes the static DB_PATH and runs the asset copy before any query. The list, update and
 * existence methods close the database after use, while insert, load, delete, deleteTable and the
 * minimal-list queries leave it open for the next call to reuse or reopen.
 */
package com.fennodor.millerapp.millerbcr.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.fennodor.millerapp.millerbcr.Model.Profile;
import com.fennodor.millerapp.millerbcr.Model.card_model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * SQLiteOpenHelper subclass whose schema comes entirely from the bundled asset file; onCreate and
 * onUpgrade add nothing, so every table and column named below must already exist in that file.
 */
public class DBhelper extends SQLiteOpenHelper {

    /**
     * File name used for the asset opened in copyDataBase, for the target under DB_PATH, and in
     * the super constructor, so the helper opens the same file that was copied.
     */
    private static final String DBNAME = "businesscardscanner.db";
    /**
     * Primary id column. Its values come from callers of the insert methods, not from SQLite, and
     * every load, delete, update and existence check matches on it.
     */
    private static final String PROFILE_COL_ID = "id";
    private static final String PROFILE_COL_NAME = "name";
    private static final String PROFILE_COL_JOB_TITLE = "jobtitle";
    private static final String PROFILE_COL_COMPANY = "company";
    /**
     * Column for the primary phone number; its text differs from the constant's name, so queries
     * must go through the constant.
     */
    private static final String PROFILE_COL_PRIMARY_TEL = "phonenumber";
    private static final String PROFILE_COL_EMAIL = "email";
    /**
     * Images column; inserts always write an empty string here, while load and the list methods
     * read it back with getBlob.
     */
    private static final String PROFILE_COL_IMAGES = "images";

    private static final String PROFILE_COL_WEBSITE = "website";
    private static final String PROFILE_COL_Anniversary = "anniversary";
    private static final String PROFILE_COL_NICKNAME = "nickname";
    private static final String PROFILE_COL_ADDRESS = "address";
    private static final String PROFILE_COL_OTHERNUMBER = "othernumber";
    /**
     * Holds the Profile's image path; it is written on insert but left out of the edit methods.
     */
    private static final String PROFILE_COL_IMAGEPATH = "path";

    /**
     * Table names for the five groups. The get* list methods spell these same names as literals in
     * their SQL, so renaming a table means changing both places.
     */
    private static String TABLE_NAME_FAMILY = "familygroup";
    private static String TABLE_NAME_CUSTOMER = "customergroup";
    private static String TABLE_NAME_COLLEGEUES = "collegeuesgroup";
    private static String TABLE_NAME_BUSINESS = "bussinesgroup";
    private static String TABLE_NAME_VIP = "vipgroup";

    /**
     * Instance cached by getInstance; the constructor stays public, so other code can still build
     * separate instances.
     */
    private static DBhelper dbHelper; // singleton design pattern
    /**
     * Context from the most recent constructor call, kept statically so copyDataBase can reach the
     * asset manager.
     */
    private static Context mContext;
    /**
     * Directory ending in a slash that DBNAME is appended to. It is empty until a constructor
     * runs, so checkDataBase and copyDataBase depend on construction happening first.
     */
    private static String DB_PATH = ""; // will be set in constructor
    /**
     * Same text as DBNAME; copyDataBase opens the asset through DBNAME instead.
     */
    static final String ASSETS_DATABASE_NAME = "businesscardscanner.db";
    private static String Table_NAME_Favourite = "favourites";



    /**
     * Builds the helper at version 5 and makes sure the database file exists on disk before
     * returning, copying it from assets when it is missing, so any instance is ready for queries
     * once constructed.
     */
    public DBhelper(Context contexts) {
        // SQLiteOpenHelper stores version 5 in the file; when an opened file reports a lower
        // version, the empty onUpgrade runs and changes nothing.
        super(contexts, DBNAME, null, 5);

        mContext = contexts;
        // From API 17 on, the path comes from the application's data directory; older releases use
        // the fixed /data/data/package form. Either way it ends in /databases/, where
        // SQLiteOpenHelper keeps files by name.
        if (Build.VERSION.SDK_INT >= 17)
            DB_PATH = contexts.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + contexts.getPackageName() + "/databases/";

        // Only an IOException is caught and printed here. CopyAndCreateDataBase turns a failed
        // copy into an Error, which is not an IOException, so that failure escapes the
        // constructor.
        try {
            CopyAndCreateDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    // Copies the bundled database from assets on first use
    public void CopyAndCreateDataBase() throws IOException {
        // The copy runs only when no file exists at DB_PATH plus DBNAME, so an existing database
        // and its rows are not replaced by the asset on later starts.
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // Opening through the helper makes it create the database file, and with it the
            // databases folder. Closing right after releases the handle so the copy can overwrite
            // that new file with the asset's contents.
            this.getReadableDatabase();
            this.getWritableDatabase();
            this.close();
            try {
                copyDataBase();// this is the method to handle copying the database;
                String mPath = DB_PATH + DBNAME;
                Log.v("database create", "Database created :  " + mPath);
            } catch (IOException mIOException) {
                // A failed copy becomes an Error carrying only a fixed message; the original
                // IOException and its cause are dropped.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }
    /**
     * Existence of the file is the only test, so a zero-length or partly written file still counts
     * as present and is not copied again.
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DBNAME);
        return dbFile.exists();
    }
    /**
     * Streams the asset in 1024-byte chunks into the database path, overwriting whatever file is
     * there.
     */
    private void copyDataBase() throws IOException {
        InputStream mInput = mContext.getAssets().open(DBNAME);
        String outFileName = DB_PATH + DBNAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at the end of the stream, which ends the loop. For example, a 2500-byte
        // asset is written as 1024, 1024 and then 452 bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        // The output is flushed and closed before the input stream is closed.
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Creates the helper on the first call and returns that same object afterwards; the Context
     * passed on later calls is ignored.
     */
    public static DBhelper getInstance(Context ctx) {
        if (dbHelper == null) {
            dbHelper = new DBhelper(ctx);
        }
        return dbHelper;
    }

    /**
     * Left empty because the tables come from the asset copied by CopyAndCreateDataBase. A file
     * created here has no tables until that copy overwrites it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * No migration steps, so a version change leaves every table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Fills cv with all thirteen columns of a profile row and is shared by the five insert methods
     * so their rows have one layout. The id comes from the caller's argument, not from p, and the
     * images column gets an empty string whatever p holds.
     */
    private void setContentValuesFromProfile(ContentValues cv, Profile p, int id) {
        cv.put(PROFILE_COL_ID, id);
        cv.put(PROFILE_COL_NAME, p.getName());
        cv.put(PROFILE_COL_JOB_TITLE, p.getJobTitle());
        cv.put(PROFILE_COL_COMPANY, p.getCompany());
        cv.put(PROFILE_COL_PRIMARY_TEL, p.getPrimaryContactNumber());
        cv.put(PROFILE_COL_EMAIL, p.getEmail());
        cv.put(PROFILE_COL_IMAGES, "");
        cv.put(PROFILE_COL_WEBSITE, p.getWebsite());
        cv.put(PROFILE_COL_Anniversary, p.getAnniversary());
        cv.put(PROFILE_COL_NICKNAME, p.getNickname());
        cv.put(PROFILE_COL_ADDRESS, p.getAddress());
        cv.put(PROFILE_COL_OTHERNUMBER, p.getOthernumber());
        cv.put(PROFILE_COL_IMAGEPATH, p.getImagepath());
    }

    //Family Insertion
    public boolean insertfamily(Profile p, int id) {
        // Adds p to the family table under the caller's id; hasObject_family can test that id
        // first. The result is false when the row is rejected or something throws.
        boolean inserted = true;
        try {
            SQLiteDatabase dbw = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            setContentValuesFromProfile(cv, p, id);
            // insert reports a rejected row by returning -1 rather than throwing, so that result
            // decides what the method returns.
            inserted = dbw.insert(TABLE_NAME_FAMILY, null, cv) != -1;
        } catch (Exception e) {
            // Any exception, including one thrown while opening the database, is logged with its
            // stack trace and reaches the caller only as false.
            Log.e("ContentValues", Log.getStackTraceString(e));
            inserted = false;
        }
        return inserted;
    }
    //Customers Insertion
    public boolean insertcustomer(Profile p, int id) {
        // Same steps as insertfamily, but on the customer table. The caller supplies the id, and
        // false means insert returned -1 or something threw.
        boolean inserted = true;
        try {
            SQLiteDatabase dbw = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            setContentValuesFromProfile(cv, p, id);
            // insert yields the new row id, or -1 when SQLite rejects the row, for example because
            // of a constraint on the table; only -1 maps to false.
            inserted = dbw.insert(TABLE_NAME_CUSTOMER, null, cv) != -1;
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            inserted = false;
        }
        return inserted;
    }
    //Colleauges insertion
    public boolean insertcolleague(Profile p, int id) {
        // Colleague copy of insertfamily; rows go to the table named by TABLE_NAME_COLLEGEUES.
        boolean inserted = true;
        try {
            SQLiteDatabase dbw = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            setContentValuesFromProfile(cv, p, id);
            inserted = dbw.insert(TABLE_NAME_COLLEGEUES, null, cv) != -1;
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            inserted = false;
        }
        return inserted;
    }
    //VIP Insertion
    public boolean insertvip(Profile p, int id) {
        // VIP copy of insertfamily; it writes to TABLE_NAME_VIP with the same column layout and
        // the same false-on-failure result.
        boolean inserted = true;
        try {
            SQLiteDatabase dbw = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            setContentValuesFromProfile(cv, p, id);
            inserted = dbw.insert(TABLE_NAME_VIP, null, cv) != -1;
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            inserted = false;
        }
        return inserted;
    }
    //Bussinwss Insertion
    public boolean insertbussiness(Profile p, int id) {
        // Business copy of insertfamily; a caller that wants to avoid repeat ids can test them
        // first with hasObject_business.
        boolean inserted = true;
        try {
            SQLiteDatabase dbw = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            setContentValuesFromProfile(cv, p, id);
            inserted = dbw.insert(TABLE_NAME_BUSINESS, null, cv) != -1;
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            inserted = false;
        }
        return inserted;
    }

    /**
     * Reads one family row by id, rebuilds a Profile from its twelve non-id columns and then sets
     * the requested id on it. It returns null for a null id, for an id with no row, or when an
     * exception is thrown before the Profile is built.
     */
    public Profile load(Integer id) {
        Profile p = null;
        if ((id != null)) {
            try {
                SQLiteDatabase dbw = this.getReadableDatabase();
                StringBuilder sb = new StringBuilder();
                // The id column is not selected because the result takes its id from the argument.
                // The order of this column list does not need to match the constructor, since each
                // value is found by name through getColumnIndex.
                sb.append("select ").append(PROFILE_COL_NAME).append(", ")
                        .append(PROFILE_COL_JOB_TITLE).append(", ")
                        .append(PROFILE_COL_COMPANY).append(", ")
                        .append(PROFILE_COL_PRIMARY_TEL).append(", ")
                        .append(PROFILE_COL_EMAIL).append(", ")
                        .append(PROFILE_COL_IMAGES).append(", ")
                        .append(PROFILE_COL_WEBSITE).append(", ")
                        .append(PROFILE_COL_Anniversary).append(", ")
                        .append(PROFILE_COL_NICKNAME).append(", ")
                        .append(PROFILE_COL_ADDRESS).append(", ")
                        .append(PROFILE_COL_OTHERNUMBER).append(", ")
                        .append(PROFILE_COL_IMAGEPATH).append(" from ").append(TABLE_NAME_FAMILY)
                        .append(" where ").append(PROFILE_COL_ID).append(" = ?")
                        .append(";");
                // The id goes in as a bound argument, so the SQL text is the same for every id and
                // only the parameter changes.
                Cursor cur = dbw.rawQuery(sb.toString(), new String[]{String.valueOf(id)});
                // With no row for this id, moveToFirst returns false; the cursor is closed and
                // the method returns null.
                if (!cur.moveToFirst()) {
                    cur.close();
                    return null;
                }
                // Arguments follow Profile's constructor order: name, job title, company, phone,
                // email, image bytes, website, anniversary, nickname, address, other number and
                // image path. Swapping two string columns here would still compile but would put
                // values in the wrong fields.
                p = new Profile(
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_JOB_TITLE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_COMPANY)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_PRIMARY_TEL)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_EMAIL)),
                        cur.getBlob(cur.getColumnIndex(PROFILE_COL_IMAGES)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_WEBSITE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_Anniversary)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NICKNAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_ADDRESS)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_OTHERNUMBER)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_IMAGEPATH)));
                // Profile's constructor takes no id, so it is set afterwards from the argument.
                p.setId(id);
                cur.close();
            } catch (Exception e) {
                // Errors are logged, not thrown, so callers see only a null result when the
                // failure came before the Profile was built.
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
        }
        return p;

    }

    /**
     * Same lookup as load, on the business table. Null means a null id, no matching row, or a
     * failure before the Profile was constructed.
     */
    public Profile load_bussiness(Integer id) {
        Profile p = null;
        if ((id != null)) {
            try {
                SQLiteDatabase dbw = this.getReadableDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("select ").append(PROFILE_COL_NAME).append(", ")
                        .append(PROFILE_COL_JOB_TITLE).append(", ")
                        .append(PROFILE_COL_COMPANY).append(", ")
                        .append(PROFILE_COL_PRIMARY_TEL).append(", ")
                        .append(PROFILE_COL_EMAIL).append(", ")
                        .append(PROFILE_COL_IMAGES).append(", ")
                        .append(PROFILE_COL_WEBSITE).append(", ")
                        .append(PROFILE_COL_Anniversary).append(", ")
                        .append(PROFILE_COL_NICKNAME).append(", ")
                        .append(PROFILE_COL_ADDRESS).append(", ")
                        .append(PROFILE_COL_OTHERNUMBER).append(", ")
                        .append(PROFILE_COL_IMAGEPATH).append(" from ").append(TABLE_NAME_BUSINESS)
                        .append(" where ").append(PROFILE_COL_ID).append(" = ?")
                        .append(";");
                // The cursor holds every row whose id equals the argument, and only the first of
                // them is read.
                Cursor cur = dbw.rawQuery(sb.toString(), new String[]{String.valueOf(id)});
                if (!cur.moveToFirst()) {
                    cur.close();
                    return null;
                }
                p = new Profile(
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_JOB_TITLE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_COMPANY)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_PRIMARY_TEL)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_EMAIL)),
                        cur.getBlob(cur.getColumnIndex(PROFILE_COL_IMAGES)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_WEBSITE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_Anniversary)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NICKNAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_ADDRESS)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_OTHERNUMBER)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_IMAGEPATH)));
                p.setId(id);
                cur.close();
            } catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
        }
        return p;

    }


    /**
     * VIP copy of load. Callers must check for null, because a missing id is not treated as an
     * error here.
     */
    public Profile load_vip(Integer id) {
        Profile p = null;
        if ((id != null)) {
            try {
                SQLiteDatabase dbw = this.getReadableDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("select ").append(PROFILE_COL_NAME).append(", ")
                        .append(PROFILE_COL_JOB_TITLE).append(", ")
                        .append(PROFILE_COL_COMPANY).append(", ")
                        .append(PROFILE_COL_PRIMARY_TEL).append(", ")
                        .append(PROFILE_COL_EMAIL).append(", ")
                        .append(PROFILE_COL_IMAGES).append(", ")
                        .append(PROFILE_COL_WEBSITE).append(", ")
                        .append(PROFILE_COL_Anniversary).append(", ")
                        .append(PROFILE_COL_NICKNAME).append(", ")
                        .append(PROFILE_COL_ADDRESS).append(", ")
                        .append(PROFILE_COL_OTHERNUMBER).append(", ")
                        .append(PROFILE_COL_IMAGEPATH).append(" from ").append(TABLE_NAME_VIP)
                        .append(" where ").append(PROFILE_COL_ID).append(" = ?")
                        .append(";");
                Cursor cur = dbw.rawQuery(sb.toString(), new String[]{String.valueOf(id)});
                if (!cur.moveToFirst()) {
                    cur.close();
                    return null;
                }
                p = new Profile(
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_JOB_TITLE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_COMPANY)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_PRIMARY_TEL)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_EMAIL)),
                        cur.getBlob(cur.getColumnIndex(PROFILE_COL_IMAGES)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_WEBSITE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_Anniversary)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NICKNAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_ADDRESS)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_OTHERNUMBER)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_IMAGEPATH)));
                p.setId(id);
                cur.close();
            } catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
        }
        return p;

    }


    /**
     * Colleague copy of load, reading TABLE_NAME_COLLEGEUES. The returned Profile's id is the
     * argument, not a value read from the row.
     */
    public Profile load_colleague(Integer id) {
        Profile p = null;
        if ((id != null)) {
            try {
                SQLiteDatabase dbw = this.getReadableDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("select ").append(PROFILE_COL_NAME).append(", ")
                        .append(PROFILE_COL_JOB_TITLE).append(", ")
                        .append(PROFILE_COL_COMPANY).append(", ")
                        .append(PROFILE_COL_PRIMARY_TEL).append(", ")
                        .append(PROFILE_COL_EMAIL).append(", ")
                        .append(PROFILE_COL_IMAGES).append(", ")
                        .append(PROFILE_COL_WEBSITE).append(", ")
                        .append(PROFILE_COL_Anniversary).append(", ")
                        .append(PROFILE_COL_NICKNAME).append(", ")
                        .append(PROFILE_COL_ADDRESS).append(", ")
                        .append(PROFILE_COL_OTHERNUMBER).append(", ")
                        .append(PROFILE_COL_IMAGEPATH).append(" from ").append(TABLE_NAME_COLLEGEUES)
                        .append(" where ").append(PROFILE_COL_ID).append(" = ?")
                        .append(";");
                Cursor cur = dbw.rawQuery(sb.toString(), new String[]{String.valueOf(id)});
                if (!cur.moveToFirst()) {
                    cur.close();
                    return null;
                }
                p = new Profile(
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_JOB_TITLE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_COMPANY)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_PRIMARY_TEL)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_EMAIL)),
                        cur.getBlob(cur.getColumnIndex(PROFILE_COL_IMAGES)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_WEBSITE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_Anniversary)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NICKNAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_ADDRESS)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_OTHERNUMBER)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_IMAGEPATH)));
                p.setId(id);
                cur.close();
            } catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
        }
        return p;

    }


    /**
     * Customer copy of load, with the same twelve-column select and the same name-based cursor
     * reads.
     */
    public Profile load_customer(Integer id) {
        Profile p = null;
        if ((id != null)) {
            try {
                SQLiteDatabase dbw = this.getReadableDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("select ").append(PROFILE_COL_NAME).append(", ")
                        .append(PROFILE_COL_JOB_TITLE).append(", ")
                        .append(PROFILE_COL_COMPANY).append(", ")
                        .append(PROFILE_COL_PRIMARY_TEL).append(", ")
                        .append(PROFILE_COL_EMAIL).append(", ")
                        .append(PROFILE_COL_IMAGES).append(", ")
                        .append(PROFILE_COL_WEBSITE).append(", ")
                        .append(PROFILE_COL_Anniversary).append(", ")
                        .append(PROFILE_COL_NICKNAME).append(", ")
                        .append(PROFILE_COL_ADDRESS).append(", ")
                        .append(PROFILE_COL_OTHERNUMBER).append(", ")
                        .append(PROFILE_COL_IMAGEPATH).append(" from ").append(TABLE_NAME_CUSTOMER)
                        .append(" where ").append(PROFILE_COL_ID).append(" = ?")
                        .append(";");
                Cursor cur = dbw.rawQuery(sb.toString(), new String[]{String.valueOf(id)});
                if (!cur.moveToFirst()) {
                    cur.close();
                    return null;
                }
                p = new Profile(
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_JOB_TITLE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_COMPANY)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_PRIMARY_TEL)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_EMAIL)),
                        cur.getBlob(cur.getColumnIndex(PROFILE_COL_IMAGES)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_WEBSITE)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_Anniversary)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_NICKNAME)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_ADDRESS)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_OTHERNUMBER)),
                        cur.getString(cur.getColumnIndex(PROFILE_COL_IMAGEPATH)));
                p.setId(id);
                cur.close();
            } catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
        }
        return p;

    }


    // Delete Data for family
    public Boolean deleteprofile_family(int ID) {
        // Removes every family row whose id equals ID and returns true when at least one row went;
        // an unknown id gives false, not an exception. Because ID is an int, it is written
        // straight into the where text, for example id=42.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_FAMILY, PROFILE_COL_ID + "=" + ID, null) > 0;
    }

    // Delete Data for Bussiness
    public Boolean deleteprofile_bussiness(int ID) {
        // Business copy. delete returns the number of rows removed, so true means one or more rows
        // matched.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_BUSINESS, PROFILE_COL_ID + "=" + ID, null) > 0;
    }

    // Delete Data for Customer
    public Boolean deleteprofile_customer(int ID) {
        // Customer copy. Unlike the list methods, it leaves the database handle open after the
        // delete.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_CUSTOMER, PROFILE_COL_ID + "=" + ID, null) > 0;
    }

    // Delete Data for Colleague
    public Boolean deleteprofile_colleague(int ID) {
        // Colleague copy. A second call with the same ID returns false because nothing is left to
        // remove.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_COLLEGEUES, PROFILE_COL_ID + "=" + ID, null) > 0;
    }

    // Delete Data for VIP
    public Boolean deleteprofile_vip(int ID) {
        // VIP copy. The result is a boxed Boolean, but it is never null on return because the
        // comparison always yields a value.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_VIP, PROFILE_COL_ID + "=" + ID, null) > 0;
    }


    /**
     * Returns an open cursor over the id, name and company of every family row, sorted by name,
     * for screens that need only those three columns. The caller owns the cursor and must close
     * it, and the result is null when opening or querying throws.
     */
    public Cursor loadDataForMinimalList() {
        Cursor cur = null;
        try {
            SQLiteDatabase dbw = this.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("select ")
                    .append(PROFILE_COL_ID).append(", ")
                    .append(PROFILE_COL_NAME).append(", ")
                    .append(PROFILE_COL_COMPANY)
                    .append(" from ").append(TABLE_NAME_FAMILY)
                    .append(" order by ").append(PROFILE_COL_NAME).append(" asc")
                    .append(";");


            // No arguments are bound because this query has no placeholders.
            cur = dbw.rawQuery(sb.toString(), null);
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
        }
        return cur;
    }


    /**
     * Business copy of loadDataForMinimalList: the same three columns, the same case-sensitive
     * name order, null on failure, and the caller closes the cursor.
     */
    public Cursor loadDataForMinimalList_business() {
        Cursor cur = null;
        try {
            SQLiteDatabase dbw = this.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("select ")
                    .append(PROFILE_COL_ID).append(", ")
                    .append(PROFILE_COL_NAME).append(", ")
                    .append(PROFILE_COL_COMPANY)
                    .append(" from ").append(TABLE_NAME_BUSINESS)
                    .append(" order by ").append(PROFILE_COL_NAME).append(" asc")
                    .append(";");


            cur = dbw.rawQuery(sb.toString(), null);
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
        }
        return cur;
    }

    /**
     * Customer copy. An empty table gives a non-null cursor with zero rows, not null.
     */
    public Cursor loadDataForMinimalList_customer() {
        Cursor cur = null;
        try {
            SQLiteDatabase dbw = this.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("select ")
                    .append(PROFILE_COL_ID).append(", ")
                    .append(PROFILE_COL_NAME).append(", ")
                    .append(PROFILE_COL_COMPANY)
                    .append(" from ").append(TABLE_NAME_CUSTOMER)
                    .append(" order by ").append(PROFILE_COL_NAME).append(" asc")
                    .append(";");


            cur = dbw.rawQuery(sb.toString(), null);
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
        }
        return cur;
    }


    /**
     * VIP copy. Rows with equal names come back in no set order, because the sort has only one
     * key.
     */
    public Cursor loadDataForMinimalList_vip() {
        Cursor cur = null;
        try {
            SQLiteDatabase dbw = this.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("select ")
                    .append(PROFILE_COL_ID).append(", ")
                    .append(PROFILE_COL_NAME).append(", ")
                    .append(PROFILE_COL_COMPANY)
                    .append(" from ").append(TABLE_NAME_VIP)
                    .append(" order by ").append(PROFILE_COL_NAME).append(" asc")
                    .append(";");


            cur = dbw.rawQuery(sb.toString(), null);
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
        }
        return cur;
    }

    /**
     * Colleague copy, querying the table named by TABLE_NAME_COLLEGEUES.
     */
    public Cursor loadDataForMinimalList_colleague() {
        Cursor cur = null;
        try {
            SQLiteDatabase dbw = this.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("select ")
                    .append(PROFILE_COL_ID).append(", ")
                    .append(PROFILE_COL_NAME).append(", ")
                    .append(PROFILE_COL_COMPANY)
                    .append(" from ").append(TABLE_NAME_COLLEGEUES)
                    .append(" order by ").append(PROFILE_COL_NAME).append(" asc")
                    .append(";");


            cur = dbw.rawQuery(sb.toString(), null);
        } catch (Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
        }
        return cur;
    }


    /**
     * Overwrites ten text columns of the family row with id changeID and then closes the database.
     * The id, images and path columns are not touched, and the method returns null in every case,
     * so the result does not tell callers whether a row matched.
     */
    public Long editProfiledb_family(int changeID, String name, String jobTitle, String company, String telNo, String email, String website, String anniversary, String nickname, String address, String othernumber) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Each argument, null included, replaces the stored value. Passing null for email, for
        // example, stores NULL instead of keeping the old email.
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME, name);
        cv.put(PROFILE_COL_JOB_TITLE, jobTitle);
        cv.put(PROFILE_COL_COMPANY, company);
        cv.put(PROFILE_COL_PRIMARY_TEL, telNo);
        cv.put(PROFILE_COL_EMAIL, email);
        cv.put(PROFILE_COL_WEBSITE, website);
        cv.put(PROFILE_COL_Anniversary, anniversary);
        cv.put(PROFILE_COL_NICKNAME, nickname);
        cv.put(PROFILE_COL_ADDRESS, address);
        cv.put(PROFILE_COL_OTHERNUMBER, othernumber);

        // Where to include the row Id
        String whereClause = PROFILE_COL_ID + "=" + changeID;
        // update's count of changed rows is discarded, so an id with no row changes nothing and
        // raises no error.
        db.update(TABLE_NAME_FAMILY,
                cv,
                whereClause,
                null);
        // Because the database is closed here, the next call on this helper reopens it through
        // getWritableDatabase or getReadableDatabase.
        db.close();
        return null;
    }


    /**
     * Business copy of editProfiledb_family, with the same ten columns, the same null result and
     * the same close afterwards.
     */
    public Long editProfiledb_business(int changeID, String name, String jobTitle, String company, String telNo, String email, String website, String anniversary, String nickname, String address, String othernumber) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME, name);
        cv.put(PROFILE_COL_JOB_TITLE, jobTitle);
        cv.put(PROFILE_COL_COMPANY, company);
        cv.put(PROFILE_COL_PRIMARY_TEL, telNo);
        cv.put(PROFILE_COL_EMAIL, email);
        cv.put(PROFILE_COL_WEBSITE, website);
        cv.put(PROFILE_COL_Anniversary, anniversary);
        cv.put(PROFILE_COL_NICKNAME, nickname);
        cv.put(PROFILE_COL_ADDRESS, address);
        cv.put(PROFILE_COL_OTHERNUMBER, othernumber);

        // Where to include the row Id
        String whereClause = PROFILE_COL_ID + "=" + changeID;
        db.update(TABLE_NAME_BUSINESS,
                cv,
                whereClause,
                null);
        db.close();
        return null;
    }


    /**
     * VIP copy. The where clause is built from the int changeID, for example id=5.
     */
    public Long editProfiledb_vip(int changeID, String name, String jobTitle, String company, String telNo, String email, String website, String anniversary, String nickname, String address, String othernumber) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME, name);
        cv.put(PROFILE_COL_JOB_TITLE, jobTitle);
        cv.put(PROFILE_COL_COMPANY, company);
        cv.put(PROFILE_COL_PRIMARY_TEL, telNo);
        cv.put(PROFILE_COL_EMAIL, email);
        cv.put(PROFILE_COL_WEBSITE, website);
        cv.put(PROFILE_COL_Anniversary, anniversary);
        cv.put(PROFILE_COL_NICKNAME, nickname);
        cv.put(PROFILE_COL_ADDRESS, address);
        cv.put(PROFILE_COL_OTHERNUMBER, othernumber);

        // Where to include the row Id
        String whereClause = PROFILE_COL_ID + "=" + changeID;
        db.update(TABLE_NAME_VIP,
                cv,
                whereClause,
                null);
        db.close();
        return null;
    }


    /**
     * Colleague copy, updating TABLE_NAME_COLLEGEUES; the images and image path columns keep the
     * values written on insert.
     */
    public Long editProfiledb_colleagues(int changeID, String name, String jobTitle, String company, String telNo, String email, String website, String anniversary, String nickname, String address, String othernumber) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME, name);
        cv.put(PROFILE_COL_JOB_TITLE, jobTitle);
        cv.put(PROFILE_COL_COMPANY, company);
        cv.put(PROFILE_COL_PRIMARY_TEL, telNo);
        cv.put(PROFILE_COL_EMAIL, email);
        cv.put(PROFILE_COL_WEBSITE, website);
        cv.put(PROFILE_COL_Anniversary, anniversary);
        cv.put(PROFILE_COL_NICKNAME, nickname);
        cv.put(PROFILE_COL_ADDRESS, address);
        cv.put(PROFILE_COL_OTHERNUMBER, othernumber);

        // Where to include the row Id
        String whereClause = PROFILE_COL_ID + "=" + changeID;
        db.update(TABLE_NAME_COLLEGEUES,
                cv,
                whereClause,
                null);
        db.close();
        return null;
    }


    /**
     * Customer copy. Like the others, it closes the database before returning null.
     */
    public Long editProfiledb_customer(int changeID, String name, String jobTitle, String company, String telNo, String email, String website, String anniversary, String nickname, String address, String othernumber) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME, name);
        cv.put(PROFILE_COL_JOB_TITLE, jobTitle);
        cv.put(PROFILE_COL_COMPANY, company);
        cv.put(PROFILE_COL_PRIMARY_TEL, telNo);
        cv.put(PROFILE_COL_EMAIL, email);
        cv.put(PROFILE_COL_WEBSITE, website);
        cv.put(PROFILE_COL_Anniversary, anniversary);
        cv.put(PROFILE_COL_NICKNAME, nickname);
        cv.put(PROFILE_COL_ADDRESS, address);
        cv.put(PROFILE_COL_OTHERNUMBER, othernumber);

        // Where to include the row Id
        String whereClause = PROFILE_COL_ID + "=" + changeID;
        db.update(TABLE_NAME_CUSTOMER,
                cv,
                whereClause,
                null);
        db.close();
        return null;
    }


    /**
     * Reads every family row into card_model objects ordered by name without regard to case, then
     * closes both the cursor and the database before returning. An empty table gives an empty
     * list, never null.
     */
    public ArrayList<card_model> getfamily() {
        ArrayList<card_model> list = new ArrayList<card_model>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The table name is a literal equal to TABLE_NAME_FAMILY. COLLATE NOCASE makes alice and
        // Alice sort together, with Bob after both.
        String query = "SELECT * from familygroup ORDER BY name COLLATE NOCASE ";
        Cursor cursor = db.rawQuery(query, null);
        // counter tracks the rows already copied. The loop ends when counter reaches getCount, not
        // when moveToNext returns false.
        int counter = 0;

        try {
            if (cursor.moveToFirst()) {
                do {
                    card_model object = new card_model();
                    // Trace with two rows: pass one reads row one, moves on and sets counter to 1;
                    // pass two reads row two, moveToNext returns false past the end and counter
                    // becomes 2; pass three sees counter equal to getCount and breaks, discarding
                    // the card_model made for that pass.
                    if (counter != cursor.getCount()) {
                        object.setId(cursor.getInt(cursor.getColumnIndex(PROFILE_COL_ID)));
                        object.setName(cursor.getString(cursor.getColumnIndex(PROFILE_COL_NAME)));
                        object.setJobTitle(cursor.getString(cursor.getColumnIndex(PROFILE_COL_JOB_TITLE)));
                        object.setCompany(cursor.getString(cursor.getColumnIndex(PROFILE_COL_COMPANY)));
                        object.setPrimaryContactNumber(cursor.getString(cursor.getColumnIndex(PROFILE_COL_PRIMARY_TEL)));
                        object.setEmail(cursor.getString(cursor.getColumnIndex(PROFILE_COL_EMAIL)));
                        // The images column is read as bytes, so the model receives whatever
                        // insert stored there.
                        object.setCardimage(cursor.getBlob(cursor.getColumnIndex(PROFILE_COL_IMAGES)));
                        object.setWebsite(cursor.getString(cursor.getColumnIndex(PROFILE_COL_WEBSITE)));
                        object.setAnniversary(cursor.getString(cursor.getColumnIndex(PROFILE_COL_Anniversary)));
                        object.setNickname(cursor.getString(cursor.getColumnIndex(PROFILE_COL_NICKNAME)));
                        object.setAddress(cursor.getString(cursor.getColumnIndex(PROFILE_COL_ADDRESS)));
                        object.setOthernumber(cursor.getString(cursor.getColumnIndex(PROFILE_COL_OTHERNUMBER)));
                        object.setImagepath(cursor.getString(cursor.getColumnIndex(PROFILE_COL_IMAGEPATH)));
                        // The cursor moves before counter and the list change, so the next pass
                        // starts on the following row.
                        cursor.moveToNext();
                        counter++;
                        list.add(object);
                    } else {
                        break;
                    }
                } while (true);
            }
        } finally {
            // The finally block closes both the cursor and the database even if a column read
            // throws.
            cursor.close();
            db.close();
        }
        return list;
    }


    /**
     * Business copy of getfamily, with the same counter-controlled loop and the same
     * case-insensitive name order.
     */
    public ArrayList<card_model> getbusiness() {
        ArrayList<card_model> list = new ArrayList<card_model>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Literal table name that must stay equal to TABLE_NAME_BUSINESS.
        String query = "SELECT * from bussinesgroup ORDER BY name COLLATE NOCASE";
        Cursor cursor = db.rawQuery(query, null);
        int counter = 0;

        try {
            if (cursor.moveToFirst()) {
                do {
                    card_model object = new card_model();
                    if (counter != cursor.getCount()) {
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
                        list.add(object);
                    } else {
                        break;
                    }
                } while (true);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * VIP copy of getfamily; the list holds one card_model per row, in name order.
     */
    public ArrayList<card_model> getvip() {
        ArrayList<card_model> list = new ArrayList<card_model>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Literal table name that must stay equal to TABLE_NAME_VIP.
        String query = "SELECT * from vipgroup ORDER BY name COLLATE NOCASE";
        Cursor cursor = db.rawQuery(query, null);
        int counter = 0;
        try {
            if (cursor.moveToFirst()) {
                do {
                    card_model object = new card_model();
                    if (counter != cursor.getCount()) {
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
                        list.add(object);
                    } else {
                        break;
                    }
                } while (true);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }


    /**
     * Colleague copy of getfamily, reading the table named collegeuesgroup.
     */
    public ArrayList<card_model> getcolleaggues() {
        ArrayList<card_model> list = new ArrayList<card_model>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Literal table name that must stay equal to TABLE_NAME_COLLEGEUES.
        String query = "SELECT * from collegeuesgroup ORDER BY name COLLATE NOCASE";
        Cursor cursor = db.rawQuery(query, null);

        int counter = 0;
        try {
            if (cursor.moveToFirst()) {
                do {
                    card_model object = new card_model();
                    if (counter != cursor.getCount()) {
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
                        list.add(object);
                    } else {
                        break;
                    }
                } while (true);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }


    /**
     * Customer copy of getfamily. The database is closed afterwards, so the next call reopens it.
     */
    public ArrayList<card_model> getcustomer() {
        ArrayList<card_model> list = new ArrayList<card_model>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Literal table name that must stay equal to TABLE_NAME_CUSTOMER.
        String query = "SELECT * from customergroup ORDER BY name COLLATE NOCASE";
        Cursor cursor = db.rawQuery(query, null);
        int counter = 0;
        try {
            if (cursor.moveToFirst()) {
                do {
                    card_model object = new card_model();
                    if (counter != cursor.getCount()) {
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
                        list.add(object);
                    } else {
                        break;
                    }
                } while (true);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }


    // Now i can check the duplicate record from family group

    public boolean hasObject_family(String objid) {

        // Tells whether any family row has the id given as text, such as "42", so a caller can
        // check before calling insertfamily. It only reads, although it opens a writable handle,
        // and it closes the cursor and the database before returning.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectString = "SELECT * FROM " + TABLE_NAME_FAMILY + " WHERE " + PROFILE_COL_ID + " =?";
        // Add the String you are searching by here.
        // Put it in an array to avoid an unrecognized token error
        Cursor cursor = db.rawQuery(selectString, new String[] { objid });

        boolean hasObject = false;
        // moveToFirst alone decides the result, which becomes true as soon as one row matches.
        if(cursor.moveToFirst()){
            hasObject = true;

            //region if you had multiple records to check for, use this region.

            int count = 0;
            // The loop counts only the rows after the first, so with three matches the log line
            // reports 2.
            while(cursor.moveToNext()){
                count++;
            }
            Log.d("ContentValues", String.format("%d records found", count));
            //endregion

        }

        cursor.close();          // Dont forget to close your cursor
        db.close();              //AND your Database!
        return hasObject;
    }

    // Business
    public boolean hasObject_business(String objid) {

        // Business copy of hasObject_family. The id text is bound as a parameter, not placed in
        // the SQL.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectString = "SELECT * FROM " + TABLE_NAME_BUSINESS + " WHERE " + PROFILE_COL_ID + " =?";
        // Add the String you are searching by here.
        // Put it in an array to avoid an unrecognized token error
        Cursor cursor = db.rawQuery(selectString, new String[] { objid });

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

            //region if you had multiple records to check for, use this region.

            int count = 0;
            while(cursor.moveToNext()){
                count++;
            }
            Log.d("ContentValues", String.format("%d records found", count));
            //endregion

        }

        cursor.close();          // Dont forget to close your cursor
        db.close();              //AND your Database!
        return hasObject;
    }

    // VIP
    public boolean hasObject_vip(String objid) {

        // VIP copy. With no matching row the cursor is empty and the result stays false.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectString = "SELECT * FROM " + TABLE_NAME_VIP + " WHERE " + PROFILE_COL_ID + " =?";
        // Add the String you are searching by here.
        // Put it in an array to avoid an unrecognized token error
        Cursor cursor = db.rawQuery(selectString, new String[] { objid });

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

            //region if you had multiple records to check for, use this region.

            int count = 0;
            while(cursor.moveToNext()){
                count++;
            }
            Log.d("ContentValues", String.format("%d records found", count));
            //endregion

        }

        cursor.close();          // Dont forget to close your cursor
        db.close();              //AND your Database!
        return hasObject;
    }

    // Customer
    public boolean hasObject_customer(String objid) {

        // Customer copy. The database is closed before returning, so a following insertcustomer
        // reopens it.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectString = "SELECT * FROM " + TABLE_NAME_CUSTOMER + " WHERE " + PROFILE_COL_ID + " =?";
        // Add the String you are searching by here.
        // Put it in an array to avoid an unrecognized token error
        Cursor cursor = db.rawQuery(selectString, new String[] { objid });

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

            //region if you had multiple records to check for, use this region.

            int count = 0;
            while(cursor.moveToNext()){
                count++;
            }
            Log.d("ContentValues", String.format("%d records found", count));
            //endregion

        }

        cursor.close();          // Dont forget to close your cursor
        db.close();              //AND your Database!
        return hasObject;
    }

    // Colleagues
    public boolean hasObject_collegues(String objid) {

        // Colleague copy, checking TABLE_NAME_COLLEGEUES.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectString = "SELECT * FROM " + TABLE_NAME_COLLEGEUES + " WHERE " + PROFILE_COL_ID + " =?";
        // Add the String you are searching by here.
        // Put it in an array to avoid an unrecognized token error
        Cursor cursor = db.rawQuery(selectString, new String[] { objid });

        boolean hasObject = false;
        if(cursor.moveToFirst()){
            hasObject = true;

            //region if you had multiple records to check for, use this region.
            int count = 0;
            while(cursor.moveToNext()){
                count++;
            }
            Log.d("ContentValues", String.format("%d records found", count));
            //endregion

        }

        cursor.close();          // Dont forget to close your cursor
        db.close();              //AND your Database!
        return hasObject;
    }


    /**
     * Empties all five group tables, then runs vacuum so SQLite rebuilds the file and releases the
     * freed space. The tables themselves remain; only their rows are removed.
     */
    public Boolean deleteTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Each execSQL commits on its own. If one throws, the tables before it are already empty
        // and the rest are untouched.
        db.execSQL("delete from "+ TABLE_NAME_FAMILY);
        db.execSQL("delete from "+ TABLE_NAME_BUSINESS);
        db.execSQL("delete from "+ TABLE_NAME_COLLEGEUES);
        db.execSQL("delete from "+ TABLE_NAME_CUSTOMER);
        db.execSQL("delete from "+ TABLE_NAME_VIP);
        // vacuum rewrites the whole database file, so it takes longer as the file grows.
        db.execSQL("vacuum");

        // The result is always true; failures show up only as exceptions from execSQL.
        return true;
    }


}
