/*
 * Keeps contact profiles in a prebuilt SQLite database that ships in the app's assets and is
 * copied into the app's databases folder the first time the helper is built. Five group tables
 * (family, business, colleagues, customer, VIP) share one column layout. Each group gets an
 * insert, a load of one row by id, a delete, a sorted id/name/company cursor, an edit of the text
 * fields and a read of the whole table into card_model objects. getInstance keeps one helper and
 * its Context in static fields. The constructor must set the static DB_PATH before the copy check
 * runs, and the edit and full-list methods close the database so that the next call reopens it.
 */
package com.fennodor.millerapp.millerbcr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBhelper extends SQLiteOpenHelper {

    /**
     * Name of the prebuilt file both in the assets folder and on disk; copyDataBase opens the
     * asset by this name and writes the copy under the same name, so renaming it changes both
     * sides at once.
     */
    static final String ASSETS_DATABASE_NAME = "businesscardscanner.db";
    /**
     * Passed to SQLiteOpenHelper as the database name, so the helper opens the very file that
     * CopyAndCreateDataBase copies into DB_PATH.
     */
    private static  final  String DBNAME = ASSETS_DATABASE_NAME;
    /**
     * Key column used by every load, delete and edit; the insert methods never put it, so its
     * value on a new row comes from the table's own definition in the copied file.
     */
    private static final String PROFILE_COL_ID = "id";
    private static final String PROFILE_COL_NAME = "name";
    private static final String PROFILE_COL_JOB_TITLE = "jobtitle";
    private static final String PROFILE_COL_COMPANY = "company";
    private static final String PROFILE_COL_PRIMARY_TEL = "phonenumber";
    private static final String PROFILE_COL_EMAIL = "email";
    /**
     * Holds the card picture as a blob: inserts put Profile.getCardimage() here, and the load and
     * list methods read it back with getBlob rather than getString.
     */
    private static final String PROFILE_COL_IMAGES = "images";
    private static final String PROFILE_COL_WEBSITE="website";
    /**
     * Stored and read as plain text; no date parsing happens anywhere in this class.
     */
    private static final String PROFILE_COL_Anniversary="anniversary";
    private static final String PROFILE_COL_NICKNAME = "nickname";
    private static final String PROFILE_COL_ADDRESS= "address";
    private static final String PROFILE_COL_OTHERNUMBER= "othernumber";
    /**
     * Column 'path' for the image path; like images, it is written only by the inserts, because
     * the edit methods leave both out of their updates.
     */
    private static final String PROFILE_COL_IMAGEPATH= "path";
    /**
     * Single shared helper handed out by getInstance; it stays null until the first call.
     */
    private static  DBhelper dbHelper;
    /**
     * Static, so every constructor call overwrites it; copyDataBase reads it later to reach the
     * assets.
     */
    private static Context mContext;
    /**
     * All five group tables are read and written through the same PROFILE_COL_ columns, which is
     * why one setContentValuesFromProfile and one Profile constructor call serve every group.
     */
    private static String TABLE_NAME_BUSINESS ="bussinesgroup";
    private static String TABLE_NAME_FAMILY = "familygroup";
    private static String TABLE_NAME_COLLEGEUES = "collegeuesgroup";
    private static String TABLE_NAME_CUSTOMER = "customergroup";
    private static String TABLE_NAME_VIP = "vipgroup";
    private static String Table_NAME_Favourite = "favourites";
    /**
     * Folder of the on-disk database, filled by the constructor before anything reads it;
     * checkDataBase and copyDataBase build the file path as DB_PATH plus DBNAME, so the value must
     * end with a slash.
     */
    private static String DB_PATH = "";


    /**
     * Builds the helper at schema version 5, works out the databases folder, then makes sure the
     * prebuilt file exists on disk. On API 17 and up the folder comes from
     * ApplicationInfo.dataDir; below that it is built from the package name. DB_PATH has to be set
     * before CopyAndCreateDataBase runs, because that call reads it.
     */
    public DBhelper (Context context) {
        super(context, DBNAME,null,5);

        mContext=context;
        if(Build.VERSION.SDK_INT >= 17){
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        // An IOException here is only printed. A failed copy instead comes out of
        // CopyAndCreateDataBase as an Error, which this catch does not take, so it still reaches
        // whoever built the helper.
        try {
            this.CopyAndCreateDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the asset database into place only when no file is found at DB_PATH + DBNAME, so an
     * existing on-disk database holding user data is not replaced. Example: on first launch no
     * file is found, so the helper opens and closes the database and then copies; on a later
     * launch the file is found and the method returns at once.
     */
    public void CopyAndCreateDataBase() throws IOException{

        boolean mDataBaseExist = checkDataBase();
        if(!mDataBaseExist) {
            // Opening the database first makes SQLiteOpenHelper create the databases folder and an
            // empty file (onCreate adds no tables), so the FileOutputStream in copyDataBase has a
            // folder to write into.
            this.getReadableDatabase();
            this.getWritableDatabase();
            // Closing releases the freshly made empty file before its bytes are replaced by the
            // asset copy; the next getReadableDatabase or getWritableDatabase call reopens the
            // copied file.
            this.close();
            try {
                copyDataBase();
                String mPath = DB_PATH +DBNAME ;
                Log.v("database create", "Database created :  " +mPath);
            } catch (IOException mIOException) {
                // A copy failure becomes an Error with a fixed message, and the IOException detail
                // is not carried along.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Only tests that a file of that name exists, not that it holds the expected tables, so any
     * such file skips the copy.
     */
    private boolean checkDataBase(){
        File dbFile = new File(DB_PATH + DBNAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream mInput = mContext.getAssets().open(DBNAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DBNAME;
        //Open the empty db as the output stream
        OutputStream mOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] mBuffer = new byte[1024];
        // Bytes move through the 1024-byte buffer in chunks; read returns -1 at end of stream,
        // which ends the loop. Example: a 2,500-byte asset could come through as reads of 1024,
        // 1024 and 452 bytes, then -1.
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0)  {
            mOutput.write(mBuffer, 0, mLength);
        }
        //Close the streams
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Returns the one shared helper and builds it on the first call. Later calls ignore the
     * context passed in, so the helper goes on using the context it was first built with.
     */
    public static DBhelper getInstance(Context context)
    {
        if (dbHelper== null)
        {
            dbHelper= new DBhelper(context);
        }
        return dbHelper;
    }

    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here; when
     * SQLiteOpenHelper creates the empty file during CopyAndCreateDataBase, nothing is added to it
     * before the copy overwrites it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty, so a change to the version number given in the constructor alters no tables in a
     * database already on disk.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Fills values with the twelve profile columns and leaves out id. All five insert methods use
     * this same map, so adding a column means adding it here, in each load query and in each list
     * reader.
     */
    private void setContentValuesFromProfile(ContentValues values, Profile profile) {
        values.put(PROFILE_COL_NAME, profile.getName());
        values.put(PROFILE_COL_JOB_TITLE, profile.getJobTitle());
        values.put(PROFILE_COL_COMPANY, profile.getCompany());
        values.put(PROFILE_COL_PRIMARY_TEL, profile.getPrimaryContactNumber());
        values.put(PROFILE_COL_EMAIL, profile.getEmail());
        values.put(PROFILE_COL_IMAGES,profile.getCardimage());
        values.put(PROFILE_COL_WEBSITE,profile.getWebsite());
        values.put(PROFILE_COL_Anniversary,profile.getAnniversary());
        values.put(PROFILE_COL_NICKNAME,profile.getNickname());
        values.put(PROFILE_COL_ADDRESS,profile.getAddress());
        values.put(PROFILE_COL_OTHERNUMBER,profile.getOthernumber());
        values.put(PROFILE_COL_IMAGEPATH,profile.getImagepath());
    }

    /**
     * Adds the profile as a new row of the family table and reports whether a row was made; any
     * exception, such as a database that cannot be opened, is logged and returned as false instead
     * of being thrown.
     */
    public boolean insertfamily(Profile profile) {
        boolean success;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            setContentValuesFromProfile(values, profile);
            // success is true only when insert added a row; insert gives -1 when it did not.
            success = db.insert(TABLE_NAME_FAMILY, null, values) != -1;
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
            success = false;
        }

        return success;
    }

    /**
     * Same steps as insertfamily, writing into the customer table.
     */
    public boolean insertcustomer(Profile profile) {
        boolean success;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            setContentValuesFromProfile(values, profile);
            success = db.insert(TABLE_NAME_CUSTOMER, null, values) != -1;
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
            success = false;
        }

        return success;
    }

    /**
     * Same steps as insertfamily, writing into the colleagues table.
     */
    public boolean insertcolleague(Profile profile) {
        boolean success;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            setContentValuesFromProfile(values, profile);
            success = db.insert(TABLE_NAME_COLLEGEUES, null, values) != -1;
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
            success = false;
        }

        return success;
    }


    /**
     * Same steps as insertfamily, writing into the VIP table.
     */
    public boolean insertvip(Profile profile) {
        boolean success;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            setContentValuesFromProfile(values, profile);
            success = db.insert(TABLE_NAME_VIP, null, values) != -1;
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
            success = false;
        }

        return success;
    }
    /*
    INSERTION TO BUSSINESS GROUP
     */

    public boolean insertbussiness(Profile profile) {
        // Same steps as insertfamily, writing into the business table; success is false both when
        // insert returns -1 and when opening the database throws.
        boolean success;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            setContentValuesFromProfile(values, profile);
            success = db.insert(TABLE_NAME_BUSINESS, null, values) != -1;
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
            success = false;
        }

        return success;
    }



    /**
     * Reads one family row by id into a Profile with its id set, or returns null. Null comes back
     * when id is null, when no row has that id, or when the query fails.
     */
    public Profile load(Integer id) {
        Profile profile = null;

        if(id != null) {
            try {
                SQLiteDatabase db = this.getReadableDatabase();

                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("select ");
                queryBuilder.append(PROFILE_COL_NAME).append(", ");
                queryBuilder.append(PROFILE_COL_JOB_TITLE).append(", ");
                queryBuilder.append(PROFILE_COL_COMPANY).append(", ");
                queryBuilder.append(PROFILE_COL_PRIMARY_TEL).append(", ");
                queryBuilder.append(PROFILE_COL_EMAIL).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGES).append(", ");
                queryBuilder.append(PROFILE_COL_WEBSITE).append(", ");
                queryBuilder.append(PROFILE_COL_Anniversary).append(", ");
                queryBuilder.append(PROFILE_COL_NICKNAME).append(", ");
                queryBuilder.append(PROFILE_COL_ADDRESS).append(", ");
                queryBuilder.append(PROFILE_COL_OTHERNUMBER).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGEPATH);
                // The id is bound through the ? placeholder from String.valueOf(id); for id 7 the
                // query ends in "where id = ?" with the argument "7".
                queryBuilder.append(" from ").append(TABLE_NAME_FAMILY).append(" where ").append(PROFILE_COL_ID).append(" = ?");
                queryBuilder.append(";");

                // rawQuery returns a cursor even for zero rows; the try/finally opened right after
                // it makes sure the cursor is closed however the row read ends.
                Cursor result = db.rawQuery(queryBuilder.toString(), new String[]{String.valueOf(id)});
                try {

                // When the query matched nothing, the cursor stays before the first row and the
                // first getString below throws; the finally block still closes the cursor, and the
                // outer catch logs the error and leaves profile null.
                result.moveToFirst();
                // Arguments must follow the Profile constructor's parameter order; columns are
                // found by name with getColumnIndex, so the order of the select list itself does
                // not matter.
                profile = new Profile(
                        result.getString(result.getColumnIndex(PROFILE_COL_NAME)),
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
                        result.getString(result.getColumnIndex(PROFILE_COL_IMAGEPATH))

                );
                // The id is not in the select list, so it is copied from the argument rather than
                // read from the row.
                profile.setId(id);

                } finally {
                    result.close();
                }
            } catch (Exception ex) {
                Log.e("ContentValues", Log.getStackTraceString(ex));
            }
        }

        return profile;
    }

    /**
     * Same lookup as load, against the business table; returns null for a null id, a missing row
     * or a failed query.
     */
    public Profile load_bussiness(Integer id) {
        Profile profile = null;

        if(id != null) {
            try {
                SQLiteDatabase db = this.getReadableDatabase();

                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("select ");
                queryBuilder.append(PROFILE_COL_NAME).append(", ");
                queryBuilder.append(PROFILE_COL_JOB_TITLE).append(", ");
                queryBuilder.append(PROFILE_COL_COMPANY).append(", ");
                queryBuilder.append(PROFILE_COL_PRIMARY_TEL).append(", ");
                queryBuilder.append(PROFILE_COL_EMAIL).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGES).append(", ");
                queryBuilder.append(PROFILE_COL_WEBSITE).append(", ");
                queryBuilder.append(PROFILE_COL_Anniversary).append(", ");
                queryBuilder.append(PROFILE_COL_NICKNAME).append(", ");
                queryBuilder.append(PROFILE_COL_ADDRESS).append(", ");
                queryBuilder.append(PROFILE_COL_OTHERNUMBER).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGEPATH);
                // Only the table name differs from the query in load.
                queryBuilder.append(" from ").append(TABLE_NAME_BUSINESS).append(" where ").append(PROFILE_COL_ID).append(" = ?");
                queryBuilder.append(";");

                Cursor result = db.rawQuery(queryBuilder.toString(), new String[]{String.valueOf(id)});
                try {

                result.moveToFirst();
                profile = new Profile(
                        result.getString(result.getColumnIndex(PROFILE_COL_NAME)),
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
                        result.getString(result.getColumnIndex(PROFILE_COL_IMAGEPATH))

                );
                profile.setId(id);

                } finally {
                    result.close();
                }
            } catch (Exception ex) {
                Log.e("ContentValues", Log.getStackTraceString(ex));
            }
        }

        return profile;
    }

    /**
     * Same lookup as load, against the VIP table; returns null for a null id, a missing row or a
     * failed query.
     */
    public Profile load_vip(Integer id) {
        Profile profile = null;
        if(id != null) {
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("select ");
                queryBuilder.append(PROFILE_COL_NAME).append(", ");
                queryBuilder.append(PROFILE_COL_JOB_TITLE).append(", ");
                queryBuilder.append(PROFILE_COL_COMPANY).append(", ");
                queryBuilder.append(PROFILE_COL_PRIMARY_TEL).append(", ");
                queryBuilder.append(PROFILE_COL_EMAIL).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGES).append(", ");
                queryBuilder.append(PROFILE_COL_WEBSITE).append(", ");
                queryBuilder.append(PROFILE_COL_Anniversary).append(", ");
                queryBuilder.append(PROFILE_COL_NICKNAME).append(", ");
                queryBuilder.append(PROFILE_COL_ADDRESS).append(", ");
                queryBuilder.append(PROFILE_COL_OTHERNUMBER).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGEPATH);
                queryBuilder.append(" from ").append(TABLE_NAME_VIP).append(" where ").append(PROFILE_COL_ID).append(" = ?");
                queryBuilder.append(";");

                Cursor result = db.rawQuery(queryBuilder.toString(), new String[]{String.valueOf(id)});
                try {

                result.moveToFirst();
                profile = new Profile(
                        result.getString(result.getColumnIndex(PROFILE_COL_NAME)),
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
                        result.getString(result.getColumnIndex(PROFILE_COL_IMAGEPATH))
                );
                profile.setId(id);

                } finally {
                    result.close();
                }
            } catch (Exception ex) {
                Log.e("ContentValues", Log.getStackTraceString(ex));
            }
        }
        return profile;
    }


    /**
     * Same lookup as load, against the colleagues table; returns null for a null id, a missing row
     * or a failed query.
     */
    public Profile load_colleague(Integer id) {
        Profile profile = null;
        if(id != null) {
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("select ");
                queryBuilder.append(PROFILE_COL_NAME).append(", ");
                queryBuilder.append(PROFILE_COL_JOB_TITLE).append(", ");
                queryBuilder.append(PROFILE_COL_COMPANY).append(", ");
                queryBuilder.append(PROFILE_COL_PRIMARY_TEL).append(", ");
                queryBuilder.append(PROFILE_COL_EMAIL).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGES).append(", ");
                queryBuilder.append(PROFILE_COL_WEBSITE).append(", ");
                queryBuilder.append(PROFILE_COL_Anniversary).append(", ");
                queryBuilder.append(PROFILE_COL_NICKNAME).append(", ");
                queryBuilder.append(PROFILE_COL_ADDRESS).append(", ");
                queryBuilder.append(PROFILE_COL_OTHERNUMBER).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGEPATH);
                queryBuilder.append(" from ").append(TABLE_NAME_COLLEGEUES).append(" where ").append(PROFILE_COL_ID).append(" = ?");
                queryBuilder.append(";");

                Cursor result = db.rawQuery(queryBuilder.toString(), new String[]{String.valueOf(id)});
                try {

                result.moveToFirst();
                profile = new Profile(
                        result.getString(result.getColumnIndex(PROFILE_COL_NAME)),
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
                        result.getString(result.getColumnIndex(PROFILE_COL_IMAGEPATH))
                );
                profile.setId(id);
                } finally {
                    result.close();
                }
            } catch (Exception ex) {
                Log.e("ContentValues", Log.getStackTraceString(ex));
            }
        }

        return profile;
    }

    /**
     * Same lookup as load, against the customer table; returns null for a null id, a missing row
     * or a failed query.
     */
    public Profile load_customer(Integer id) {
        Profile profile = null;

        if(id != null) {
            try {
                SQLiteDatabase db = this.getReadableDatabase();

                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("select ");
                queryBuilder.append(PROFILE_COL_NAME).append(", ");
                queryBuilder.append(PROFILE_COL_JOB_TITLE).append(", ");
                queryBuilder.append(PROFILE_COL_COMPANY).append(", ");
                queryBuilder.append(PROFILE_COL_PRIMARY_TEL).append(", ");
                queryBuilder.append(PROFILE_COL_EMAIL).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGES).append(", ");
                queryBuilder.append(PROFILE_COL_WEBSITE).append(", ");
                queryBuilder.append(PROFILE_COL_Anniversary).append(", ");
                queryBuilder.append(PROFILE_COL_NICKNAME).append(", ");
                queryBuilder.append(PROFILE_COL_ADDRESS).append(", ");
                queryBuilder.append(PROFILE_COL_OTHERNUMBER).append(", ");
                queryBuilder.append(PROFILE_COL_IMAGEPATH);
                queryBuilder.append(" from ").append(TABLE_NAME_CUSTOMER).append(" where ").append(PROFILE_COL_ID).append(" = ?");
                queryBuilder.append(";");

                Cursor result = db.rawQuery(queryBuilder.toString(), new String[]{String.valueOf(id)});
                try {

                result.moveToFirst();
                profile = new Profile(
                        result.getString(result.getColumnIndex(PROFILE_COL_NAME)),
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
                        result.getString(result.getColumnIndex(PROFILE_COL_IMAGEPATH))
                );
                profile.setId(id);

                } finally {
                    result.close();
                }
            } catch (Exception ex) {
                Log.e("ContentValues", Log.getStackTraceString(ex));
            }
        }

        return profile;
    }

    /**
     * Removes the family row with this id and returns true if at least one row was removed; an id
     * with no row gives false. Because id is an int, the "id=" clause built by concatenation holds
     * only digits and possibly a minus sign.
     */
    public Boolean deleteprofile_family(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_FAMILY,"id="+id,null)>0;
    }

    /**
     * Same as deleteprofile_family for the business table; unlike the insert and load methods, an
     * exception from opening the database or deleting is not caught here.
     */
    public Boolean deleteprofile_bussiness(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_BUSINESS,"id="+id,null)>0;
    }

    /**
     * Same as deleteprofile_family for the customer table; exceptions pass to the caller.
     */
    public Boolean deleteprofile_customer(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_CUSTOMER,"id="+id,null)>0;
    }

    /**
     * Same as deleteprofile_family for the colleagues table; exceptions pass to the caller.
     */
    public Boolean deleteprofile_colleague(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_COLLEGEUES,"id="+id,null)>0;
    }

    /**
     * Same as deleteprofile_family for the VIP table; exceptions pass to the caller.
     */
    public Boolean deleteprofile_vip(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_VIP,"id="+id,null)>0;
    }

    //load id, name and company of all family profiles, sorted by name
    public Cursor loadDataForMinimalList() {
        // The cursor is returned open and unread, so the caller owns it and must close it. On any
        // exception the error is logged and null is returned, so callers need a null check.
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            StringBuilder queryBuilder = new StringBuilder();
            // For the family table the finished query reads: select id, name, company from
            // familygroup order by name asc;
            queryBuilder.append("select ").append(PROFILE_COL_ID).append(", ").append(PROFILE_COL_NAME).append(", ").append(PROFILE_COL_COMPANY);
            queryBuilder.append(" from ").append(TABLE_NAME_FAMILY).append(" order by ").append(PROFILE_COL_NAME).append(" asc");
            queryBuilder.append(";");

            // Null selection arguments are enough, because the query has no placeholder.
            cursor = db.rawQuery(queryBuilder.toString(), null);
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
        }

        return cursor;
    }

    /**
     * Same as loadDataForMinimalList, over the business table; returns an open cursor for the
     * caller to close, or null after a logged error.
     */
    public Cursor loadDataForMinimalList_business() {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select ").append(PROFILE_COL_ID).append(", ").append(PROFILE_COL_NAME).append(", ").append(PROFILE_COL_COMPANY);
            queryBuilder.append(" from ").append(TABLE_NAME_BUSINESS).append(" order by ").append(PROFILE_COL_NAME).append(" asc");
            queryBuilder.append(";");

            cursor = db.rawQuery(queryBuilder.toString(), null);
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
        }


        return cursor;
    }

    /**
     * Same as loadDataForMinimalList, over the customer table; returns an open cursor for the
     * caller to close, or null after a logged error.
     */
    public Cursor loadDataForMinimalList_customer() {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select ").append(PROFILE_COL_ID).append(", ").append(PROFILE_COL_NAME).append(", ").append(PROFILE_COL_COMPANY);
            queryBuilder.append(" from ").append(TABLE_NAME_CUSTOMER).append(" order by ").append(PROFILE_COL_NAME).append(" asc");
            queryBuilder.append(";");

            cursor = db.rawQuery(queryBuilder.toString(), null);
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
        }


        return cursor;
    }

    /**
     * Same as loadDataForMinimalList, over the VIP table; returns an open cursor for the caller to
     * close, or null after a logged error.
     */
    public Cursor loadDataForMinimalList_vip() {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select ").append(PROFILE_COL_ID).append(", ").append(PROFILE_COL_NAME).append(", ").append(PROFILE_COL_COMPANY);
            queryBuilder.append(" from ").append(TABLE_NAME_VIP).append(" order by ").append(PROFILE_COL_NAME).append(" asc");
            queryBuilder.append(";");

            cursor = db.rawQuery(queryBuilder.toString(), null);
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
        }


        return cursor;
    }

    /**
     * Same as loadDataForMinimalList, over the colleagues table; returns an open cursor for the
     * caller to close, or null after a logged error.
     */
    public Cursor loadDataForMinimalList_colleague() {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("select ").append(PROFILE_COL_ID).append(", ").append(PROFILE_COL_NAME).append(", ").append(PROFILE_COL_COMPANY);
            queryBuilder.append(" from ").append(TABLE_NAME_COLLEGEUES).append(" order by ").append(PROFILE_COL_NAME).append(" asc");
            queryBuilder.append(";");

            cursor = db.rawQuery(queryBuilder.toString(), null);
        } catch (Exception ex) {
            Log.e("ContentValues", Log.getStackTraceString(ex));
        }


        return cursor;
    }

    /**
     * Overwrites the ten text columns of the family row with this Id and leaves images and path as
     * they were. Each argument is stored as given, so a null argument sets its column to NULL. The
     * row count from update is not kept, and the method always returns null.
     */
    public Long editProfiledb_family(int Id,String name,String jobtitle,String company,String telephone,String email,String website,String anniversary,String nickname,String address,String othernumber)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME,name);
        cv.put(PROFILE_COL_JOB_TITLE,jobtitle);
        cv.put(PROFILE_COL_COMPANY,company);
        cv.put(PROFILE_COL_PRIMARY_TEL,telephone);
        cv.put(PROFILE_COL_EMAIL,email);
        cv.put(PROFILE_COL_WEBSITE,website);
        cv.put(PROFILE_COL_Anniversary,anniversary);
        cv.put(PROFILE_COL_NICKNAME,nickname);
        cv.put(PROFILE_COL_ADDRESS,address);
        cv.put(PROFILE_COL_OTHERNUMBER,othernumber);
        // An Id that matches no row changes nothing and raises no error.
        db.update(TABLE_NAME_FAMILY,cv,"id="+Id,null);
        // This closes the helper's open database; the next call on the helper reopens it through
        // getWritableDatabase or getReadableDatabase.
        db.close();
        return null;
    }

    /**
     * Same update as editProfiledb_family for the business table, closing the database afterwards
     * and returning null.
     */
    public Long editProfiledb_business(int Id,String name,String jobtitle,String company,String telephone,String email,String website,String anniversary,String nickname,String address,String othernumber)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME,name);
        cv.put(PROFILE_COL_JOB_TITLE,jobtitle);
        cv.put(PROFILE_COL_COMPANY,company);
        cv.put(PROFILE_COL_PRIMARY_TEL,telephone);
        cv.put(PROFILE_COL_EMAIL,email);
        cv.put(PROFILE_COL_WEBSITE,website);
        cv.put(PROFILE_COL_Anniversary,anniversary);
        cv.put(PROFILE_COL_NICKNAME,nickname);
        cv.put(PROFILE_COL_ADDRESS,address);
        cv.put(PROFILE_COL_OTHERNUMBER,othernumber);
        db.update(TABLE_NAME_BUSINESS,cv,"id="+Id,null);
        db.close();
        return null;
    }

    /**
     * Same update as editProfiledb_family for the VIP table, closing the database afterwards and
     * returning null.
     */
    public Long editProfiledb_vip(int Id,String name,String jobtitle,String company,String telephone,String email,String website,String anniversary,String nickname,String address,String othernumber)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME,name);
        cv.put(PROFILE_COL_JOB_TITLE,jobtitle);
        cv.put(PROFILE_COL_COMPANY,company);
        cv.put(PROFILE_COL_PRIMARY_TEL,telephone);
        cv.put(PROFILE_COL_EMAIL,email);
        cv.put(PROFILE_COL_WEBSITE,website);
        cv.put(PROFILE_COL_Anniversary,anniversary);
        cv.put(PROFILE_COL_NICKNAME,nickname);
        cv.put(PROFILE_COL_ADDRESS,address);
        cv.put(PROFILE_COL_OTHERNUMBER,othernumber);
        db.update(TABLE_NAME_VIP,cv,"id="+Id,null);
        db.close();
        return null;
    }

    /**
     * Same update as editProfiledb_family for the colleagues table, closing the database
     * afterwards and returning null.
     */
    public Long editProfiledb_colleagues(int Id,String name,String jobtitle,String company,String telephone,String email,String website,String anniversary,String nickname,String address,String othernumber)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME,name);
        cv.put(PROFILE_COL_JOB_TITLE,jobtitle);
        cv.put(PROFILE_COL_COMPANY,company);
        cv.put(PROFILE_COL_PRIMARY_TEL,telephone);
        cv.put(PROFILE_COL_EMAIL,email);
        cv.put(PROFILE_COL_WEBSITE,website);
        cv.put(PROFILE_COL_Anniversary,anniversary);
        cv.put(PROFILE_COL_NICKNAME,nickname);
        cv.put(PROFILE_COL_ADDRESS,address);
        cv.put(PROFILE_COL_OTHERNUMBER,othernumber);
        db.update(TABLE_NAME_COLLEGEUES,cv,"id="+Id,null);
        db.close();
        return null;
    }




    /**
     * Same update as editProfiledb_family for the customer table, closing the database afterwards
     * and returning null.
     */
    public Long editProfiledb_customer(int Id,String name,String jobtitle,String company,String telephone,String email,String website,String anniversary,String nickname,String address,String othernumber)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_COL_NAME,name);
        cv.put(PROFILE_COL_JOB_TITLE,jobtitle);
        cv.put(PROFILE_COL_COMPANY,company);
        cv.put(PROFILE_COL_PRIMARY_TEL,telephone);
        cv.put(PROFILE_COL_EMAIL,email);
        cv.put(PROFILE_COL_WEBSITE,website);
        cv.put(PROFILE_COL_Anniversary,anniversary);
        cv.put(PROFILE_COL_NICKNAME,nickname);
        cv.put(PROFILE_COL_ADDRESS,address);
        cv.put(PROFILE_COL_OTHERNUMBER,othernumber);
        db.update(TABLE_NAME_CUSTOMER,cv,"id="+Id,null);
        db.close();
        return null;
    }

    /**
     * Copies every family row, in the order the query returns them, into card_model objects; an
     * empty table gives an empty list. Column names are written here as literals and must stay
     * equal to the PROFILE_COL_ values that the inserts use.
     */
    public ArrayList<card_model> getfamily()     { // function to retrieve all data from database of family table
        ArrayList<card_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * from "+TABLE_NAME_FAMILY+" ";
        Cursor cursor = db.rawQuery(query,null);
        card_model object;
        // counter holds how many rows have been copied; the loop runs getCount() times and moves
        // the cursor forward once per pass. Example: with 3 rows the passes run with counter 0, 1
        // and 2, then counter reaches 3 and the loop stops.
        int counter=0;
        try {
            // moveToFirst returns false for an empty result, which skips the loop and leaves the
            // list empty.
            if (cursor.moveToFirst()) {
                while (counter != cursor.getCount()) {
                    object = new card_model();
                    // Unlike load, the id comes from the row itself, because SELECT * includes the
                    // id column.
                    object.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    object.setName(cursor.getString(cursor.getColumnIndex("name")));
                    object.setJobTitle(cursor.getString(cursor.getColumnIndex("jobtitle")));
                    object.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                    object.setPrimaryContactNumber(cursor.getString(cursor.getColumnIndex("phonenumber")));
                    object.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    object.setCardimage(cursor.getBlob(cursor.getColumnIndex("images")));
                    object.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                    object.setAnniversary(cursor.getString(cursor.getColumnIndex("anniversary")));
                    object.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    object.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    object.setOthernumber(cursor.getString(cursor.getColumnIndex("othernumber")));
                    object.setImagepath(cursor.getString(cursor.getColumnIndex("path")));
                    cursor.moveToNext();
                    counter++;
                    list.add(object);
                }
            }
        }finally {
            // The cursor is closed before the database; both closes run even if a column read
            // throws, and with no catch block that exception still leaves the method.
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Same read as getfamily over the business table, closing the cursor and database once the
     * rows are copied.
     */
    public ArrayList<card_model> getbusiness()     { // function to retrieve all data from database of business table
        ArrayList<card_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * from "+TABLE_NAME_BUSINESS;
        Cursor cursor = db.rawQuery(query,null);
        card_model object;
        int counter=0;
        try {
            if (cursor.moveToFirst()) {
                while (counter != cursor.getCount()) {
                    object = new card_model();
                    object.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    object.setName(cursor.getString(cursor.getColumnIndex("name")));
                    object.setJobTitle(cursor.getString(cursor.getColumnIndex("jobtitle")));
                    object.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                    object.setPrimaryContactNumber(cursor.getString(cursor.getColumnIndex("phonenumber")));
                    object.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    object.setCardimage(cursor.getBlob(cursor.getColumnIndex("images")));
                    object.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                    object.setAnniversary(cursor.getString(cursor.getColumnIndex("anniversary")));
                    object.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    object.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    object.setOthernumber(cursor.getString(cursor.getColumnIndex("othernumber")));
                    object.setImagepath(cursor.getString(cursor.getColumnIndex("path")));
                    cursor.moveToNext();
                    counter++;
                    list.add(object);
                }
            }
        }finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Same read as getfamily over the VIP table, closing the cursor and database once the rows are
     * copied.
     */
    public ArrayList<card_model> getvip()     { // function to retrieve all data from database of vip table
        ArrayList<card_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * from "+TABLE_NAME_VIP;
        Cursor cursor = db.rawQuery(query,null);
        card_model object;
        int counter=0;
        try {
            if (cursor.moveToFirst()) {
                while (counter != cursor.getCount()) {
                    object = new card_model();
                    object.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    object.setName(cursor.getString(cursor.getColumnIndex("name")));
                    object.setJobTitle(cursor.getString(cursor.getColumnIndex("jobtitle")));
                    object.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                    object.setPrimaryContactNumber(cursor.getString(cursor.getColumnIndex("phonenumber")));
                    object.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    object.setCardimage(cursor.getBlob(cursor.getColumnIndex("images")));
                    object.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                    object.setAnniversary(cursor.getString(cursor.getColumnIndex("anniversary")));
                    object.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    object.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    object.setOthernumber(cursor.getString(cursor.getColumnIndex("othernumber")));
                    object.setImagepath(cursor.getString(cursor.getColumnIndex("path")));
                    cursor.moveToNext();
                    counter++;
                    list.add(object);
                }
            }
        }finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Same read as getfamily over the colleagues table, closing the cursor and database once the
     * rows are copied.
     */
    public ArrayList<card_model> getcolleaggues()     { // function to retrieve all data from database of colleagues table
        ArrayList<card_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * from "+TABLE_NAME_COLLEGEUES;
        Cursor cursor = db.rawQuery(query,null);
        card_model object;
        int counter=0;
        try {
            if (cursor.moveToFirst()) {
                while (counter != cursor.getCount()) {
                    object = new card_model();
                    object.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    object.setName(cursor.getString(cursor.getColumnIndex("name")));
                    object.setJobTitle(cursor.getString(cursor.getColumnIndex("jobtitle")));
                    object.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                    object.setPrimaryContactNumber(cursor.getString(cursor.getColumnIndex("phonenumber")));
                    object.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    object.setCardimage(cursor.getBlob(cursor.getColumnIndex("images")));
                    object.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                    object.setAnniversary(cursor.getString(cursor.getColumnIndex("anniversary")));
                    object.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    object.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    object.setOthernumber(cursor.getString(cursor.getColumnIndex("othernumber")));
                    object.setImagepath(cursor.getString(cursor.getColumnIndex("path")));
                    cursor.moveToNext();
                    counter++;
                    list.add(object);
                }
            }
        }finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * Same read as getfamily over the customer table, closing the cursor and database once the
     * rows are copied.
     */
    public ArrayList<card_model> getcustomer()     { // function to retrieve all data from database of customer table
        ArrayList<card_model> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * from "+TABLE_NAME_CUSTOMER;
        Cursor cursor = db.rawQuery(query,null);
        card_model object;
        int counter=0;
        try {
            if (cursor.moveToFirst()) {
                while (counter != cursor.getCount()) {
                    object = new card_model();
                    object.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    object.setName(cursor.getString(cursor.getColumnIndex("name")));
                    object.setJobTitle(cursor.getString(cursor.getColumnIndex("jobtitle")));
                    object.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                    object.setPrimaryContactNumber(cursor.getString(cursor.getColumnIndex("phonenumber")));
                    object.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    object.setCardimage(cursor.getBlob(cursor.getColumnIndex("images")));
                    object.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
                    object.setAnniversary(cursor.getString(cursor.getColumnIndex("anniversary")));
                    object.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    object.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    object.setOthernumber(cursor.getString(cursor.getColumnIndex("othernumber")));
                    object.setImagepath(cursor.getString(cursor.getColumnIndex("path")));
                    cursor.moveToNext();
                    counter++;
                    list.add(object);
                }
            }
        }finally {
            cursor.close();
            db.close();
        }
        return list;
    }






}
