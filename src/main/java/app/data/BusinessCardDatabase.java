/*
 * Keeps scanned contact cards in one SQLite file. The file is copied from the app's assets the
 * first time the helper is constructed, and is later extended at run time with a groups table, a
 * favourites table, a profilenotes column and contact tables created on demand for user groups.
 * Callers normally reach it through getInstance, which builds one shared helper; construction sets
 * the static path and context before the asset copy needs them. Contact rows use one column layout
 * in every table, so ContactCard and ContactListItem objects are written through fillContentValues
 * or explicit column lists and read back by column name. Most methods open the helper's connection
 * for a single statement; many then close it, and the next call opens it again.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.model.ContactCard;
import app.model.ContactListItem;
import app.model.GroupItem;

import com.business.card.scanner.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Uses SQLiteOpenHelper only for opening connections: onCreate and onUpgrade do nothing, so the
 * schema comes from the copied asset file and from ensureTablesExist and createGroupTable.
 */
public class BusinessCardDatabase extends SQLiteOpenHelper {
    /**
     * Serves both as the asset name read by copyDatabaseFromAssets and as the file name the helper
     * opens, so the copied file is the one every query sees.
     */
    private static String DATABASE_NAME = "businesscardscanner.db";
    /**
     * Version handed to the helper; since onUpgrade is empty, a higher number is only recorded in
     * the file and changes no tables.
     */
    private static final int SCHEMA = 6;
    /**
     * Filled by getInstance on its first call; after that the same object is returned whatever
     * Context is passed.
     */
    private static BusinessCardDatabase instance = null;

    /**
     * Checks the file on disk directly, because opening it through the helper would itself create
     * an empty file. Relies on databasePath, which is empty until the constructor sets it; before
     * that the bare file name would be resolved against the process working directory.
     */
    private static boolean databaseExists() {
        final File database = new File(databasePath + DATABASE_NAME);
        return database.exists();
    }

    /**
     * Directory of the database file, ending in a slash, set by the constructor; databaseExists
     * and copyDatabaseFromAssets append DATABASE_NAME to it.
     */
    private static String databasePath = "";
    /**
     * Static copy of the constructor's Context, used to open the asset and to show every toast in
     * this class; each construction replaces it.
     */
    private static Context appContext = null;

    /**
     * Names of the five fixed category tables. The fixed-table methods splice these unquoted into
     * SQL, while names supplied by callers go through quoteIdentifier.
     */
    private static String familyTable = "familygroup";
    private static String businessTable = "bussinesgroup";
    private static String collegeTable = "collegeuesgroup";
    private static String customerTable = "customergroup";
    private static String vipTable = "vipgroup";
    /**
     * Favourites table; ensureTablesExist creates a table under this same literal name when the
     * copied file lacks it.
     */
    private static final String favouriteTable = "favourties";

    // "BEGIN...Update the database functions"

