package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cardscan.billing.client.play.iab.BillingClientWrapper;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.GroupItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Activity that saves a contact card as a profile and files it into the fixed category tables and
 * any user-made group tables, keyed by the same id. It also receives billing callbacks.
 */
public class ProfileCreatorActivity extends AppCompatActivity implements BillingClientWrapper.BillingListener {

    static File cacheDir;
    String currentPhotoPath;
    private EditText nameField;
    private EditText companyField;
    private EditText designationField;
    private EditText phoneField;
    private EditText emailField;
    private EditText addressField;
    private EditText websiteField;
    private EditText notesField;
    private Button saveButton;
    TextView header;
    private Button cancelButton;
    LinearLayout mainLayout;
    ArrayList<Integer> groupIds;
    ArrayList<Integer> checkedGroupIds;
    private ProfileDatabase adsManager;
    Spinner groupSpinner;
    CheckBox familyCheckBox;
    CheckBox businessCheckBox;
    CheckBox checkBox;
    BusinessCardDatabase dbHelper;
    CheckBox colleaguesCheckBox;
    public SharedPreferences appPrefs;
    CheckBox customerCheckBox;
    File cropFile;
    List<String> addressList = new ArrayList<>();
    String appTitle = "BusinessCardScanner";
    String imageName;
    int profileId;

    /**
     * Width in dp, truncated: 1080 px at density 2.625 gives 411.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.a(this, adWidth);
    }

    /**
     * Ties keep the first entry in the map's iteration order, since the test is strict. An empty
     * map, or one with no count above 0, gives "".
     */
    private String mostFrequentKey(Map<String, Integer> nameMap) {

        int count = 0;
        String mostFrequent = "";

        for (Map.Entry<String, Integer> entry : nameMap.entrySet()) {
            if (entry.getValue() > count) {
                count = entry.getValue();
                mostFrequent = entry.getKey();
            }
        }
        return mostFrequent;
    }

    /**
     * Positions start at 1 and follow the map's iteration order. Any i below 1 or past the size
     * gives "".
     */
    private String keyAtIndex(Map<String, Integer> givenMap, int i) {
        int j = 1;
        for (Map.Entry<String, Integer> entry : givenMap.entrySet()) {
            if (j == i) {
                return entry.getKey();
            }
            j++;
        }
        return "";
    }

    private void loadAd(AdView mAdView) {

        AdRequest adRequest;
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.c("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequest = builder.d();
        // The size must be set on the view before loadAd is called.
        mAdView.setAdSize(buildAdSize());
        mAdView.loadAd(adRequest);
    }

    /**
     * An empty list shows no dialog. Picking an item copies it into editText.
     */
    private void showChoiceDialog(Collection<String> list, EditText editText) {
        if (!list.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ProfileCreatorActivity.this);

            CharSequence[] items1 = list.toArray(new CharSequence[list.size()]);

            builder.setItems(items1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int sel) {
                    editText.setText(items1[sel]);
                }
            });

