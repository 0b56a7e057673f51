package com.fennodor.millerapp.millerbcr.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.business.card.scanner.reader.R;
import app.data.BusinessCardDatabase;
import app.model.GroupItem;

import c.b.a.a.a.c_2;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.j_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileCreatorActivity extends AppCompatActivity implements c_2.c_3 {
    FirebaseAuth firebaseAuth;
    LinearLayout addressLayout;
    LinearLayout businessGroupLayout;
    LinearLayout customerGroupLayout;
    LinearLayout collegesGroupLayout;
    LinearLayout emailLayout;
    LinearLayout backImageLayout;
    LinearLayout qrCodeLayout;
    LinearLayout addToGroupsLayout;
    LinearLayout addNewGroupLayout;
    j_2 interstitialAd;
    AdView adView;
    String filePath;
    ByteArrayOutputStream imageStream;
    Bitmap frontBitmap;
    String backImageName;
    private DatabaseReference databaseReference;
    SharedPreferences preferences;
    SharedPreferences defaultPrefs;
    SharedPreferences.Editor prefsEditor;
    String authUserId;
    private Button nextButton;
    private Button cameraButton;
    private Button addButton;
    Spinner categorySpinner2;
    private Button addNewGroupButton;
    private EditText inputField;
    BusinessCardDatabase dbHelper;
    ArrayList<GroupItem> cardItems;
    ArrayList<Integer> colorIndexes;
    Map<String, Integer> colorIndexMap = new HashMap<>();
    ProgressDialog progressDialog;
    String adsRemoveMonthlyId = "bussinesscard.adsremovemonthly";
    ArrayList<String> scanData;
    List<String> collectedLines = new ArrayList();
    List<String> addressLines = new ArrayList();
    ArrayList<String> backupList;
    int scanCount = 0;

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity window. Clearing the
        // reference lets null checks treat it as gone.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 3 is handled. Results for any other code are ignored, and nothing is
        // counted or saved.
        if (requestCode == 3) {
            // An empty grantResults array counts as a denial and falls through to the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                defaultPrefs = getSharedPreferences("SCANS", MODE_PRIVATE);
                // A missing key reads as 0, so the first granted save stores 1.
                int queriesLeft = defaultPrefs.getInt("your_int_key", 0);
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                try
                {
                    // Both branches do the same work. The remote counter is written only when a
                    // user is signed in, and that is checked again just before the write.
                    if (firebaseUser != null)
                    {
                        queriesLeft++;
                        scanCount = queriesLeft;
                        // The count is read through defaultPrefs ("SCANS") but written through
                        // preferences. It only keeps growing if both refer to the same file.
                        prefsEditor = preferences.edit();
                        prefsEditor.putInt("your_int_key", scanCount);
                        // commit writes synchronously, so the new count is stored before the save
                        // task starts.
                        prefsEditor.commit();

                        if (firebaseAuth.getCurrentUser() != null)
                        {
                            // Needs databaseReference and authUserId to be set. A null here
                            // throws, and the catch below then skips the dialog and the save.
                            databaseReference.child("Business Card Users").child(authUserId)
                                    .child("User_Premium_Options").child("quriesUsed").setValue(scanCount);
                        }
                        progressDialog.setMessage("Saving Profile.");
                        progressDialog.show();
                        ProfileCreatorActivity.ProfileSaveTask profileSaveTask = new ProfileCreatorActivity.ProfileSaveTask();
                        Void[] nullVoid = new Void[0];
                        profileSaveTask.execute(nullVoid);

                    }
                    else
                    {
                        queriesLeft++;
                        scanCount = queriesLeft;
                        prefsEditor = preferences.edit();
                        prefsEditor.putInt("your_int_key", scanCount);
                        prefsEditor.commit();

                        if (firebaseAuth.getCurrentUser() != null)
                        {
                            databaseReference.child("Business Card Users").child(authUserId)
                                    .child("User_Premium_Options").child("quriesUsed").setValue(scanCount);
                        }
                        progressDialog.setMessage("Saving Profile.");
                        progressDialog.show();
                        ProfileCreatorActivity.ProfileSaveTask profileSaveTask = new ProfileCreatorActivity.ProfileSaveTask();
                        Void[] nullVoid = new Void[0];
                        profileSaveTask.execute(nullVoid);
                    }
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Permission Not Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void startBackScan() {
        Intent intent = new Intent(ProfileCreatorActivity.this, CameraReaderActivity.class);
        // The backup list is forwarded only when one exists. filePath only decides whether the
        // front bitmap is cached under "backupImage" and its path passed on.
        if (backupList != null) {
            intent.putStringArrayListExtra("backuplist", backupList);
        }
        if (filePath != null) {
            intent.putExtra("filePath_backup", saveImageToCache(ProfileCreatorActivity.this, frontBitmap, "backupImage"));
        }
        // This flag is always set, whether or not any backup data was attached.
        intent.putExtra("addBackSide", true);
        startActivity(intent);

    }

    // Shows or hides the group sections together, then reloads the groups.
    public void setupCardToggle() {


        addToGroupsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The sections are hidden only when all five are visible. Any mixed state
                        // makes the next click show all of them.
                        boolean isChecked = collegesGroupLayout.getVisibility() == View.VISIBLE;
                        boolean isChecked2 = addressLayout.getVisibility() == View.VISIBLE;
                        boolean isChecked3 = businessGroupLayout.getVisibility() == View.VISIBLE;
                        boolean isChecked4 = customerGroupLayout.getVisibility() == View.VISIBLE;
                        boolean isChecked5 = emailLayout.getVisibility() == View.VISIBLE;
                        boolean visibilityCode2 = isChecked & isChecked2 & isChecked3 & isChecked4 & isChecked5;
                        if (visibilityCode2) {
                            businessGroupLayout.setVisibility(View.GONE);
                            customerGroupLayout.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.GONE);
                            emailLayout.setVisibility(View.GONE);
                            collegesGroupLayout.setVisibility(View.GONE);
                            addNewGroupButton.setVisibility(View.GONE);
                            addNewGroupLayout.setVisibility(View.GONE);
                        } else {
                            businessGroupLayout.setVisibility(View.VISIBLE);
                            customerGroupLayout.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.VISIBLE);
                            emailLayout.setVisibility(View.VISIBLE);
                            collegesGroupLayout.setVisibility(View.VISIBLE);
                            addNewGroupButton.setVisibility(View.VISIBLE);
                            addNewGroupLayout.setVisibility(View.VISIBLE);

                        }
                        // Groups are reloaded from the database on every click. The add-group
                        // listener is set again each time, replacing the previous one.
                        cardItems = dbHelper.getAllGroups();
                        refreshGroupList();
                        addNewGroupButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showNewGroupDialog();
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Case-insensitive match against the company name list. Input containing a space is split on
     * single spaces and matches if any word equals an entry with its spaces removed. For example,
     * "Acme Corp" matches an entry "Acme", while an entry "Big Co" becomes "BigCo" and matches
     * only the word "BigCo". Input without a space must equal a whole entry.
     */
    public Boolean isCompanyName(String input) {
        String[] spiltTest = {};
        if (input.contains(" ")) {
            spiltTest = input.split(" ");
        }
        String[] companyNames = getResources().getStringArray(R.array.companynamesList);
        Boolean valid = false;
        for (String company : companyNames) {
            if (company.contains(" ")) {
                company = company.replaceAll(" ", "");
            }

            if (spiltTest.length != 0) {
                for (String c : spiltTest) {
                    if (company.toLowerCase().equals(c.toLowerCase())) {
                        valid = true;
                        // This break leaves only the word loop. The outer loop keeps scanning, but
                        // valid stays true.
                        break;
                    }
                }
            } else {
                if (input.toLowerCase().equals(company.toLowerCase())) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    /**
     * Same matching rules as isCompanyName, applied to the designation list.
     */
    public Boolean isDesignation(String input) {
        String[] spiltTest = {};
        if (input.contains(" ")) {
            spiltTest = input.split(" ");
        }
        String[] designationList = getResources().getStringArray(R.array.designationList);
        Boolean valid = false;
        for (String design : designationList) {
            if (design.contains(" ")) {
                design = design.replaceAll(" ", "");
            }
            if (spiltTest.length != 0) {
                for (String c : spiltTest) {
                    if (design.toLowerCase().equals(c.toLowerCase())) {
                        valid = true;
                        break;
                    }
                }
            } else {
                if (input.toLowerCase().equals(design.toLowerCase())) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    /**
     * Same matching rules as isCompanyName, applied to the names list.
     */
    public Boolean isPersonName(String input) {
        String[] spiltTest = {};
        if (input.contains(" ")) {
            spiltTest = input.split(" ");
        }
        String[] namesList = getResources().getStringArray(R.array.namesList);
        Boolean valid = false;
        for (String name : namesList) {
            if (name.contains(" ")) {
                name = name.replaceAll(" ", "");
            }
            if (spiltTest.length != 0) {
                for (String c : spiltTest) {
                    if (name.toLowerCase().equals(c.toLowerCase())) {
                        valid = true;
                        break;
                    }
                }
            } else {
                if (input.toLowerCase().equals(name.toLowerCase())) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    // If the line looks like a web address, strips the first matching website label and puts it in the field.
    public void setWebsiteText(EditText field, String str) {

        if (str.startsWith("www") || str.startsWith("http") || str.startsWith("https")
                || str.endsWith(".com") || (str.contains("facebook") ||
                str.contains("Facebook") ||
                str.endsWith(".in") ||
                str.endsWith(".pk") ||
                str.endsWith(".edu") ||
                str.endsWith(".gov") ||
                str.endsWith(".org") ||
                str.endsWith(".uk") ||
                str.endsWith(".net") || str.endsWith(".ca") || str.endsWith(".de") ||
                str.endsWith(".jp") || str.endsWith(".fr") || str.endsWith(".au") ||
                str.endsWith(".us") || str.endsWith(".ru") || str.endsWith(".ch") ||
                str.endsWith(".it") || str.endsWith(".mil") || str.endsWith(".es") ||
                str.endsWith(".no") || str.endsWith(".se") || str.endsWith(".nl"))) {

            if (str.contains("web site:")) {

                str = str.replace("web site:", "");

            } else if (str.contains("Web site:")) {

                str = str.replace("Web site:", "");

            } else if (str.contains("Web Site:")) {

                str = str.replace("Web Site:", "");

            } else if (str.contains("website:")) {

                str = str.replace("website:", "");

            } else if (str.contains("Website:")) {

                str = str.replace("Website:", "");

            } else if (str.contains("Website")) {

                str = str.replace("Website", "");

            } else if (str.contains("website")) {

                str = str.replace("website", "");

            } else if (str.contains("Web")) {

                str = str.replace("Web", "");
            }

            field.setText(str);

        }

    }
}
