package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.business.card.scanner.reader.R;
import app.profile.list.CardSliderAdapter;
import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

public class ProfileCreatorActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor billingHelper;
    public SharedPreferences appPrefs;
    public String removeAdsProductId = "bussinesscard.adsremove", defaultSpace = " ";
    private String adsRemoveLifetimeId = "bussinesscard.adsremoveforlifetime";
    String ocrFullText, loginEmail, loginUid, emptyValue, autoBackupPreference, appName, backImageName, savedText;
    String adsRemoveMonthlyId = "bussinesscard.adsremovemonthly";
    String adsRemoveYearlyId = "bussinesscard.adsremoveyearly";
    String downloadPath, filePath, backImagePath2 = " ";
    Boolean isQrScan, batchMode, isNewProfile;
    String authUserName, authUserEmail, authUserId;
    Boolean imagePicked = Boolean.FALSE;
    boolean autoSaveImage;
    MainActivity mainActivity;
    SharedPreferences preferences, defaultPrefs;
    SharedPreferences.Editor prefsEditor;
    FirebaseAuth firebaseAuth;
    FirebaseAuth.AuthStateListener authListener;
    ArrayList<String> scanData;
    ArrayList<Integer> colorIndexes, checkedGroupIds;
    BusinessCardDatabase dbHelper;
    private ProfileDatabase adsManager;
    Map<String, Integer> colorIndexMap = new HashMap<>();
    Map<String, Integer> cardTypeMap = new HashMap<>();
    List<String> collectedLines = new ArrayList<>();
    List<String> fieldValues = new ArrayList<>();
    List<String> domainNames = new ArrayList<>();
    List<String> addressLines = new ArrayList<>();
    TextView headerText, counterText, jobText, nameText, phoneLabel, companyText, emailText, emailText2, faxText, addressText;
    TextView companyLabel, anniversaryLabel, backSideText;
    ImageView addContactImage, backPreview, cameraImage, cardImage;
    LinearLayout anniversaryLayout, addToGroupsLayout, nicknameLayout, backButtonLayout, bottomContainer, thirdNumberLayout, fourthNumberLayout, fifthNumberLayout, sixthNumberLayout;
    LinearLayout addFieldsFloatingButton, cameraLayout;
    FrameLayout adFrameLayout;
    CheckBox firstCheckBox, secondCheckBox, thirdCheckBox;
    private ViewPager cardPager;
    CircleIndicator pageIndicator;
    File frontImageFile, backImageFile;
    ByteArrayOutputStream imageStream;
    int scanCount = 0;
    private int imagePickRequestCode = 1;
    private DatabaseReference databaseReference;
    private Button editButton, secondTypeButton, jobTitleCandidatesButton, anniversaryCandidatesButton, exportButton, backButton, actionButton, addressCandidatesButton, cityField;
    private Button rescanButton, galleryButton, addressButton, addButton, deleteButton, saveButton;
    private Button addContactButton, saveCardButton, email2CandidatesButton;
    ProgressDialog progressDialog;
    private EditText nameField, firstNameField, phoneField, faxField, departmentField, addressField, emailField2,
            emailField, addressField2, emailTypeField, addressTypeField,
            websiteField, designationField;

    Spinner phoneTypeSpinner, otherPhoneTypeSpinner, fontSpinner, colorSpinner, borderSpinner, citySpinner, categorySpinner, categorySpinner2, alignSpinner, emailSpinner, addressSpinner, faxTypeSpinner;

    Bitmap frontBitmap, backBitmap;
    Bitmap selectedBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up, R.anim.hold);
        setContentView(R.layout.activity_profile_creeate_main);

            // If the database constructor throws, the message is shown and setup continues. Both
            // lists are then left null, since they are assigned after the constructor.
            try {
                dbHelper = new BusinessCardDatabase(this);
                colorIndexes = new ArrayList<>();
                checkedGroupIds = new ArrayList<>();
            }
            catch (SQLiteException e) {
                e.printStackTrace();
                Toast.makeText(ProfileCreatorActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }

        initViews();
            appPrefs = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbarcreate);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        mainActivity = new MainActivity();
        mainActivity.getCurrentUserId();

        // On API 17 and above, permitAll turns off all StrictMode thread checks for the main
        // thread. Disk and network work done there, such as the bitmap decodes below, is not
        // flagged.
        if (Build.VERSION.SDK_INT > 16) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        firebaseAuth = FirebaseAuth.getInstance();
        // Firebase calls this listener once when it is registered and again on every sign-in or
        // sign-out. When signed out, it hides the ad frame for any purchase or subscription. When
        // signed in, it caches the user's name, email and uid.
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {

                if (firebaseAuth.getCurrentUser() == null) {
                    if (billingHelper.isPurchased(removeAdsProductId) || billingHelper.isPurchased(adsRemoveLifetimeId) ||
                            billingHelper.isSubscribed(adsRemoveMonthlyId) || billingHelper.isSubscribed(adsRemoveYearlyId)) {
                        adFrameLayout.setVisibility(View.GONE);
                    }

                } else {

                    authUserName = firebaseAuth.getCurrentUser().getDisplayName();
                    authUserEmail = firebaseAuth.getCurrentUser().getEmail();
                    authUserId = firebaseAuth.getCurrentUser().getUid();
                    // The user id falls back in order: "userIdjay", then "user_Id", then the
                    // Firebase uid. A single space is the marker for "not stored" in both
                    // preferences.
                    autoBackupPreference = defaultPrefs.getString("autobackprefrence", "defaultValue");
                    emptyValue = defaultPrefs.getString("userIdjay", " ");
                    if (emptyValue.equals(" ")) {
                        emptyValue = defaultPrefs.getString("user_Id", " ");
                        if (emptyValue.equals(" ")) {
                            emptyValue = authUserId;
                        }
                    }
                }
            }
        };
        firebaseAuth.addAuthStateListener(authListener);
        databaseReference = FirebaseDatabase.getInstance().getReference();

        // This replaces the default reference obtained just above, so every later database write
        // in this activity goes through this URL-based reference.
        databaseReference = FirebaseDatabase
                .getInstance()
                .getReferenceFromUrl("https://project-id.firebaseio.example/");
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ProfileCreatorActivity.this);
        autoSaveImage = defaultPrefs.getBoolean("isautosaveimage", false);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(ProfileCreatorActivity.this).edit();

        preferences = getSharedPreferences("SCANS", MODE_PRIVATE);
        defaultSpace = defaultPrefs.getString("savemail_of_checkbox", "defaultValue");
        // These two fields hold the "IsPurchased" and "IsSubcribed" preferences despite their
        // names. Both default to "" and are compared with loginUid and loginEmail for ad
        // visibility and the save limit.
        downloadPath = defaultPrefs.getString("IsPurchased", "");
        ocrFullText = defaultPrefs.getString("IsSubcribed", "");
        appName = defaultPrefs.getString("contact_phone_save", "phone_contacts_save");
            // Only the part before the first "---" is kept. For example, "a---b---c" becomes "a".
            // A missing preference leaves the literal "defaultValue".
            if (defaultSpace.contains("---")) {
                defaultSpace = defaultSpace.split("---")[0];
            }
        String[] PERMISSION_WRITE_CONTACTS = {
                Manifest.permission.WRITE_CONTACTS
        };
            String permission = "android.permission.WRITE_CONTACTS";
        int permission_REQUEST = ContextCompat.checkSelfPermission(ProfileCreatorActivity.this,
                permission);
        if (permission_REQUEST != PackageManager.PERMISSION_GRANTED) {
            // Request code 7 identifies the contacts request in the permission result callback.
            // Storage uses 5 for read and 3 for write.
            ActivityCompat.requestPermissions(ProfileCreatorActivity.this, PERMISSION_WRITE_CONTACTS,
                    7);
        }
        // The dialog cannot be dismissed by touching outside it. It is shown just before
        // ProfileSaveTask starts.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.saving_your_profile));
        progressDialog.setCanceledOnTouchOutside(false);

        // This repeats the listener's ad decision immediately, because the listener's first call
        // is not guaranteed to have run by this point.
        if (firebaseAuth.getCurrentUser() == null) {
            if (billingHelper.isPurchased(removeAdsProductId) || billingHelper.isPurchased(adsRemoveLifetimeId) ||
                    billingHelper.isSubscribed(adsRemoveMonthlyId) || billingHelper.isSubscribed(adsRemoveYearlyId)) {
                adFrameLayout.setVisibility(View.GONE);
            }

        } else {
            try {
                if (downloadPath.equals(loginUid)) {
                    adFrameLayout.setVisibility(View.GONE);
                } else if (!ocrFullText.equals(loginEmail)) {
                    // When signed in, ads are forced visible only if neither stored value matches
                    // and more than two days have passed since the first date. Otherwise the frame
                    // keeps its layout visibility.
                    final boolean differentthanFirstDate = isMoreThanTwoDaysSinceFirstDate();
                    if (differentthanFirstDate) {
                        adFrameLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    adFrameLayout.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                // "on_group_show" shows the groups section, and "off_group_show" or a missing
                // value hides it. Any other value leaves the layout's own visibility.
                String showContactsgroup = defaultPrefs.getString("showgrouponcreate", "defaultValue");
                if (showContactsgroup.equals("on_group_show")) {
                    addToGroupsLayout.setVisibility(View.VISIBLE);
                } else if (showContactsgroup.equals("off_group_show") || showContactsgroup.equals("defaultValue")) {
                    addToGroupsLayout.setVisibility(View.GONE);
                }
            }
        });
        try {
            if (getIntent().getExtras() != null) {
                // Both fields keep their previous values, null on a fresh start, when the
                // launching intent has no extras.
                isQrScan = getIntent().getExtras().getBoolean("SCAN_COMPLETED");

                scanData = getIntent().getStringArrayListExtra("profile_data_key_scan");
            }
        } catch (NullPointerException npe) {
            Log.w(ProfileCreatorActivity.class.getName(), Log.getStackTraceString(npe));
        }

        setupCardToggle();

        backPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRescan();
            }
        });

            // manualCreateFlag is a static on MainActivity. Manual mode hides the scanned-value
            // labels and candidate buttons and clears hints to a single space. In each phone row
            // it shows the manual spinner of a pair in place of the scan spinner.
            if (MainActivity.manualCreateFlag) {
                phoneLabel.setVisibility(View.GONE);
                companyText.setVisibility(View.GONE);
                companyLabel.setVisibility(View.GONE);
                addressText.setVisibility(View.GONE);
                emailText2.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                emailText.setVisibility(View.GONE);
                phoneField.setHint(" ");
                phoneTypeSpinner.setVisibility(View.GONE);
                otherPhoneTypeSpinner.setVisibility(View.VISIBLE);
                faxField.setHint(" ");
                citySpinner.setVisibility(View.GONE);
                categorySpinner.setVisibility(View.VISIBLE);
                designationField.setHint(" ");
                categorySpinner2.setVisibility(View.GONE);
                fontSpinner.setVisibility(View.VISIBLE);
                departmentField.setHint(" ");
                colorSpinner.setVisibility(View.GONE);
                emailSpinner.setVisibility(View.VISIBLE);
                emailTypeField.setHint(" ");
                addressSpinner.setVisibility(View.GONE);
                faxTypeSpinner.setVisibility(View.VISIBLE);
                addressTypeField.setHint(" ");
                borderSpinner.setVisibility(View.GONE);
                alignSpinner.setVisibility(View.VISIBLE);
                jobText.setVisibility(View.GONE);
                anniversaryLabel.setVisibility(View.GONE);
                faxText.setVisibility(View.GONE);
                backPreview.setVisibility(View.GONE);
                addContactImage.setVisibility(View.GONE);
                backSideText.setVisibility(View.GONE);
                saveButton.setVisibility(View.INVISIBLE);
                jobTitleCandidatesButton.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.INVISIBLE);
                galleryButton.setVisibility(View.INVISIBLE);
                addressButton.setVisibility(View.INVISIBLE);
                secondTypeButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                exportButton.setVisibility(View.INVISIBLE);
                actionButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                addressCandidatesButton.setVisibility(View.INVISIBLE);
                anniversaryCandidatesButton.setVisibility(View.INVISIBLE);
                cityField.setVisibility(View.INVISIBLE);
                addressCandidatesButton.setVisibility(View.INVISIBLE);
                email2CandidatesButton.setVisibility(View.INVISIBLE);

            } else if (isQrScan == true) {
                try {
                    boolean success = populateFields(true);
                    if (!success) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ProfileCreatorActivity.this);
                        builder.setMessage(R.string.profile_creator_alert_read_fail);
                        builder.setPositiveButton(R.string.profile_creator_alert_read_fail_retry, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent profileActivityIntent2;
                                profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, CameraReaderActivity.class);
                                startActivity(profileActivityIntent2);
                                finish();
                            }
                        });
                        builder.setNeutralButton(R.string.profile_creator_alert_read_fail_manual, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton(R.string.profile_creator_alert_read_fail_exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, MainActivity.class);
                                profileActivityIntent2.putExtra("false", "false");
                                startActivity(profileActivityIntent2);
                                finish();
                            }
                        });
                        builder.show();
                    }
                } catch (ArrayIndexOutOfBoundsException aiobe) {
                    aiobe.printStackTrace();
                }
            } else if (!MainActivity.manualCreateFlag) {
                imageStream = new ByteArrayOutputStream();

                imageStream.toByteArray();
                cameraImage.setVisibility(View.GONE);
                counterText.setVisibility(View.GONE);

                // This branch needs the "cardimage" extra, because File cannot be built from a
                // null path. The back-side path is optional and checked before use.
                filePath = getIntent().getStringExtra("cardimage");
                backImagePath2 = getIntent().getStringExtra("cardimagebackside");
                frontImageFile = new File(filePath);
                final File imgFile = new File(filePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes the image at full resolution. The same options object
                // is reused for the back image.
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                // Called from onCreate on the main thread, runOnUiThread runs the action at once.
                // frontBitmap is therefore set before batchMode is read.
                ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frontBitmap = BitmapFactory.decodeFile(frontImageFile.getAbsolutePath(), options);
                    }
                });

                // The extra key is spelled "ifBacthMode" and must match the sender exactly. A
                // missing extra means single-image mode.
                batchMode = getIntent().getExtras().getBoolean("ifBacthMode", false);

                ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (batchMode) {
                            // A back image is loaded only when its path is non-null, non-empty and
                            // not the single-space marker that backImagePath2 starts with.
                            if (backImagePath2 != null && !backImagePath2.isEmpty() && !backImagePath2.equals(" ")) {
                                backImageFile = new File(backImagePath2);
                                ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        backBitmap = BitmapFactory.decodeFile(backImageFile.getAbsolutePath(), options);
                                    }
                                });
                            }
                            backSideText.setVisibility(View.GONE);
                            cameraLayout.setVisibility(View.VISIBLE);
                            cardImage.setVisibility(View.GONE);
                            // backImageFile is still null when no usable back path was given, and
                            // the adapter receives that null.
                            cardPager.setAdapter(new CardSliderAdapter(ProfileCreatorActivity.this, frontImageFile, backImageFile));
                            pageIndicator.setViewPager(cardPager);
                        } else {
                            cameraLayout.setVisibility(View.GONE);
                            cardImage.setVisibility(View.VISIBLE);
                            RequestCreator loadImage = Picasso.get().load(frontImageFile);
                            // Both memory and network caching are turned off, so Picasso reads the
                            // file fresh. This matters because the file is removed on success.
                            loadImage.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE);
                            // The image is resized to 750x450 and centre-cropped, which fills that
                            // 5:3 box and trims any overflow.
                            loadImage.resize(750, 450).centerCrop();
                            loadImage.into(cardImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // The front image file is deleted after Picasso has displayed
                                    // it. frontBitmap, decoded earlier, is the copy that remains;
                                    // any later code that needs the file must not rely on it. In
                                    // batch mode the file is not deleted here.
                                    if(frontImageFile.exists()){
                                        frontImageFile.delete();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                    }
                });

                // If reading fails, "retry" reopens CameraReaderActivity, "manual" only closes the
                // dialog and keeps this form, and "exit" returns to MainActivity. The two screens
                // replace this one through finish().
                boolean success = populateFields(false);


                if (!success) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ProfileCreatorActivity.this);
                    builder.setMessage(R.string.profile_creator_alert_read_fail);
                    builder.setPositiveButton(R.string.profile_creator_alert_read_fail_retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent profileActivityIntent2;
                            profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, CameraReaderActivity.class);
                            startActivity(profileActivityIntent2);
                            finish();
                        }
                    });
                    builder.setNeutralButton(R.string.profile_creator_alert_read_fail_manual, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton(R.string.profile_creator_alert_read_fail_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, MainActivity.class);
                            profileActivityIntent2.putExtra("false", "false");
                            startActivity(profileActivityIntent2);
                            finish();
                        }
                    });
                    builder.show();
                }
            }
            adsManager = ProfileDatabase.getInstance(this);
            addContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addContact();
                }
            });
        saveCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCard();
            }
        });

        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRescan();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();

            }
        });
            // Candidate lists for the choice dialogs: the keys of colorIndexMap serve the fax,
            // designation, department, email type, address type and phone fields. cardTypeMap keys
            // serve addressField2, and the other buttons use the lists set below.
            secondTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(colorIndexMap.keySet(),faxField);

                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(colorIndexMap.keySet(),designationField);

                }
            });
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(colorIndexMap.keySet(),departmentField);
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(colorIndexMap.keySet(),emailTypeField);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(colorIndexMap.keySet(),addressTypeField);
                }
            });
        try {
            anniversaryCandidatesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    anniversaryLayout.setVisibility(View.GONE);
                }
            });
        }
        catch(NullPointerException e)
        {
           e.printStackTrace();
        }
        cityField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameLayout.setVisibility(View.GONE);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(fieldValues,nameField);

            }
        });

        jobTitleCandidatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(collectedLines,firstNameField);

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(domainNames, emailField);

            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(colorIndexMap.keySet(), phoneField);

            }
        });
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(cardTypeMap.keySet(), addressField2);

            }
        });
        email2CandidatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(domainNames, emailField2);

            }
        });
        addressCandidatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(addressLines,websiteField);

            }
        });
        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imagePicked is set before the permission check, so it is true even when this tap
                // only requests permission.
                imagePicked = true;
                String[] PERMISSIONS_storage = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                int permission_REQUEST_CODE = ContextCompat.checkSelfPermission(ProfileCreatorActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission_REQUEST_CODE != PackageManager.PERMISSION_GRANTED) {
                    // Without read permission, this tap only requests it (request code 5) and does
                    // not open the picker.
                    ActivityCompat.requestPermissions(ProfileCreatorActivity.this, PERMISSIONS_storage, 5);
                }else{
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The result comes back under imagePickRequestCode, which is 1.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), imagePickRequestCode);
                }
            }
        });

        addContactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
        // Checks the scan quota before the profile is saved
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog;
                Button btnPurchase, btncancel;

                // This reassigns defaultPrefs to the "SCANS" file for the rest of the activity's
                // life. From the first tap on, every read through defaultPrefs, including those in
                // the auth listener, goes to "SCANS" instead of the default preferences.
                defaultPrefs = getSharedPreferences("SCANS", MODE_PRIVATE);
                // The saved-profile counter lives in "SCANS" under "your_int_key" and starts at 0
                // when absent. The same file is written through preferences below, so reads and
                // writes stay in step.
                int i = defaultPrefs.getInt("your_int_key", 0);
                if (firebaseAuth.getCurrentUser() != null) {
                    // For a signed-in user, a count of 50 or more blocks the save and offers the
                    // plans dialog. It does not block when the stored "IsPurchased" value equals
                    // loginUid or the stored "IsSubcribed" value equals loginEmail. Example: at
                    // count 49 the save goes through and stores 50; the next tap sees 50 and is
                    // stopped.
                    if (i >= 50 && !downloadPath.equals(loginUid) && !ocrFullText.equals(loginEmail)) {
                        LayoutInflater inflater = LayoutInflater.from(ProfileCreatorActivity.this);
                        View dialogView = inflater.inflate(R.layout.plansdialoguebox, null);
                        dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                        dialog.setView(dialogView);
                        AlertDialog dialogclass = dialog;
                        btncancel = dialogView.findViewById(R.id.cancle);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogclass.cancel();
                            }
                        });
                        btnPurchase = dialogView.findViewById(R.id.purchase);
                        btnPurchase.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    View view = new View(getApplicationContext());
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                isNewProfile = true;
                                Intent intent = new Intent(ProfileCreatorActivity.this, PremiumPlans.class);
                                startActivity(intent);
                                dialogclass.cancel();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // The second tier applies to a signed-in user whose "IsPurchased" value
                    // matches loginUid. They are stopped at 200 unless the lifetime product is
                    // purchased or the "IsSubcribed" value matches loginEmail.
                    if (i >= 200 && downloadPath.equals(loginUid) && !billingHelper.isPurchased(adsRemoveLifetimeId)
                            && !ocrFullText.equals(loginEmail)) {
                        LayoutInflater inflater2 = LayoutInflater.from(ProfileCreatorActivity.this);
                        View dialogView2 = inflater2.inflate(R.layout.plansdialoguebox, null);
                        dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                        dialog.setView(dialogView2);
                        AlertDialog dialogclass2 = dialog;
                        btncancel = dialogView2.findViewById(R.id.cancle);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogclass2.cancel();
                            }
                        });
                        btnPurchase = dialogView2.findViewById(R.id.purchase);
                        btnPurchase.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                isNewProfile = true;
                                Intent intent = new Intent(ProfileCreatorActivity.this, PremiumPlans.class);
                                startActivity(intent);
                                dialogclass2.cancel();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    String[] PERMISSIONS_write_external_storage = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    int permission_REQUEST_CODE = ContextCompat.checkSelfPermission(ProfileCreatorActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // When write permission is missing, the tap returns after requesting it. The
                    // counter is not incremented and nothing is saved, so the user must tap again.
                    if (permission_REQUEST_CODE != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ProfileCreatorActivity.this, PERMISSIONS_write_external_storage, 3);
                        return;
                    }
                    try {
                        // The counter is incremented and committed synchronously before
                        // ProfileSaveTask starts. It therefore rises by one even if the save later
                        // fails.
                        scanCount = i + 1;
                        prefsEditor = preferences.edit();
                        prefsEditor.putInt("your_int_key", scanCount);
                        prefsEditor.commit();
                        // The same count is mirrored to Firebase under "Business Card
                        // Users/<uid>/User_Premium_Options/quriesUsed", keyed by authUserId from
                        // the auth listener.
                        if (firebaseAuth.getCurrentUser() != null) {
                            databaseReference.child("Business Card Users").child(authUserId).child("User_Premium_Options").child("quriesUsed").setValue(scanCount);
                        }
                        progressDialog.setMessage(getResources().getString(R.string.saving_your_profile));
                        progressDialog.show();
                        new ProfileSaveTask().execute();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When signed out, purchase state comes only from billingHelper. Any of the
                    // two products or two subscriptions lifts the 50 limit.
                    if (i >= 50 && !billingHelper.isPurchased(removeAdsProductId) && !billingHelper.isPurchased(adsRemoveLifetimeId) &&
                            !billingHelper.isSubscribed(adsRemoveMonthlyId) && !billingHelper.isSubscribed(adsRemoveYearlyId)) {
                        LayoutInflater inflater3 = LayoutInflater.from(ProfileCreatorActivity.this);
                        View dialogView3 = inflater3.inflate(R.layout.plansdialoguebox, null);
                        dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                        dialog.setView(dialogView3);
                        AlertDialog dialogclass3 = dialog;
                        btncancel = dialogView3.findViewById(R.id.cancle);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogclass3.cancel();
                            }
                        });
                        btnPurchase = dialogView3.findViewById(R.id.purchase);
                        btnPurchase.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    View view = new View(getApplicationContext());
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                isNewProfile = true;
                                Intent intent = new Intent(ProfileCreatorActivity.this, PremiumPlans.class);
                                startActivity(intent);
                                dialogclass3.cancel();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // Holding only removeAdsProductId, with no lifetime product and no
                    // subscription, raises the limit to 200. The lifetime product or either
                    // subscription removes it.
                    if (i >= 200 && billingHelper.isPurchased(removeAdsProductId) && !billingHelper.isPurchased(adsRemoveLifetimeId) &&
                            !billingHelper.isSubscribed(adsRemoveMonthlyId) && !billingHelper.isSubscribed(adsRemoveYearlyId)) {
                        LayoutInflater inflater4 = LayoutInflater.from(ProfileCreatorActivity.this);
                        View dialogView4 = inflater4.inflate(R.layout.plansdialoguebox, null);
                        dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                        dialog.setView(dialogView4);
                        AlertDialog dialogclass4 = dialog;
                        btncancel = dialogView4.findViewById(R.id.cancle);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogclass4.cancel();
                            }
                        });
                        btnPurchase = dialogView4.findViewById(R.id.purchase);
                        btnPurchase.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                isNewProfile = true;
                                Intent intent = new Intent(ProfileCreatorActivity.this, PremiumPlans.class);
                                startActivity(intent);
                                dialogclass4.cancel();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    String[] PERMISSIONS_write_external_storage2 = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    int permission_REQUEST_CODE2 = ContextCompat.checkSelfPermission(ProfileCreatorActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission_REQUEST_CODE2 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ProfileCreatorActivity.this, PERMISSIONS_write_external_storage2, 3);
                        return;
                    }
                    try {
                        scanCount = i + 1;
                        prefsEditor = preferences.edit();
                        prefsEditor.putInt("your_int_key", scanCount);
                        prefsEditor.commit();
                        if (firebaseAuth.getCurrentUser() != null) {
                            databaseReference.child("Business Card Users").child(authUserId).child("User_Premium_Options").child("quriesUsed").setValue(scanCount);
                        }
                        progressDialog.setMessage("Saving Profile.");
                        progressDialog.show();
                        new ProfileSaveTask().execute();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to MainActivity passes the extra "false"="false", the same as the exit
                // choice in the read-failure dialog.
                Intent profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, MainActivity.class);
                profileActivityIntent2.putExtra("false", "false");
                startActivity(profileActivityIntent2);
                finish();
            }
        });
        addFieldsFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater5 = LayoutInflater.from(ProfileCreatorActivity.this);
                View layout = inflater5.inflate(R.layout.more_feilds_list , null);
                // The website and address entries are always hidden in this menu. The email entry
                // is hidden right after the dialog is shown.
                LinearLayout add_ws = layout.findViewById(R.id.add_website);
                add_ws.setVisibility(View.GONE);
                LinearLayout add_an = layout.findViewById(R.id.Add_Anniversary);
                LinearLayout add_on = layout.findViewById(R.id.add_othernumber);
                LinearLayout add_nn = layout.findViewById(R.id.add_nickname);
                LinearLayout add_ad = layout.findViewById(R.id.add_Address);
                LinearLayout add_min = layout.findViewById(R.id.add_email);
                add_ad.setVisibility(View.GONE);

                final AlertDialog dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                dialog.setView(layout);
                Button btncancel = layout.findViewById(R.id.cancelfullcard);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog alertDialog = dialog;
                        alertDialog.cancel();
                    }
                });
                dialog.show();
                add_min.setVisibility(View.GONE);
                // The "other number" entry is hidden once bottomContainer and the third to sixth
                // rows are all visible, since no further row exists to reveal.
                if (bottomContainer.getVisibility() == View.VISIBLE && thirdNumberLayout.getVisibility() == View.VISIBLE
                        && fourthNumberLayout.getVisibility() ==View.VISIBLE && fifthNumberLayout.getVisibility() == View.VISIBLE
                        && sixthNumberLayout.getVisibility() == View.VISIBLE){
                    add_on.setVisibility(View.GONE);
                }

                add_an.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In manual mode only the anniversary row is shown. Scan mode also shows
                        // its label, which manual mode hid.
                        if (MainActivity.manualCreateFlag) {
                            anniversaryLayout.setVisibility(View.VISIBLE);
                        }
                        else{
                            anniversaryLayout.setVisibility(View.VISIBLE);
                            anniversaryLabel.setVisibility(View.VISIBLE);

                        }
                        AlertDialog alertDialog2 = dialog;
                        alertDialog2.cancel();
                    }
                });
                add_nn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The nickname row's label is shown only in scan mode, matching the labels
                        // hidden for manual mode.
                        if (!MainActivity.manualCreateFlag) {
                            jobText.setVisibility(View.VISIBLE);
                        }
                        nicknameLayout.setVisibility(View.VISIBLE);
                        AlertDialog alertDialog3 = dialog;
                        alertDialog3.cancel();
                    }
                });
                add_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rows are checked from the last one back to the first so that each
                        // tap reveals exactly one more row. Checked in forward order, the row just
                        // made visible would satisfy the next test, and every row would open in a
                        // single tap. For example, with bottomContainer and the third row visible,
                        // a tap shows only the fourth row.
                        if (MainActivity.manualCreateFlag) {
                            if (fifthNumberLayout.getVisibility() == View.VISIBLE) {
                                sixthNumberLayout.setVisibility(View.VISIBLE);

                            }
                            if (fourthNumberLayout.getVisibility() == View.VISIBLE) {
                                fifthNumberLayout.setVisibility(View.VISIBLE);
                            }
                            if (thirdNumberLayout.getVisibility() == View.VISIBLE) {
                                fourthNumberLayout.setVisibility(View.VISIBLE);
                            }
                            if (bottomContainer.getVisibility() == View.VISIBLE) {
                                thirdNumberLayout.setVisibility(View.VISIBLE);
                            } else {
                                bottomContainer.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Scan mode uses the same last-to-first order, but each revealed row
                            // also gets its scan-mode type spinner. The pairs are: bottomContainer
                            // with citySpinner, third row with categorySpinner2, fourth with
                            // colorSpinner, fifth with addressSpinner, and sixth with
                            // borderSpinner.
                            if (fifthNumberLayout.getVisibility() == View.VISIBLE) {
                                sixthNumberLayout.setVisibility(View.VISIBLE);
                                borderSpinner.setVisibility(View.VISIBLE);

                            }
                            if (fourthNumberLayout.getVisibility() == View.VISIBLE) {
                                fifthNumberLayout.setVisibility(View.VISIBLE);
                                addressSpinner.setVisibility(View.VISIBLE);
                            }
                            if (thirdNumberLayout.getVisibility() == View.VISIBLE) {
                                fourthNumberLayout.setVisibility(View.VISIBLE);
                                colorSpinner.setVisibility(View.VISIBLE);
                            }
                            if (bottomContainer.getVisibility() == View.VISIBLE) {
                                thirdNumberLayout.setVisibility(View.VISIBLE);
                                categorySpinner2.setVisibility(View.VISIBLE);
                            } else {
                                bottomContainer.setVisibility(View.VISIBLE);
                                citySpinner.setVisibility(View.VISIBLE);
                            }

                        }
                        AlertDialog alertDialog4 = dialog;
                        alertDialog4.cancel();
                    }
                });
            }
        });
        // One adapter backs all twelve spinners, so changing this list changes every one of them.
        // The indexes used below are 0 Office Phone, 1 Personal Cell, 2 Home Phone, 3 Office Fax,
        // 4 Home Fax and 5 Other Fax. Both spinners of a pair get the same default.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> labels = new ArrayList<String>();
                labels.add("Office Phone");
                labels.add("Personal Cell");
                labels.add("Home Phone");
                labels.add("Office Fax");
                labels.add("Home Fax");
                labels.add("Other Fax");
                labels.add("Other");
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ProfileCreatorActivity.this,
                        R.layout.phonetype_spinner, labels);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                phoneTypeSpinner.setAdapter(arrayAdapter);
                phoneTypeSpinner.setSelection(0, true);
                otherPhoneTypeSpinner.setAdapter(arrayAdapter);
                otherPhoneTypeSpinner.setSelection(0, true);
                citySpinner.setAdapter(arrayAdapter);
                citySpinner.setSelection(1, true);
                categorySpinner.setAdapter(arrayAdapter);
                categorySpinner.setSelection(1, true);
                if (!MainActivity.manualCreateFlag) {
                    // In scan mode, each row's hint mirrors its spinner's default label, for
                    // example "Personal Cell" for faxField. Manual mode keeps the single-space
                    // hints set earlier.
                    faxField.setHint(citySpinner.getSelectedItem().toString());
                }
                categorySpinner2.setAdapter(arrayAdapter);
                categorySpinner2.setSelection(2, true);
                fontSpinner.setAdapter(arrayAdapter);
                fontSpinner.setSelection(2, true);
                if (!MainActivity.manualCreateFlag) {
                    designationField.setHint(categorySpinner2.getSelectedItem().toString());
                }
                colorSpinner.setAdapter(arrayAdapter);
                colorSpinner.setSelection(3, true);
                emailSpinner.setAdapter(arrayAdapter);
                emailSpinner.setSelection(3, true);
                if (!MainActivity.manualCreateFlag) {
                    departmentField.setHint(colorSpinner.getSelectedItem().toString());
                }
                addressSpinner.setAdapter(arrayAdapter);
                addressSpinner.setSelection(4, true);
                faxTypeSpinner.setAdapter(arrayAdapter);
                faxTypeSpinner.setSelection(4, true);
                if (!MainActivity.manualCreateFlag) {
                    emailTypeField.setHint(addressSpinner.getSelectedItem().toString());
                }
                borderSpinner.setAdapter(arrayAdapter);
                borderSpinner.setSelection(5, true);
                alignSpinner.setAdapter(arrayAdapter);
                alignSpinner.setSelection(5, true);
                if (!MainActivity.manualCreateFlag) {
                    addressTypeField.setHint(borderSpinner.getSelectedItem().toString());
                }

                // Only the six scan-mode spinners are restyled to emailText's colour at 14sp. The
                // listeners below reapply the style because the spinner builds a new view for each
                // selection.
                final ColorStateList textColors = emailText.getTextColors();
                TextView selectedSpinnerItem = ((TextView) phoneTypeSpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) citySpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) categorySpinner2.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) colorSpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) addressSpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) borderSpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);


                phoneTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                categorySpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                borderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
        backSideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBackScan();
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

}