    private static String quoteIdentifier(final String name) {
        // Turns a table name into a double-quoted SQLite identifier and doubles any quote inside
        // it, so the whole name stays one identifier: my"grp becomes "my""grp", and my group
        // becomes "my group" instead of two tokens.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Reads only the column list of table: LIMIT 0 returns no rows, but the cursor still carries
     * the column names, and getColumnIndex gives -1 for a name that is absent. Any exception, for
     * example from a table that does not exist, also yields false.
     */
    private boolean columnExists(final SQLiteDatabase db, final String table, final String column) {
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            final int idx = cursor.getColumnIndex(column);
            if (idx != -1) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (final Exception e) {
            return false;
        }
        finally {
            // The finally block closes the cursor on both return paths and on the exception path
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores count as text in the listcount column of the groupsnames row with this id and returns
     * the number of rows changed, 0 when no row has that id. Because id is an int, the
     * concatenated where clause is always a plain number.
     */
    public Long updateGroupItemCount(final int id, final String count) {
        final SQLiteDatabase db = getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        contentValues.put("listcount", count);

        final long result = db.update("groupsnames", contentValues, "id=" + id, null);
        // Closes the helper's shared connection; the next getReadableDatabase or
        // getWritableDatabase call opens it again.
        db.close();
        return result;
    }

    /**
     * Overwrites the twelve text columns of one bussinesgroup row in a single UPDATE, from name
     * through profilenotes; id and images are left untouched. A null argument stores SQL NULL in
     * its column.
     */
    public Long updateBusinessContactFields(final int id, final String name, final String jobTitle, final String companyName,
                                            final String phoneNumber, final String email, final String website,
                                            final String anniversary, final String nickName, final String address,
                                            final String otherPhoneNumber, final String imagePath, final String profileNotes) {
        final SQLiteDatabase db = getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("jobtitle", jobTitle);
        contentValues.put("company", companyName);
        contentValues.put("phonenumber", phoneNumber);
        contentValues.put("email", email);
        contentValues.put("website", website);
        contentValues.put("anniversary", anniversary);
        contentValues.put("nickname", nickName);
        contentValues.put("address", address);
        contentValues.put("othernumber", otherPhoneNumber);
        contentValues.put("path", imagePath);
        contentValues.put("profilenotes", profileNotes);

        db.update(businessTable, contentValues, "id=" + id, null);
        db.close();
        return null;
    }

    /**
     * Same twelve-column overwrite aimed at collegeuesgroup; an id with no row changes nothing and
     * raises no error.
     */
    public Long updateCollegeContactFields(final int id, final String name, final String jobTitle, final String companyName,
                                           final String phoneNumber, final String email, final String website,
                                           final String anniversary, final String nickName, final String address,
                                           final String otherPhoneNumber, final String imagePath, final String profileNotes) {
        final SQLiteDatabase db = getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("jobtitle", jobTitle);
        contentValues.put("company", companyName);
        contentValues.put("phonenumber", phoneNumber);
        contentValues.put("email", email);
        contentValues.put("website", website);
        contentValues.put("anniversary", anniversary);
        contentValues.put("nickname", nickName);
        contentValues.put("address", address);
        contentValues.put("othernumber", otherPhoneNumber);
        contentValues.put("path", imagePath);
        contentValues.put("profilenotes", profileNotes);

        db.update(collegeTable, contentValues, "id=" + id, null);
        db.close();
        return null;
    }

    /**
     * Same overwrite for customergroup. The put keys become column names verbatim, so each must
     * match a column in the copied database file, or update throws SQLiteException.
     */
    public Long updateCustomerContactFields(final int id, final String name, final String jobTitle, final String companyName,
                                            final String phoneNumber, final String email, final String website, final String anniversary,
                                            final String nickName, final String address, final String otherPhoneNumber, final String imagePath,
                                            final String profileNotes) {
        final SQLiteDatabase db = getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("jobtitle", jobTitle);
        contentValues.put("company", companyName);
        contentValues.put("phonenumber", phoneNumber);
        contentValues.put("email", email);
        contentValues.put("website", website);
        contentValues.put("anniversary", anniversary);
        contentValues.put("nickname", nickName);
        contentValues.put("address", address);
        contentValues.put("othernumber", otherPhoneNumber);
        contentValues.put("path", imagePath);
        contentValues.put("profilenotes", profileNotes);

        db.update(customerTable, contentValues, "id=" + id, null);
        db.close();
        return null;
    }

    /**
     * Same overwrite for familygroup; the images blob column is not among the keys, so a stored
     * picture blob survives this update.
     */
    public Long updateFamilyContactFields(final int id, final String name, final String jobTitle, final String companyName,
                                          final String phoneNumber, final String email, final String website, final String anniversary,
                                          final String nickName, final String address, final String otherPhoneNumber, final String imagePath,
                                          final String profileNotes) {
        final SQLiteDatabase db = getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("jobtitle", jobTitle);
        contentValues.put("company", companyName);
        contentValues.put("phonenumber", phoneNumber);
        contentValues.put("email", email);
        contentValues.put("website", website);
        contentValues.put("anniversary", anniversary);
        contentValues.put("nickname", nickName);
        contentValues.put("address", address);
        contentValues.put("othernumber", otherPhoneNumber);
        contentValues.put("path", imagePath);
        contentValues.put("profilenotes", profileNotes);

        db.update(familyTable, contentValues, "id=" + id, null);
        db.close();
        return null;
    }

    /**
     * Same overwrite for vipgroup, writing all twelve columns even when only one of them changed.
     */
    public Long updateVipContactFields(final int id, final String name, final String jobTitle, final String companyName,
                                       final String phoneNumber, final String email, final String website,
                                       final String anniversary, final String nickName, final String address,
                                       final String otherPhoneNumber, final String imagePath, final String profileNotes) {
        final SQLiteDatabase db = getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("jobtitle", jobTitle);
        contentValues.put("company", companyName);
        contentValues.put("phonenumber", phoneNumber);
        contentValues.put("email", email);
        contentValues.put("website", website);
        contentValues.put("anniversary", anniversary);
        contentValues.put("nickname", nickName);
        contentValues.put("address", address);
        contentValues.put("othernumber", otherPhoneNumber);
        contentValues.put("path", imagePath);
        contentValues.put("profilenotes", profileNotes);

        db.update(vipTable, contentValues, "id=" + id, null);
        db.close();
        return null;
    }

    /**
     * Generic form of the per-category field updates. tableName goes through quoteIdentifier, so
     * it must be the exact stored table name; a table that does not exist makes update throw
     * SQLiteException out of this method.
     */
    public Long updateContactFieldsInTable(final int id, final String tableName, final String name, final String jobTitle,
                                           final String companyName, final String phoneNumber, final String email,
                                           final String website, final String anniversary, final String nickName,
                                           final String address, final String otherPhoneNumber, final String imagePath,
                                           final String profileNotes) {
        final SQLiteDatabase db = getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("jobtitle", jobTitle);
        contentValues.put("company", companyName);
        contentValues.put("phonenumber", phoneNumber);
        contentValues.put("email", email);
        contentValues.put("website", website);
        contentValues.put("anniversary", anniversary);
        contentValues.put("nickname", nickName);
        contentValues.put("address", address);
        contentValues.put("othernumber", otherPhoneNumber);
        contentValues.put("path", imagePath);
        contentValues.put("profilenotes", profileNotes);

        db.update(quoteIdentifier(tableName), contentValues, "id=" + id, null);
        db.close();
        return null;
    }

    /**
     * Changes only profilenotes in the named table and returns the number of rows updated: 1 means
     * the id was found, 0 means it was not.
     */
    public Long updateProfileNotes(final int id, final String profileNotes, final String table) {
        final SQLiteDatabase db = getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        contentValues.put("profilenotes", profileNotes);

        final long result = db.update(quoteIdentifier(table), contentValues, "id=" + id, null);
        db.close();
        return result;
    }

    // "END...Update the database functions"

    // "BEGIN...get contacts details information"

    public GroupItem getGroupById(final String id) {

        // Starts from an empty GroupItem, so a missing id returns an object with its fields unset
        // rather than null.
        GroupItem groupItem = new GroupItem();
        final SQLiteDatabase db = getReadableDatabase();

        // The id is bound as text; SQLite converts it for comparison with the integer id column
        // that ensureTablesExist declares, so "7" matches the row whose id is 7.
        final Cursor res = db.rawQuery(" SELECT * FROM  groupsnames WHERE id = ?", new String[]{id});

        try {
            if (res.moveToFirst()) {
                // Visits each row once after moveToFirst: with 3 rows, i runs 0, 1 and 2. Each row
                // replaces groupItem, so the last row wins, and with id as the primary key there
                // is at most one row.
                for (int i = 0; i != res.getCount(); i++) {
                    groupItem = new GroupItem();
                    groupItem.setId(res.getInt(res.getColumnIndex("id")));
                    groupItem.setGroupname(res.getString(res.getColumnIndex("names")));
                    groupItem.setGroupitemsCount(res.getString(res.getColumnIndex("listcount")));
                    res.moveToNext();
                }
            }
        }
        finally {
            // Cursor and connection are released even when a column lookup throws.
            res.close();
            db.close();
        }
        return groupItem;
    }

    /**
     * Maps every groupsnames row to a GroupItem in the order SQLite returns them, since no ORDER
     * BY is given; an empty table gives an empty list.
     */
    public ArrayList<GroupItem> getAllGroups() {
        final ArrayList<GroupItem> groupItemarray = new ArrayList<GroupItem>();
        final SQLiteDatabase db = getReadableDatabase();

        final Cursor res = db.rawQuery(" SELECT * FROM  groupsnames", null);
        try {
            if (res.moveToFirst()) {
                for (int i = 0; i != res.getCount(); i++) {
                    final GroupItem groupItem = new GroupItem();
                    groupItem.setId(res.getInt(res.getColumnIndex("id")));
                    groupItem.setGroupname(res.getString(res.getColumnIndex("names")));
                    groupItem.setGroupitemsCount(res.getString(res.getColumnIndex("listcount")));
                    // Advancing before add changes nothing, because the item is already filled
                    // from the current row.
                    res.moveToNext();
                    groupItemarray.add(groupItem);
                }
            }
        }
        finally {
            res.close();
            db.close();
        }
        return groupItemarray;
    }

    /**
     * Reads every row of a caller-named table into ContactListItem objects. COLLATE NOCASE makes
     * the sort ignore ASCII letter case, so alice comes before Bob, while plain binary order would
     * put Bob first because B sorts below a.
     */
    public ArrayList<ContactListItem> getContactsFromTable(final String tableName) {
        final ArrayList<ContactListItem> array_list = new ArrayList<ContactListItem>();
        final SQLiteDatabase db = getReadableDatabase();
        // Unlike the fixed-table readers, the name is quoted here, so group names with spaces or
        // symbols still form one identifier; a missing table makes rawQuery throw SQLiteException
        // to the caller.
        final Cursor res = db.rawQuery("SELECT * from " + quoteIdentifier(tableName) + " ORDER BY name COLLATE NOCASE ", null);
        try {
            if (res.moveToFirst()) {
                for (int i = 0; i != res.getCount(); i++) {
                    final ContactListItem contactListItem = new ContactListItem();
                    contactListItem.setId(res.getInt(res.getColumnIndex("id")));
                    contactListItem.setName(res.getString(res.getColumnIndex("name")));
                    contactListItem.setJobTitle(res.getString(res.getColumnIndex("jobtitle")));
                    contactListItem.setCompany(res.getString(res.getColumnIndex("company")));
                    contactListItem
                            .setPrimaryContactNumber(res.getString(res.getColumnIndex("phonenumber")));
                    contactListItem.setEmail(res.getString(res.getColumnIndex("email")));

                    contactListItem.setWebsite(res.getString(res.getColumnIndex("website")));
                    contactListItem.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    contactListItem.setNickname(res.getString(res.getColumnIndex("nickname")));
                    contactListItem.setAddress(res.getString(res.getColumnIndex("address")));
                    contactListItem.setOthernumber(res.getString(res.getColumnIndex("othernumber")));

                    // path carries the image location as text; the list readers never read the
                    // images blob column.
                    contactListItem
                            .setImagepath(res.getString(res.getColumnIndex("path")));
                    contactListItem.setProfileNotes(res.getString(res.getColumnIndex("profilenotes")));

                    res.moveToNext();
                    array_list.add(contactListItem);
                }
            }
        }
        finally {
            res.close();
            db.close();
        }
        return array_list;
    }

    /**
     * Fixed-table form of getContactsFromTable for familygroup, with the table name spliced in
     * unquoted.
     */
    public ArrayList<ContactListItem> getFamilyContacts() {
        final ArrayList<ContactListItem> array_list = new ArrayList<ContactListItem>();
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor res = db.rawQuery("SELECT * from " + familyTable + " ORDER BY name COLLATE NOCASE ", null);
        try {
            if (res.moveToFirst()) {
                for (int i = 0; i != res.getCount(); i++) {
                    final ContactListItem contactListItem = new ContactListItem();
                    contactListItem.setId(res.getInt(res.getColumnIndex("id")));
                    contactListItem.setName(res.getString(res.getColumnIndex("name")));
                    contactListItem.setJobTitle(res.getString(res.getColumnIndex("jobtitle")));
                    contactListItem.setCompany(res.getString(res.getColumnIndex("company")));
                    contactListItem
                            .setPrimaryContactNumber(res.getString(res.getColumnIndex("phonenumber")));
                    contactListItem.setEmail(res.getString(res.getColumnIndex("email")));
                    contactListItem.setWebsite(res.getString(res.getColumnIndex("website")));
                    contactListItem.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    contactListItem.setNickname(res.getString(res.getColumnIndex("nickname")));
                    contactListItem.setAddress(res.getString(res.getColumnIndex("address")));
                    contactListItem.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                    contactListItem
                            .setImagepath(res.getString(res.getColumnIndex("path")));
                    contactListItem.setProfileNotes(res.getString(res.getColumnIndex("profilenotes")));

                    res.moveToNext();
                    array_list.add(contactListItem);
                }
            }
        }
        finally {
            res.close();
            db.close();
        }
        return array_list;
    }

    /**
     * Same mapping for bussinesgroup; an empty table makes moveToFirst return false, so the loop
     * is skipped and the list comes back empty.
     */
    public ArrayList<ContactListItem> getBusinessContacts() {
        final ArrayList<ContactListItem> array_list = new ArrayList<ContactListItem>();
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor res = db.rawQuery("SELECT * from " + businessTable + " ORDER BY name COLLATE NOCASE", null);
        try {
            if (res.moveToFirst()) {
                for (int i = 0; i != res.getCount(); i++) {
                    final ContactListItem contactListItem = new ContactListItem();
                    contactListItem.setId(res.getInt(res.getColumnIndex("id")));
                    contactListItem.setName(res.getString(res.getColumnIndex("name")));
                    contactListItem.setJobTitle(res.getString(res.getColumnIndex("jobtitle")));
                    contactListItem.setCompany(res.getString(res.getColumnIndex("company")));
                    contactListItem
                            .setPrimaryContactNumber(res.getString(res.getColumnIndex("phonenumber")));
                    contactListItem.setEmail(res.getString(res.getColumnIndex("email")));
                    contactListItem.setWebsite(res.getString(res.getColumnIndex("website")));
                    contactListItem.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    contactListItem.setNickname(res.getString(res.getColumnIndex("nickname")));
                    contactListItem.setAddress(res.getString(res.getColumnIndex("address")));
                    contactListItem.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                    contactListItem
                            .setImagepath(res.getString(res.getColumnIndex("path")));
                    contactListItem.setProfileNotes(res.getString(res.getColumnIndex("profilenotes")));

                    res.moveToNext();
                    array_list.add(contactListItem);
                }
            }
        }
        finally {
            res.close();
            db.close();
        }
        return array_list;
    }

    /**
     * Reads collegeuesgroup. Every name passed to getColumnIndex must exist as a column: a missing
     * one gives -1, and reading column -1 fails, so no list is returned.
     */
    public ArrayList<ContactListItem> getCollegeContacts() {
        final ArrayList<ContactListItem> array_list = new ArrayList<ContactListItem>();
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor res = db.rawQuery("SELECT * from " + collegeTable + " ORDER BY name COLLATE NOCASE", null);
        try {
            if (res.moveToFirst()) {
                for (int i = 0; i != res.getCount(); i++) {
                    final ContactListItem contactListItem = new ContactListItem();
                    contactListItem.setId(res.getInt(res.getColumnIndex("id")));
                    contactListItem.setName(res.getString(res.getColumnIndex("name")));
                    contactListItem.setJobTitle(res.getString(res.getColumnIndex("jobtitle")));
                    contactListItem.setCompany(res.getString(res.getColumnIndex("company")));
                    contactListItem
                            .setPrimaryContactNumber(res.getString(res.getColumnIndex("phonenumber")));
                    contactListItem.setEmail(res.getString(res.getColumnIndex("email")));
                    contactListItem.setWebsite(res.getString(res.getColumnIndex("website")));
                    contactListItem.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    contactListItem.setNickname(res.getString(res.getColumnIndex("nickname")));
                    contactListItem.setAddress(res.getString(res.getColumnIndex("address")));
                    contactListItem.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                    contactListItem
                            .setImagepath(res.getString(res.getColumnIndex("path")));
                    contactListItem.setProfileNotes(res.getString(res.getColumnIndex("profilenotes")));

                    res.moveToNext();
                    array_list.add(contactListItem);
                }
            }
        }
        finally {
            res.close();
            db.close();
        }
        return array_list;
    }

    /**
     * Reads customergroup. The profilenotes column read here is added to older files by
     * ensureTablesExist, so that method needs to have run before this one.
     */
    public ArrayList<ContactListItem> getCustomerContacts() {
        final ArrayList<ContactListItem> array_list = new ArrayList<ContactListItem>();
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor res = db.rawQuery("SELECT * from " + customerTable + " ORDER BY name COLLATE NOCASE", null);
        try {
            if (res.moveToFirst()) {
                for (int i = 0; i != res.getCount(); i++) {
                    final ContactListItem contactListItem = new ContactListItem();
                    contactListItem.setId(res.getInt(res.getColumnIndex("id")));
                    contactListItem.setName(res.getString(res.getColumnIndex("name")));
                    contactListItem.setJobTitle(res.getString(res.getColumnIndex("jobtitle")));
                    contactListItem.setCompany(res.getString(res.getColumnIndex("company")));
                    contactListItem
                            .setPrimaryContactNumber(res.getString(res.getColumnIndex("phonenumber")));
                    contactListItem.setEmail(res.getString(res.getColumnIndex("email")));
                    contactListItem.setWebsite(res.getString(res.getColumnIndex("website")));
                    contactListItem.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    contactListItem.setNickname(res.getString(res.getColumnIndex("nickname")));
                    contactListItem.setAddress(res.getString(res.getColumnIndex("address")));
                    contactListItem.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                    contactListItem
                            .setImagepath(res.getString(res.getColumnIndex("path")));
                    contactListItem.setProfileNotes(res.getString(res.getColumnIndex("profilenotes")));

                    res.moveToNext();
                    array_list.add(contactListItem);
                }
            }
        }
        finally {
            res.close();
            db.close();
        }
        return array_list;
    }

    /**
     * Reads the favourites table, which ensureTablesExist creates when it is absent and
     * addToFavourites fills.
     */
    public ArrayList<ContactListItem> getFavouriteContacts() {
        final ArrayList<ContactListItem> array_list = new ArrayList<ContactListItem>();
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor res = db.rawQuery("SELECT * from " + favouriteTable + " ORDER BY name COLLATE NOCASE", null);
        try {
            if (res.moveToFirst()) {
                for (int i = 0; i != res.getCount(); i++) {
                    final ContactListItem contactListItem = new ContactListItem();
                    contactListItem.setId(res.getInt(res.getColumnIndex("id")));
                    contactListItem.setName(res.getString(res.getColumnIndex("name")));
                    contactListItem.setJobTitle(res.getString(res.getColumnIndex("jobtitle")));
                    contactListItem.setCompany(res.getString(res.getColumnIndex("company")));
                    contactListItem
                            .setPrimaryContactNumber(res.getString(res.getColumnIndex("phonenumber")));
                    contactListItem.setEmail(res.getString(res.getColumnIndex("email")));
                    contactListItem.setWebsite(res.getString(res.getColumnIndex("website")));
                    contactListItem.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    contactListItem.setNickname(res.getString(res.getColumnIndex("nickname")));
                    contactListItem.setAddress(res.getString(res.getColumnIndex("address")));
                    contactListItem.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                    contactListItem
                            .setImagepath(res.getString(res.getColumnIndex("path")));
                    contactListItem.setProfileNotes(res.getString(res.getColumnIndex("profilenotes")));

                    res.moveToNext();
                    array_list.add(contactListItem);
                }
            }
        }
        finally {

            res.close();
            db.close();
        }
        return array_list;
    }

    /**
     * Reads vipgroup. Each call opens, reads and closes the connection, so the list is a snapshot;
     * rows inserted later need a new call.
     */
    public ArrayList<ContactListItem> getVipContacts() {
        final ArrayList<ContactListItem> array_list = new ArrayList<ContactListItem>();
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor res = db.rawQuery("SELECT * from " + vipTable + " ORDER BY name COLLATE NOCASE", null);
        try {
            if (res.moveToFirst()) {
                for (int i = 0; i != res.getCount(); i++) {
                    final ContactListItem contactListItem = new ContactListItem();
                    contactListItem.setId(res.getInt(res.getColumnIndex("id")));
                    contactListItem.setName(res.getString(res.getColumnIndex("name")));
                    contactListItem.setJobTitle(res.getString(res.getColumnIndex("jobtitle")));
                    contactListItem.setCompany(res.getString(res.getColumnIndex("company")));
                    contactListItem
                            .setPrimaryContactNumber(res.getString(res.getColumnIndex("phonenumber")));
                    contactListItem.setEmail(res.getString(res.getColumnIndex("email")));
                    contactListItem.setWebsite(res.getString(res.getColumnIndex("website")));
                    contactListItem.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    contactListItem.setNickname(res.getString(res.getColumnIndex("nickname")));
                    contactListItem.setAddress(res.getString(res.getColumnIndex("address")));
                    contactListItem.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                    contactListItem
                            .setImagepath(res.getString(res.getColumnIndex("path")));
                    contactListItem.setProfileNotes(res.getString(res.getColumnIndex("profilenotes")));

                    res.moveToNext();
                    array_list.add(contactListItem);
                }
            }
        }
        finally {
            res.close();
            db.close();
        }
        return array_list;
    }

    /**
     * Fills one ContactListItem from the row with this id in a caller-named table; with no match
     * it returns the item with its fields unset, never null.
     */
    public ContactListItem getContactById(final int id, final String tableName) {
        final SQLiteDatabase db = getReadableDatabase();
        // The int id is wrapped in quotes; for an id column declared integer, SQLite turns the
        // quoted text back into a number before comparing.
        final Cursor res = db.rawQuery("select * from " + quoteIdentifier(tableName) + " where id ='" + id + "'", null);
        final ContactListItem contactListItem = new ContactListItem();
        try {
            if (res.moveToFirst()) {
                // The same item is overwritten for each row, so if several rows share an id only
                // the last row's values remain.
                for (int i = 0; i != res.getCount(); i++) {
                    contactListItem.setId(res.getInt(res.getColumnIndex("id")));
                    contactListItem.setName(res.getString(res.getColumnIndex("name")));
                    contactListItem.setJobTitle(res.getString(res.getColumnIndex("jobtitle")));
                    contactListItem.setCompany(res.getString(res.getColumnIndex("company")));
                    contactListItem
                            .setPrimaryContactNumber(res.getString(res.getColumnIndex("phonenumber")));
                    contactListItem.setEmail(res.getString(res.getColumnIndex("email")));
                    contactListItem.setWebsite(res.getString(res.getColumnIndex("website")));
                    contactListItem.setAnniversary(res.getString(res.getColumnIndex("anniversary")));
                    contactListItem.setNickname(res.getString(res.getColumnIndex("nickname")));
                    contactListItem.setAddress(res.getString(res.getColumnIndex("address")));
                    contactListItem.setOthernumber(res.getString(res.getColumnIndex("othernumber")));
                    contactListItem
                            .setImagepath(res.getString(res.getColumnIndex("path")));
                    contactListItem.setProfileNotes(res.getString(res.getColumnIndex("profilenotes")));

                    res.moveToNext();
                }
            }
        }
        finally {
            res.close();
            db.close();
        }
        return contactListItem;
    }

    /**
     * Builds a full ContactCard, images blob included, for one id in a caller-named table. A null
     * id returns null at once. Any exception inside, such as no matching row, a missing table or a
     * missing column, is logged and the method returns null.
     */
    public ContactCard getContactByIdFromTable(final Integer id, final String tableName) {
        if (id != null) {
            ContactCard contactCard = null;
            try {
                final SQLiteDatabase db = this.getReadableDatabase();
                final Cursor res = db.rawQuery(
                        "select name, jobtitle, company, phonenumber, email, images, website, "
                                + "anniversary, nickname, address, othernumber, path, profilenotes" + " from "
                                + quoteIdentifier(tableName) + " where id = ?;",
                        new String[]{String.valueOf(id)});
                try {
                // When no row matches, moveToFirst returns false and the first getString throws;
                // the outer catch turns that into a null result.
                res.moveToFirst();
                contactCard = new ContactCard(res.getString(res.getColumnIndex("name")),
                        res.getString(res.getColumnIndex("jobtitle")),
                        res.getString(res.getColumnIndex("company")),
                        res.getString(res.getColumnIndex("phonenumber")),
                        res.getString(res.getColumnIndex("email")),
                        res.getBlob(res.getColumnIndex("images")),
                        res.getString(res.getColumnIndex("website")),
                        res.getString(res.getColumnIndex("anniversary")),
                        res.getString(res.getColumnIndex("nickname")),
                        res.getString(res.getColumnIndex("address")),
                        res.getString(res.getColumnIndex("othernumber")),
                        res.getString(res.getColumnIndex("path")),
                        res.getString(res.getColumnIndex("profilenotes")));
                // id is not among the selected columns, so it is copied from the argument.
                contactCard.setId(id);
                }
                finally {
                    // Only the cursor is closed here; the connection stays open for the next call.
                    res.close();
                }
            }
            catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
            return contactCard;
        }
        return null;
    }

    /**
     * Fixed-table twin of getContactByIdFromTable for vipgroup, with the same contract: null for a
     * null id and null after any logged exception.
     */
    public ContactCard getVipContactById(final Integer id) {
        if (id != null) {
            ContactCard contactCard = null;
            try {
                final SQLiteDatabase db = this.getReadableDatabase();
                final Cursor res = db.rawQuery(
                        "select name, jobtitle, company, phonenumber, email, images, website, "
                                + "anniversary, nickname, address, othernumber, path, profilenotes" + " from "
                                + vipTable + " where id = ?;", new String[]{String.valueOf(id)});
                try {
                res.moveToFirst();
                contactCard = new ContactCard(res.getString(res.getColumnIndex("name")),
                        res.getString(res.getColumnIndex("jobtitle")),
                        res.getString(res.getColumnIndex("company")),
                        res.getString(res.getColumnIndex("phonenumber")),
                        res.getString(res.getColumnIndex("email")),
                        res.getBlob(res.getColumnIndex("images")),
                        res.getString(res.getColumnIndex("website")),
                        res.getString(res.getColumnIndex("anniversary")),
                        res.getString(res.getColumnIndex("nickname")),
                        res.getString(res.getColumnIndex("address")),
                        res.getString(res.getColumnIndex("othernumber")),
                        res.getString(res.getColumnIndex("path")),
                        res.getString(res.getColumnIndex("profilenotes")));
                contactCard.setId(id);
                }
                finally {
                    res.close();
                }
            }
            catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
            return contactCard;
        }
        return null;
    }

    /**
     * Same lookup against familygroup; the card's id comes from the argument, and every other
     * field comes from the row.
     */
    public ContactCard getFamilyContactById(final Integer id) {
        if (id != null) {
            ContactCard contactCard = null;
            try {
                final SQLiteDatabase db = this.getReadableDatabase();
                final Cursor res = db.rawQuery(
                        "select name, jobtitle, company, phonenumber, email, images, website, "
                                + "anniversary, nickname, address, othernumber, path, profilenotes" + " from "
                                + familyTable + " where id = ?;", new String[]{String.valueOf(id)});
                try {
                res.moveToFirst();
                contactCard = new ContactCard(res.getString(res.getColumnIndex("name")),
                        res.getString(res.getColumnIndex("jobtitle")),
                        res.getString(res.getColumnIndex("company")),
                        res.getString(res.getColumnIndex("phonenumber")),
                        res.getString(res.getColumnIndex("email")),
                        res.getBlob(res.getColumnIndex("images")),
                        res.getString(res.getColumnIndex("website")),
                        res.getString(res.getColumnIndex("anniversary")),
                        res.getString(res.getColumnIndex("nickname")),
                        res.getString(res.getColumnIndex("address")),
                        res.getString(res.getColumnIndex("othernumber")),
                        res.getString(res.getColumnIndex("path")),
                        res.getString(res.getColumnIndex("profilenotes")));
                contactCard.setId(id);
                }
                finally {
                    res.close();
                }
            }
            catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
            return contactCard;
        }
        return null;
    }

    /**
     * Same lookup against bussinesgroup; an empty result is reported only through the log and the
     * null return.
     */
    public ContactCard getBusinessContactById(final Integer id) {
        if (id != null) {
            ContactCard contactCard = null;
            try {
                final SQLiteDatabase db = this.getReadableDatabase();
                final Cursor res = db.rawQuery(
                        "select name, jobtitle, company, phonenumber, email, images, website, "
                                + "anniversary, nickname, address, othernumber, path, profilenotes" + " from "
                                + businessTable + " where id = ?;", new String[]{String.valueOf(id)});
                try {
                res.moveToFirst();
                contactCard = new ContactCard(res.getString(res.getColumnIndex("name")),
                        res.getString(res.getColumnIndex("jobtitle")),
                        res.getString(res.getColumnIndex("company")),
                        res.getString(res.getColumnIndex("phonenumber")),
                        res.getString(res.getColumnIndex("email")),
                        res.getBlob(res.getColumnIndex("images")),
                        res.getString(res.getColumnIndex("website")),
                        res.getString(res.getColumnIndex("anniversary")),
                        res.getString(res.getColumnIndex("nickname")),
                        res.getString(res.getColumnIndex("address")),
                        res.getString(res.getColumnIndex("othernumber")),
                        res.getString(res.getColumnIndex("path")),
                        res.getString(res.getColumnIndex("profilenotes")));
                contactCard.setId(id);
                }
                finally {
                    res.close();
                }
            }
            catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
            return contactCard;
        }
        return null;
    }

    /**
     * Same lookup against collegeuesgroup, with the table name spliced unquoted and the id bound
     * as a parameter.
     */
    public ContactCard getCollegeContactById(final Integer id) {
        if (id != null) {
            ContactCard contactCard = null;
            try {
                final SQLiteDatabase db = this.getReadableDatabase();
                final Cursor res = db.rawQuery(
                        "select name, jobtitle, company, phonenumber, email, images, website, "
                                + "anniversary, nickname, address, othernumber, path, profilenotes" + " from "
                                + collegeTable + " where id = ?;", new String[]{String.valueOf(id)});
                try {
                res.moveToFirst();
                contactCard = new ContactCard(res.getString(res.getColumnIndex("name")),
                        res.getString(res.getColumnIndex("jobtitle")),
                        res.getString(res.getColumnIndex("company")),
                        res.getString(res.getColumnIndex("phonenumber")),
                        res.getString(res.getColumnIndex("email")),
                        res.getBlob(res.getColumnIndex("images")),
                        res.getString(res.getColumnIndex("website")),
                        res.getString(res.getColumnIndex("anniversary")),
                        res.getString(res.getColumnIndex("nickname")),
                        res.getString(res.getColumnIndex("address")),
                        res.getString(res.getColumnIndex("othernumber")),
                        res.getString(res.getColumnIndex("path")),
                        res.getString(res.getColumnIndex("profilenotes")));
                contactCard.setId(id);
                }
                finally {
                    res.close();
                }
            }
            catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
            return contactCard;
        }
        return null;
    }

    /**
     * Same lookup against customergroup; unlike the list readers, this path also returns the
     * images blob.
     */
    public ContactCard getCustomerContactById(final Integer id) {
        if (id != null) {
            ContactCard contactCard = null;
            try {
                final SQLiteDatabase db = this.getReadableDatabase();
                final Cursor res = db.rawQuery(
                        "select name, jobtitle, company, phonenumber, email, images, website, "
                                + "anniversary, nickname, address, othernumber, path, profilenotes" + " from "
                                + customerTable + " where id = ?;", new String[]{String.valueOf(id)});
                try {
                res.moveToFirst();

                contactCard = new ContactCard(res.getString(res.getColumnIndex("name")),
                        res.getString(res.getColumnIndex("jobtitle")),
                        res.getString(res.getColumnIndex("company")),
                        res.getString(res.getColumnIndex("phonenumber")),
                        res.getString(res.getColumnIndex("email")),
                        res.getBlob(res.getColumnIndex("images")),
                        res.getString(res.getColumnIndex("website")),
                        res.getString(res.getColumnIndex("anniversary")),
                        res.getString(res.getColumnIndex("nickname")),
                        res.getString(res.getColumnIndex("address")),
                        res.getString(res.getColumnIndex("othernumber")),
                        res.getString(res.getColumnIndex("path")),
                        res.getString(res.getColumnIndex("profilenotes")));
                contactCard.setId(id);
                }
                finally {
                    res.close();
                }
            }
            catch (Exception e) {
                Log.e("ContentValues", Log.getStackTraceString(e));
            }
            return contactCard;
        }
        return null;
    }

    // "END...get contacts details information"

    public boolean isBusinessContactExists(final String id) {
        // Returns true when at least one bussinesgroup row has this id. The id is bound as text,
        // so a string that is not a number can never equal the integer id and gives false.
        final SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        final Cursor cursor = db.rawQuery("SELECT * FROM " + businessTable + " WHERE id =?", new String[]{id});
        if (cursor.moveToFirst()) {
            int count = 0;
            // The loop only feeds the debug log; result is already decided by moveToFirst.
            while (cursor.moveToNext()) {
                count++;
            }
            result = true;
            Log.d("ContentValues", String.format("%d records found", count));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Same existence test against familygroup; the cursor and connection are both closed before
     * returning.
     */
    public boolean isFamilyContactExists(final String id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        final Cursor cursor = db.rawQuery("SELECT * FROM " + familyTable + " WHERE id =?", new String[]{id});
        if (cursor.moveToFirst()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            result = true;
            Log.d("ContentValues", String.format("%d records found", count));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Generic existence test on a caller-named table, quoted by quoteIdentifier; a missing table
     * makes rawQuery throw SQLiteException instead of returning false.
     */
    public boolean isContactInTable(final String id, final String tableName) {
        final SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        final Cursor cursor = db.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE id =?", new String[]{id});
        if (cursor.moveToFirst()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            result = true;
            Log.d("ContentValues", String.format("%d records found", count));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Same existence test against collegeuesgroup.
     */
    public boolean isCollegeContactExists(final String id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        final Cursor cursor = db.rawQuery("SELECT * FROM " + collegeTable + " WHERE id =?", new String[]{id});
        if (cursor.moveToFirst()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            result = true;
            Log.d("ContentValues", String.format("%d records found", count));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Same existence test against customergroup.
     */
    public boolean isCustomerContactExists(final String id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        final Cursor cursor = db.rawQuery("SELECT * FROM " + customerTable + " WHERE id =?", new String[]{id});
        if (cursor.moveToFirst()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            result = true;
            Log.d("ContentValues", String.format("%d records found", count));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Same existence test against vipgroup.
     */
    public boolean isVipContactExists(final String id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        final Cursor cursor = db.rawQuery("SELECT * FROM " + vipTable + " WHERE id =?", new String[]{id});
        if (cursor.moveToFirst()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            result = true;
            Log.d("ContentValues", String.format("%d records found", count));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Registers the file name and version with the helper, records the context and data directory,
     * then copies the bundled database if the file is missing. The order matters: initDatabase
     * reads databasePath and appContext, so both are set before it runs.
     */
    public BusinessCardDatabase(final Context context) {
        super(context, DATABASE_NAME, null, SCHEMA);
        appContext = context;
        // From API 17 on, the directory comes from ApplicationInfo.dataDir; older releases build
        // it from the fixed /data/data/<package>/databases/ layout.
        databasePath = Build.VERSION.SDK_INT >= 17
                ? context.getApplicationInfo().dataDir + "/databases/"
                : "/data/data/" + context.getPackageName() + "/databases/";
        initDatabase();
    }

    /**
     * Constructs the helper on the first call only, so through this path the asset check and copy
     * run once per process.
     */
    public static BusinessCardDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = new BusinessCardDatabase(context);
        }
        return instance;
    }

    /**
     * Streams the asset named DATABASE_NAME over the database file in 1024-byte chunks. read
     * returns -1 at end of stream, which ends the loop; a 2500-byte asset is written as 1024, 1024
     * and 452 bytes.
     */
    private void copyDatabaseFromAssets() throws IOException {
        final InputStream myInput = appContext.getAssets().open(DATABASE_NAME);
        final String outFileName = databasePath + DATABASE_NAME;
        // FileOutputStream truncates an existing file, so the empty file made by initDatabase is
        // fully replaced.
        final OutputStream myOutput = new FileOutputStream(outFileName);
        final byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    // Creates the groups and favourites tables when missing and adds the profile notes column to older group tables.
    public void ensureTablesExist() {
        try {
            final String tableName = "groupsnames";
            final String tableNameTwo = "favourties";
            SQLiteDatabase db = this.getReadableDatabase();

            // sqlite_master holds one row per table and per index, and an index row shares its
            // table's tbl_name, so DISTINCT makes an existing table count as exactly 1 however
            // many indexes it has.
            Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);

            if (cursor.getCount() != 1) {
                final SQLiteDatabase writableDb = this.getWritableDatabase();
                // id integer primary key makes id an alias for the rowid, so insertGroup, which
                // supplies no id, gets the next number automatically.
                writableDb.execSQL("create table " + tableName + "(id integer primary key, names text, listcount text)");
                writableDb.close();
                // The helper normally hands out one shared connection for reads and writes, so
                // closing writableDb also closed db; db is fetched again before the next query.
                db = this.getReadableDatabase();
            }
            cursor.close();

            cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableNameTwo + "'",
                    null);
            if (cursor.getCount() != 1) {
                final SQLiteDatabase writableDb = this.getWritableDatabase();
                // Columns match those the readers and fillContentValues use, so favourites rows
                // are written and read the same way as category rows.
                writableDb.execSQL("create table " + tableNameTwo + "(id integer primary key, name text, jobtitle text, "
                        + "company text, phonenumber text, email text, images BLOB, website text, anniversary text, "
                        + "nickname text, address text, othernumber text, path text, profilenotes text)");
                writableDb.close();
                db = this.getReadableDatabase();
            }
            cursor.close();
            // Each category table gets profilenotes only when it is absent, so repeated runs add
            // nothing. If a category table does not exist, columnExists returns false, the ALTER
            // throws SQLiteException, and the catch below skips the checks that remain.
            if (!columnExists(db, businessTable, "profilenotes")) {
                this.getWritableDatabase().execSQL("ALTER TABLE " + businessTable + " ADD COLUMN profilenotes text");
            }
            if (!columnExists(db, familyTable, "profilenotes")) {
                this.getWritableDatabase().execSQL("ALTER TABLE " + familyTable + " ADD COLUMN profilenotes text");
            }
            if (!columnExists(db, collegeTable, "profilenotes")) {
                this.getWritableDatabase().execSQL("ALTER TABLE " + collegeTable + " ADD COLUMN profilenotes text");
            }
            if (!columnExists(db, customerTable, "profilenotes")) {
                this.getWritableDatabase().execSQL("ALTER TABLE " + customerTable + " ADD COLUMN profilenotes text");
            }
            if (!columnExists(db, vipTable, "profilenotes")) {
                this.getWritableDatabase().execSQL("ALTER TABLE " + vipTable + " ADD COLUMN profilenotes text");
            }
        }
        catch (final SQLiteException e) {
            // Errors reach only the log; the caller gets no signal that a table or column was not
            // added.
            e.printStackTrace();
        }

    }

    /**
     * Fills every column of a contact row from a ContactCard and uses position as the id. images
     * is always written as an empty string, so an update through this helper replaces any stored
     * blob; the picture location travels in path.
     */
    private void fillContentValues(final ContentValues contentValues, final ContactCard tableContent,
                                   final int position) {
        // Because id is set explicitly, the caller's position chooses the row id rather than
        // SQLite.
        contentValues.put("id", position);
        contentValues.put("name", tableContent.getName());
        contentValues.put("jobtitle", tableContent.getJobTitle());
        contentValues.put("company", tableContent.getCompany());
        contentValues.put("phonenumber", tableContent.getPrimaryContactNumber());
        contentValues.put("email", tableContent.getEmail());
        contentValues.put("images", "");
        contentValues.put("website", tableContent.getWebsite());
        contentValues.put("anniversary", tableContent.getAnniversary());
        contentValues.put("nickname", tableContent.getNickname());
        contentValues.put("address", tableContent.getAddress());
        contentValues.put("othernumber", tableContent.getOthernumber());
        contentValues.put("path", tableContent.getImagepath());
        contentValues.put("profilenotes", tableContent.getProfileNotes());

    }

    // Copies the bundled database from the assets on first start.
    public void initDatabase() {
        // Runs only when the file is absent, so an existing database, and the data in it, is never
        // replaced by the asset copy.
        if (!databaseExists()) {
            // Opening through the helper creates the databases directory and an empty file, which
            // FileOutputStream needs because it creates no directories; close then drops the
            // connection before the file is replaced.
            this.getReadableDatabase();
            this.getWritableDatabase();
            this.close();

            try {
                copyDatabaseFromAssets();
                final String database_path = databasePath + DATABASE_NAME;
                Log.v("database create", "Database created :  " + database_path);
            }
            catch (final IOException e) {
                // A failed copy shows the message as a toast and leaves the empty file in place,
                // so databaseExists is true on the next start and the copy is not tried again.
                Toast.makeText(appContext, e.getMessage() + "\nCrashed Dbhelper class", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Empty because tables come from the asset copy, ensureTablesExist and createGroupTable, not
     * from the helper.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
    }

    /**
     * Nothing runs when the stored version is below SCHEMA; the helper only records the new
     * version, and column additions happen in ensureTablesExist.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * Returns true when at least one row with this id was removed from the named table; a missing
     * table makes delete throw SQLiteException. The connection is left open.
     */
    public Boolean deleteContactFromTable(final int id, final String tableName) {
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(quoteIdentifier(tableName), "id=" + id, null) > 0;
    }

    /**
     * Removes the familygroup row with this id; false means no row had that id.
     */
    public Boolean deleteFamilyContact(final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(familyTable, "id=" + id, null) > 0;
    }

    /**
     * Inserts with position as the id. Returns false when an exception escapes or when a
     * conflicting id makes db.insert return -1 without throwing.
     */
    public boolean insertFamilyContact(final ContactCard tableContent, final int position) {
        // A null card throws inside fillContentValues, inside the try, so it is also reported as
        // false.
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, position);
            if (db.insert(familyTable, null, contentValues) == -1) {
                return false;
            }
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Rewrites every column of the row with this id, including id itself with the same value.
     * Returns false only when an exception escapes; an id with no row still gives true.
     */
    public boolean updateFamilyContact(final ContactCard tableContent, final int id) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, id);
            db.update(familyTable, contentValues, "id = ?", new String[]{String.valueOf(id)});
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Removes the bussinesgroup row with this id; the int id keeps the where clause numeric.
     */
    public Boolean deleteBusinessContact(final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(businessTable, "id=" + id, null) > 0;
    }

    /**
     * Same insert contract as insertFamilyContact: position becomes the id, and a constraint
     * conflict makes insert return -1, which is reported as false.
     */
    public boolean insertBusinessContact(final ContactCard tableContent, final int position) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, position);
            if (db.insert(businessTable, null, contentValues) == -1) {
                return false;
            }
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Full-row update for bussinesgroup; the id is bound as a parameter here, unlike the
     * concatenated where clauses of the field updates.
     */
    public boolean updateBusinessContact(final ContactCard tableContent, final int id) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, id);
            db.update(businessTable, contentValues, "id = ?", new String[]{String.valueOf(id)});
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Removes the collegeuesgroup row with this id and reports whether any row was deleted.
     */
    public Boolean deleteCollegeContact(final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(collegeTable, "id=" + id, null) > 0;
    }

    /**
     * Inserts into collegeuesgroup with position as id; false covers both an escaped exception and
     * a -1 from insert.
     */
    public boolean insertCollegeContact(final ContactCard tableContent, final int position) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, position);
            if (db.insert(collegeTable, null, contentValues) == -1) {
                return false;
            }
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Full-row update for collegeuesgroup; because fillContentValues writes images, the blob is
     * cleared to an empty string.
     */
    public boolean updateCollegeContact(final ContactCard tableContent, final int id) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, id);
            db.update(collegeTable, contentValues, "id = ?", new String[]{String.valueOf(id)});
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Removes the customergroup row with this id; false when no row matched.
     */
    public Boolean deleteCustomerContact(final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(customerTable, "id=" + id, null) > 0;
    }

    /**
     * Inserts into customergroup under the same rules as the other category inserts.
     */
    public boolean insertCustomerContact(final ContactCard tableContent, final int position) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, position);
            if (db.insert(customerTable, null, contentValues) == -1) {
                return false;
            }
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Full-row update for customergroup; true means no exception escaped, not that a row changed.
     */
    public boolean updateCustomerContact(final ContactCard tableContent, final int id) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, id);
            db.update(customerTable, contentValues, "id = ?", new String[]{String.valueOf(id)});
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Removes the vipgroup row with this id; false when no row matched.
     */
    public Boolean deleteVipContact(final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(vipTable, "id=" + id, null) > 0;
    }

    /**
     * Inserts into vipgroup with position as id; a -1 from insert is reported as false.
     */
    public boolean insertVipContact(final ContactCard tableContent, final int position) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, position);
            if (db.insert(vipTable, null, contentValues) == -1) {
                return false;
            }
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Full-row update for vipgroup with the same true-unless-exception result as the other
     * category updates.
     */
    public boolean updateVipContact(final ContactCard tableContent, final int id) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, id);
            db.update(vipTable, contentValues, "id = ?", new String[]{String.valueOf(id)});
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Removes only the groupsnames row; the group's own contact table remains until dropTable is
     * called for it.
     */
    public Boolean deleteGroup(final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("groupsnames", "id=" + id, null) > 0;
    }

    /**
     * Adds a groupsnames row without an id, so SQLite assigns the next rowid, and stores listcount
     * as text. Returns false, with a toast, only when an exception escapes.
     */
    public boolean insertGroup(final String name, final String itemcount) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("names", name);
            contentValues.put("listcount", itemcount);
            db.insert("groupsnames", null, contentValues);
            return true;
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            Toast.makeText(appContext, "Group name not saved try to make it again", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // Stores the new display name and renames the group's table, whose name is the cleaned-up group name.
    public Boolean renameGroup(final int id, String previousName, final String newName) {
        try {

            // Spaces and then every non-alphanumeric character are stripped, but only when the
            // name contains a space: "My Team!" becomes "MyTeam", while "Team-A" is kept as it is.
            String newTableName = newName;
            if (newName.contains(" ")) {
                newTableName = newName.trim().replace(" ", "");
                newTableName = newTableName.replaceAll("[^a-zA-Z0-9]", "");

            }
            // previousName is cleaned by the same rule, so both sides of the rename are derived
            // alike.
            if (previousName.contains(" ")) {
                previousName = previousName.trim().replace(" ", "");
                previousName = previousName.replaceAll("[^a-zA-Z0-9]", "");
            }

            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("names", newName);

            // The display name is stored before the table check, so it changes even when no table
            // is found to rename.
            db.update("groupsnames", contentValues, "id=" + id, null);

            final SQLiteDatabase mDb = this.getReadableDatabase();

            // The table name is the lower-cased cleaned name followed by bcsnewgroup, so "My Team"
            // maps to myteambcsnewgroup.
            final Cursor res = mDb.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                    new String[]{previousName.toLowerCase() + "bcsnewgroup"});
            final boolean tableFound = res.getCount() == 1;
            res.close();

            if (tableFound) {

                // If a table with the new name already exists, RENAME throws SQLiteException; the
                // catch shows its message in a toast while the groupsnames row keeps the new name.
                db.execSQL("ALTER TABLE " + quoteIdentifier(previousName.toLowerCase() + "bcsnewgroup") + " RENAME TO "
                        + quoteIdentifier(newTableName.toLowerCase() + "bcsnewgroup"));

            }
            db.close();

        }
        catch (final SQLiteException e) {
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Returns true on every path, including the one through the SQLiteException catch.
        return true;
    }

    /**
     * IF EXISTS turns dropping an absent table into a no-op; other SQLite errors are logged and
     * the result is still true.
     */
    public Boolean dropTable(final String table) {
        try {

            this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(table));
        }
        catch (final SQLiteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Empties the five category tables but leaves groupsnames, favourites and group tables alone.
     * Each statement commits on its own, so if one fails, the tables cleared before it stay
     * cleared and the exception reaches the caller.
     */
    public Boolean clearAllTables() {
        final SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + familyTable);
        db.execSQL("delete from " + businessTable);
        db.execSQL("delete from " + collegeTable);
        db.execSQL("delete from " + customerTable);
        db.execSQL("delete from " + vipTable);
        // vacuum rebuilds the file so the pages freed by the deletes are returned; it cannot run
        // inside a transaction, and none is open here.
        db.execSQL("vacuum");
        return true;
    }

    /**
     * Looks the name up in sqlite_master with a case-sensitive comparison, so it needs the exact
     * stored table name; String.valueOf turns a null argument into the text null.
     */
    public Boolean tableExists(final String table) {
        final SQLiteDatabase mDb = this.getReadableDatabase();
        final Cursor res = mDb.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{String.valueOf(table)});
        final int count = res.getCount();
        res.close();
        if (count != 1) {
            return false;
        }
        return true;
    }

    /**
     * Creates the table when sqlite_master lacks it. Returns true when the table already existed
     * and false when a creation was attempted, even if createGroupTable then failed.
     */
    public Boolean ensureGroupTable(final String table) {
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor res = db
                .rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                        new String[]{String.valueOf(table)});
        final int count = res.getCount();
        res.close();
        if (count != 1) {
            createGroupTable(table);
            return false;
        }
        return true;
    }

    /**
     * Creates a contact table under the quoted name, with id as rowid alias and the same columns
     * as favourites, then shows a success or failure toast from the app resources; an existing
     * table makes create table throw, which takes the failure branch.
     */
    public void createGroupTable(final String table) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("create table " + quoteIdentifier(table) + "(id integer primary key, name text, jobtitle text, company text, "
                    + "phonenumber text, email text, images BLOB, website text, anniversary text, nickname text, "
                    + "address text, othernumber text, path text, profilenotes text)");
            Toast.makeText(appContext,
                    appContext.getResources().getString(R.string.group_created_successfully), Toast.LENGTH_LONG).show();

        }
        catch (final SQLiteException e) {
            e.printStackTrace();
            Toast.makeText(appContext,
                    appContext.getResources().getString(R.string.group_not_created_tryagain),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts into a caller-named table with position as id and reports the outcome by toast,
     * naming groupName. The result is false only when an exception escapes: a -1 from insert, as
     * on an existing id, shows the failure toast yet returns true.
     */
    public boolean insertContactIntoTable(final ContactCard tableContent, final int position,
                                          final String tableName, final String groupName) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, position);
            if (db.insert(quoteIdentifier(tableName), null, contentValues) != -1) {
                Toast.makeText(appContext, "New Data added into " + groupName, Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(appContext,
                        "Something wrong Data not Added into Group or Possible it Already Exits",
                        Toast.LENGTH_SHORT).show();
            }
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Generic form of the per-category full-row updates; tableName is quoted, so any stored table
     * name works, and a missing table ends in the catch with false.
     */
    public boolean updateContactInTable(final ContactCard tableContent, final int id, final String tableName) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, id);
            db.update(quoteIdentifier(tableName), contentValues, "id = ?", new String[]{String.valueOf(id)});
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Removes the favourites row with this id, which is the position that was passed to
     * addToFavourites.
     */
    public Boolean deleteFavourite(final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(favouriteTable, "id=" + id, null) > 0;
    }

    /**
     * Copies a card into favourites with position as id and shows the success toast once the
     * insert call returns; false and the sorry toast come only when an exception escapes.
     */
    public boolean addToFavourites(final ContactCard tableContent, final int position) {
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            this.fillContentValues(contentValues, tableContent, position);
            db.insert(favouriteTable, null, contentValues);
            Toast.makeText(appContext,
                    appContext.getResources().getString(R.string.added_to_favourites), Toast.LENGTH_LONG).show();
        }
        catch (final Exception e) {
            Log.e("ContentValues", Log.getStackTraceString(e));
            Toast.makeText(appContext, "Sorry not added to favourites", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