            builder.o();
        }
    }

    /**
     * A profileId of 0 means a new card; any other value edits that card. Returns only the result
     * of the final profile-database write.
     */
    private boolean saveCard(ContactCard contacts) {
        if (profileId != 0) {
            int id = profileId;

            if (dbHelper.isFamilyContactExists(String.valueOf(id))) {
                dbHelper.updateFamilyContact(contacts, id);
            }
            if (dbHelper.isBusinessContactExists(String.valueOf(id))) {
                dbHelper.updateBusinessContact(contacts, id);
            }
            if (dbHelper.isCollegeContactExists(String.valueOf(id))) {
                dbHelper.updateCollegeContact(contacts, id);
            }
            if (dbHelper.isCustomerContactExists(String.valueOf(id))) {
                dbHelper.updateCustomerContact(contacts, id);
            }
            if (dbHelper.isVipContactExists(String.valueOf(id))) {
                dbHelper.updateVipContact(contacts, id);
            }

            // Deletions run after the update pass, so a category that was just unchecked ends with
            // no row for this id.
            if (!familyCheckBox.isChecked() && dbHelper.isFamilyContactExists(String.valueOf(id))) {
                dbHelper.deleteFamilyContact(id);
            }
            if (!businessCheckBox.isChecked() && dbHelper.isBusinessContactExists(String.valueOf(id))) {
                dbHelper.deleteBusinessContact(id);
            }
            if (!colleaguesCheckBox.isChecked() && dbHelper.isCollegeContactExists(String.valueOf(id))) {
                dbHelper.deleteCollegeContact(id);
            }
            if (!customerCheckBox.isChecked() && dbHelper.isCustomerContactExists(String.valueOf(id))) {
                dbHelper.deleteCustomerContact(id);
            }
            if (!checkBox.isChecked() && dbHelper.isVipContactExists(String.valueOf(id))) {
                dbHelper.deleteVipContact(id);
            }

            if (familyCheckBox.isChecked()) {
                dbHelper.insertFamilyContact(contacts, id);
            }
            if (colleaguesCheckBox.isChecked()) {
                dbHelper.insertCollegeContact(contacts, id);
            }
            if (businessCheckBox.isChecked()) {
                dbHelper.insertBusinessContact(contacts, id);
            }
            if (checkBox.isChecked()) {
                dbHelper.insertVipContact(contacts, id);
            }
            if (customerCheckBox.isChecked()) {
                dbHelper.insertCustomerContact(contacts, id);
            }

            // New Groups that added by User
            if (checkedGroupIds.size() != 0) {
                for (int i = 0; i < checkedGroupIds.size(); i++) {
                    GroupItem group = dbHelper.getGroupById(checkedGroupIds.get(i).toString());
                    String tableName = group.getGroupname();
                    String groupORIGINALName = group.getGroupname();
                    String newItemsCount = group.getGroupitemsCount();
                    int newItemsID = group.getId();
                    // Names without a space are used exactly as stored. Names with a space lose
                    // their spaces and every non-alphanumeric char, e.g. "My Team!" gives the
                    // table "myteambcsnewgroup".
                    if (tableName.contains(" ")) {
                        tableName = tableName.trim().replace(" ", "");
                        tableName = tableName.replaceAll("[^a-zA-Z0-9]", "");
                    }
                    if (dbHelper.ensureGroupTable(tableName.toLowerCase() + "bcsnewgroup")) {
                        if (dbHelper.isContactInTable(String.valueOf(id), tableName.toLowerCase() + "bcsnewgroup")) {
                            dbHelper.updateContactInTable(contacts, id, tableName.toLowerCase() + "bcsnewgroup");
                        } else {
                            // The stored item count is a string; it must parse as an int or
                            // parseInt throws. It is raised only when the contact is newly added
                            // to the table, not on update.
                            dbHelper.insertContactIntoTable(contacts, id, tableName.toLowerCase() + "bcsnewgroup", groupORIGINALName);

                            int newCountOfItems;
                            newCountOfItems = Integer.parseInt(newItemsCount) + 1;
                            dbHelper.updateGroupItemCount(newItemsID, String.valueOf(newCountOfItems)).longValue();
                        }
                    }
                }
            }

            // By this point the category and group writes above have already been made, whatever
            // this returns.
            boolean val = adsManager.updateCard(contacts, String.valueOf(id));

            return val;
        } else {

            // Category and group rows are keyed by this id and written before the card itself is
            // inserted.
            int newId = adsManager.getLastId() + 1;

            if (familyCheckBox.isChecked()) {
                dbHelper.insertFamilyContact(contacts, newId);
            }
            if (colleaguesCheckBox.isChecked()) {
                dbHelper.insertCollegeContact(contacts, newId);
            }
            if (businessCheckBox.isChecked()) {
                dbHelper.insertBusinessContact(contacts, newId);
            }
            if (checkBox.isChecked()) {
                dbHelper.insertVipContact(contacts, newId);
            }
            if (customerCheckBox.isChecked()) {
                dbHelper.insertCustomerContact(contacts, newId);
            }

            // New Groups that added by User
            if (checkedGroupIds.size() != 0) {
                for (int i = 0; i < checkedGroupIds.size(); i++) {
                    GroupItem group = dbHelper.getGroupById(checkedGroupIds.get(i).toString());
                    String tableName = group.getGroupname();
                    String groupORIGINALName = group.getGroupname();
                    String newItemsCount = group.getGroupitemsCount();
                    int newItemsID = group.getId();
                    if (tableName.contains(" ")) {
                        tableName = tableName.trim().replace(" ", "");
                        tableName = tableName.replaceAll("[^a-zA-Z0-9]", "");
                    }
                    // Unlike the edit branch, this writes without ensureGroupTable or an existence
                    // check, and the count always goes up by one.
                    dbHelper.insertContactIntoTable(contacts, newId, tableName.toLowerCase() + "bcsnewgroup", groupORIGINALName);
                    int newCountOfItems;
                    newCountOfItems = Integer.parseInt(newItemsCount) + 1;
                    dbHelper.updateGroupItemCount(newItemsID, String.valueOf(newCountOfItems)).longValue();
                }
            }

            boolean val = adsManager.insertCard(contacts);

            return val;
        }
    }

    private int collectEmail(String line, Map<String, Integer> emailMap) {
        int emailCount = 0;
        boolean isEmail = false;


        int atIndex = line.indexOf("@");
        int dotAtLast = line.lastIndexOf(".");

        if (atIndex != -1 && dotAtLast > atIndex) {

            isEmail = true;
        }

        if (isEmail) {

            line = line.trim();

            // Keys are trimmed, so the same address with different surrounding whitespace adds to
            // one count.
            int count = emailMap.containsKey(line) ? emailMap.get(line) + 1 : 1;
            emailMap.put(line, count);

            emailCount++;
        }
        return emailCount;
    }

    /**
     * Returns 1 when a new number is recorded, otherwise 0. Prefix stripping is applied to sPhone
     * only, so a comma-separated list is split from the original text. Example: "Tel: +1 (555)
     * 123-4567" becomes "+1 (555) 123-4567". It is stored with count 1 once its sixth digit is
     * reached.
     */
    private int collectPhone(String oriPhone, Map<String, Integer> phoneMap) {

        String sPhone = oriPhone.toLowerCase().replaceAll("tel:", "").replaceAll("mob:", "").trim();

        if (oriPhone.contains(", ")) {
            String[] pArray = oriPhone.split(", ");
            int phoneCount = 0;

            for (String p : pArray) {
                // The lookup uses the raw text, but the count is stored under the stripped form,
                // keeping only digits, commas and '+'. Forms shorter than 6 chars are dropped.
                if (phoneMap.containsKey(p)) {
                    int count = phoneMap.get(p);
                    // Remove non valid phone chars except , and +
                    p = p.replaceAll("[^0-9,+]", "");
                    if (p.length() >= 6) {
                        phoneMap.put(p, count + 1);
                    }
                } else {
                    int countNumber = 0;
                    for (char c : p.toCharArray()) {
                        if (Character.isDigit(c)) {
                            countNumber++;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (Character.isAlphabetic(c)) {
                            }
                        }
                        // A part is accepted at its sixth digit. The kept text also allows spaces,
                        // parentheses and '-'.
                        if (countNumber == 6) {
                            // Remove non valid phone chars except , and +
                            p = p.replaceAll("[^0-9,\\s+()-]", "");
                            if (p.length() >= 6) {
                                phoneMap.put(p, 1);
                                phoneCount++;
                            }
                            // The list only returns 1 once the accepted count equals the number of
                            // parts; otherwise it falls through to 0.
                            if (phoneCount == pArray.length) {
                                return 1;
                            }
                        }
                    }
                }
            }

        } else {
            if (phoneMap.containsKey(sPhone)) {
                int count = phoneMap.get(sPhone);
                // Remove non valid phone chars except , and +
                sPhone = sPhone.replaceAll("[^0-9,+]", "");
                if (sPhone.length() >= 6 && sPhone != null) {
                    phoneMap.put(sPhone, count + 1);
                }
            } else {
                int countNumber = 0;
                for (char c : sPhone.toCharArray()) {
                    if (Character.isDigit(c)) {
                        countNumber++;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (Character.isAlphabetic(c)) {
                        }
                    }
                    if (countNumber == 6) {
                        // Remove non valid phone chars except , and +
                        String cleaned = sPhone.replaceAll("[^0-9,\\s+()-]", "");
                        if (cleaned.length() >= 6) {
                            phoneMap.put(cleaned, 1);
                        }
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Keeps the list free of entries nested in each other. If an entry already contains the line,
     * nothing is added. Entries contained in the line are removed even when the keyword filter
     * then rejects the line.
     */
    private void collectAddress(String line, List<String> addresses) {
        boolean found = false;
        List<String> toRemove = new ArrayList<>();

        for (String address : addresses) {
            if (address.contains(line)) {
                found = true;
                break;
            } else if (line.contains(address)) {
                toRemove.add(address);
            }
        }
        if (!found) {

            // Case-sensitive checks: only the listed spellings are matched. A line with any of
            // these words, '@', or one of these endings is never added.
            if (!line.contains("www.") && !line.contains("city") && !line.contains("City") && !line.contains("#") && !line.contains("floor") && !line.contains("Floor")
                    && !line.contains("road") && !line.contains("Road") && !line.contains("ROAD") && !line.contains("p#") && !line.contains("P#")
                    && !line.contains("opposite") && !line.contains("Opposite") && !line.contains("colony") && !line.contains("Colony") && !line.contains("Plaza")
                    && !line.contains("Town") && !line.contains("Nearby") && !line.contains("Adjecent") && !line.contains("Avenue") && !line.contains("Bulevard")
                    && !line.contains("Street") && !line.contains("Block") && !line.contains("Lane") && !line.contains("State") && !line.contains("Valley")
                    && !line.contains("Campus") && !line.contains("East") && !line.contains("West") && !line.contains("North") && !line.contains("South")
                    && !line.contains("Chember") && !line.contains("@") && !line.endsWith(".com") && !line.endsWith(".in") && !line.endsWith(".pk") && !line.endsWith(".edu") && !line.endsWith(".gov") && !line.endsWith(".org")
                    && !line.endsWith(".uk") && !line.endsWith(".net") && !line.endsWith(".ca")
                    && !line.endsWith(".de") && !line.endsWith(".jp") && !line.endsWith(".fr") && !line.endsWith(".au") && !line.endsWith(".us")
                    && !line.endsWith(".ru") && !line.endsWith(".ch") && !line.endsWith(".it") && !line.endsWith(".mil") && !line.endsWith(".es")
                    && !line.endsWith(".no") && !line.endsWith(".se") && !line.endsWith(".nl")) {

                addresses.add(line);
            }
        }
        addresses.removeAll(toRemove);
    }

    /**
     * Uses the "path" preference unless it is "DEFAULT". Otherwise it uses the external storage
     * root plus appTitle. mkdir creates only the last folder level.
     */
    private void saveImageToStorage(Bitmap bitmap, String name) {
        currentPhotoPath = (!appPrefs.getString("path", "DEFAULT").equals("DEFAULT")) ? appPrefs.getString("path", "DEFAULT") : Environment.getExternalStorageDirectory() + File.separator + appTitle + File.separator;
        File imgFile = new File(currentPhotoPath);
        if (!imgFile.exists()) {
            File wallpaperDirectory = new File(currentPhotoPath);
            cropFile = new File(currentPhotoPath);
            wallpaperDirectory.mkdir();
        } else {
            cropFile = new File(currentPhotoPath);
        }
        name = name + ".jpg";
        File file = new File(cropFile, name);
        // A file with the same name is deleted first, so each save replaces the earlier image.
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Static: every call resets the shared cacheDir field. The path is returned even when writing
     * failed, and a same-named file is overwritten.
     */
    public static String saveImageToCache(Context mContext, Bitmap bitmap, String imgName) {
        cacheDir = mContext.getCacheDir();
        String fileName = imgName + ".jpg";
        File file = new File(cacheDir, fileName);
        try {
            OutputStream stream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (Exception ex) {
                Log.e("ExceptionTwo", String.valueOf(ex));
            }
            stream.flush();
            stream.close();
        } catch (Exception ex) {
            Log.e("ExceptionTwo", String.valueOf(ex));
        }
        return file.getAbsolutePath();
    }
}
