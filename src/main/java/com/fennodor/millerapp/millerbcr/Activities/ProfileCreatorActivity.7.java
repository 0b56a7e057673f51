package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.b.a.a.a.c_2;
import c.b.a.a.a.i_2;
import c.c.b.b.j.g_2;
import com.bumptech.glide.Glide;
import com.business.card.scanner.reader.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.j0;

import app.data.BusinessCardDatabase;
import app.model.GroupItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Screen for one profile (profileId). It attaches the profile to groups, exports it to the device
 * contacts and uploads its image.
 */
public class ProfileCreatorActivity extends AppCompatActivity implements c_2.c_3 {

    Bitmap pendingBitmap = null;
    private List<String> pendingItems = new ArrayList<String>();
    /**
     * This is the gallery request code; the scanner result uses 101.
     */
    private int imagePickRequestCode = 1;
    ByteArrayOutputStream imageStream;

    private EditText emailField, firstNameField, phoneField, nameField, companyField, faxField, addressField;
    private Button jobTitleCandidatesButton, cameraButton, backScanButton, galleryButton;

    ArrayList<GroupItem> cardItems;
    GroupItem latestGroup;
    /**
     * Holds the child indexes in addNewGroupLayout of the group rows, in the order added.
     * refreshGroupList removes rows by them.
     */
    ArrayList<Integer> colorIndexes;
    /**
     * Holds the ids of the groups currently checked for this profile.
     */
    ArrayList<Integer> checkedGroupIds;
    int profileId;

    BusinessCardDatabase dbHelper;
    TextView counterText;
    CircleIndicator indicator;
    ImageView cardImage;
    ProgressDialog progressDialog;
    Spinner categorySpinner;

    String cachedImageString;

    TextView firstNameText, jobTitleText;
    TextView titleText;
    LinearLayout cameraLayout, qrscannerlayout, loadimagelayout;
    ArrayList<String> scanData;
    ImageView cameraImage;
    LinearLayout addNewGroupLayout;

    List<String> collectedLines = new ArrayList<String>();
    FrameLayout adFrameLayout;
    SharedPreferences preferences;

    StorageReference rootRef;
    FirebaseStorage firebaseStorage;
    StorageReference backImageRef;
    StorageReference fileRef;


    /**
     * Asks for a group name, stores it with count "0", creates its table and appends a checkbox
     * row for it.
     */
    public void showNewGroupDialog() {
        LayoutInflater inflater = LayoutInflater.from(ProfileCreatorActivity.this);
        View subView = inflater.inflate(R.layout.newgroupboxlayout, null);
        final EditText groupNameField = (EditText) subView.findViewById(R.id.newGroupName);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(subView);

        Button button = (Button) subView.findViewById(R.id.submitnewgroup);


        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Boolean value = false;
                // name becomes the table name. name2 keeps the typed text for the duplicate check
                // and for the stored group name.
                String name = groupNameField.getText().toString();
                String name2 = groupNameField.getText().toString();

                if (name.isEmpty()) {
                    Toast.makeText(ProfileCreatorActivity.this, "Please Enter Group Name",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Group tables are named after the group name stripped to letters and digits
                    if (name.contains(" ")) {
                        name = name.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                    }


                    // contains() matches substrings, so "Sales" counts as taken when "Sales Team"
                    // exists. The typed name2 is compared here, not the stripped name.
                    for (int i = 0; i < cardItems.size(); i++) {
                        if (cardItems.get(i).getGroupname().contains(name2)) {
                            value = true;

                        }
                    }
                    if (value) {
                        Toast.makeText(ProfileCreatorActivity.this, "Group Name Already Exits",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        dbHelper.insertGroup (name2, "0");
                        dbHelper.createGroupTable(name.toLowerCase() + "bcsnewgroup");

                    }

                    // This runs whether or not a group was inserted above. The row appended is for
                    // the last group getAllGroups returns.
                    cardItems = dbHelper.getAllGroups();

                    latestGroup = cardItems.get(cardItems.size()-1);

                    View viewCard = LayoutInflater.from(ProfileCreatorActivity.this).inflate(R.layout.groupsitemviewwithcheckbox, addNewGroupLayout, false);

                    LinearLayout subGroupLayout = (LinearLayout) viewCard.findViewById(R.id.addgroupLayout);
                    TextView tagNameTextView = (TextView)viewCard.findViewById(R.id.checkboxtextnewGroup);
                    final CheckBox groupcheckbox = (CheckBox) viewCard.findViewById(R.id.checkboxnewGroup);

                    String groupListName = "";
                    // The displayed text is the part before the suffix, so "teambcsnewgroup" shows
                    // as "team".
                    if(latestGroup.getGroupname().contains("bcsnewgroup")) {
                        String dvsName[] = latestGroup.getGroupname().split("bcsnewgroup");
                        groupListName = dvsName[0];
                        tagNameTextView.setText(groupListName);
                    } else {
                        tagNameTextView.setText(latestGroup.getGroupname());
                    }

                    subGroupLayout.setTag(latestGroup.getId());


                    addNewGroupLayout.addView(viewCard);
                    ViewGroup parent = (ViewGroup) subGroupLayout.getParent();

                    int index = parent.indexOfChild(subGroupLayout);


                    // The index is saved so refreshGroupList can remove this row before
                    // rebuilding.
                    colorIndexes.add(index);

                    tagNameTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (groupcheckbox.isChecked()) {

                                groupcheckbox.setChecked(false);
                                if (checkedGroupIds.size() != 0) {

                                    int _id = checkedGroupIds.indexOf(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                                    checkedGroupIds.remove(_id);


                                    // latestGroup is a field, so it is read when the label is
                                    // tapped, not when the row was built.
                                    String groupName = latestGroup.getGroupname();
                                    String groupItemCount = latestGroup.getGroupitemsCount();
                                    int groupIdCount = latestGroup.getId();

                                    if (groupName.contains(" ")) {
                                        groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                    }
                                    groupName = groupName.toLowerCase() + "bcsnewgroup";
                                    if (dbHelper.ensureGroupTable(groupName)) {
                                        if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                                            dbHelper.deleteContactFromTable(profileId,groupName);
                                            int groupItem = Integer.parseInt(groupItemCount);
                                            groupItem = groupItem - 1;
                                            long id = dbHelper.updateGroupItemCount(groupIdCount, String.valueOf(groupItem));
                                        }
                                    }

                                }

                            } else {
                                groupcheckbox.setChecked(true);

                                checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                            }
                        }
                    });


                    groupcheckbox.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (groupcheckbox.isChecked()) {
                                groupcheckbox.setChecked(true);
                                checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                            } else {
                                groupcheckbox.setChecked(false);
                                if (checkedGroupIds.size() != 0) {

                                    int _id = checkedGroupIds.indexOf(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                                    checkedGroupIds.remove(_id);


                                    String groupName = latestGroup.getGroupname();
                                    String groupItemCount = latestGroup.getGroupitemsCount();
                                    int groupIdCount = latestGroup.getId();

                                    if (groupName.contains(" ")) {
                                        groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                    }
                                    groupName = groupName.toLowerCase() + "bcsnewgroup";
                                    if (dbHelper.ensureGroupTable(groupName)) {
                                        if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                                            dbHelper.deleteContactFromTable(profileId,groupName);
                                            int groupItem = Integer.parseInt(groupItemCount);
                                            groupItem = groupItem - 1;
                                            long id = dbHelper.updateGroupItemCount(groupIdCount, String.valueOf(groupItem));
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

                // This runs for every outcome, including an empty name, so one tap always closes
                // the dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Removes the rows added earlier and builds one row per group in cardItems. An SQLiteException
     * is printed and the remaining rows are skipped.
     */
    public void refreshGroupList() {
        try{

            if (colorIndexes != null && !colorIndexes.isEmpty()) {
                // Each removal shifts the later child indexes down by one
                for (int i = 0; i < colorIndexes.size(); i++) {
                    // The recorded indexes must be ascending, one per row, in the order the rows
                    // were added. After i removals each later row sits i places lower, so indexes
                    // 2, 3, 4 become removeViewAt(2) three times.
                    if (i == 0)
                        addNewGroupLayout.removeViewAt(colorIndexes.get(i));
                    else
                        addNewGroupLayout.removeViewAt(colorIndexes.get(i) - i);
                }
            }
            // A fresh list means the next refresh removes only the rows built here.
            colorIndexes = new ArrayList<Integer>();

            for (GroupItem groupItem : cardItems) {
                View viewCard = LayoutInflater.from(ProfileCreatorActivity.this).inflate(R.layout.groupsitemviewwithcheckbox, addNewGroupLayout, false);

                LinearLayout subGroupLayout = (LinearLayout) viewCard.findViewById(R.id.addgroupLayout);
                TextView tagNameTextView = (TextView) viewCard.findViewById(R.id.checkboxtextnewGroup);
                final CheckBox groupingcheckbox = (CheckBox) viewCard.findViewById(R.id.checkboxnewGroup);
                String groupListName = "";
                if (groupItem.getGroupname().contains("bcsnewgroup")) {
                    String dvsName[] = groupItem.getGroupname().split("bcsnewgroup");
                    groupListName = dvsName[0];
                    tagNameTextView.setText(groupListName);
                } else {
                    tagNameTextView.setText(groupItem.getGroupname());
                }

                subGroupLayout.setTag(groupItem.getId());

                addNewGroupLayout.addView(viewCard);
                ViewGroup parent = (ViewGroup) subGroupLayout.getParent();

                int index = parent.indexOfChild(subGroupLayout);


                colorIndexes.add(index);

                // This is the same transform as in showNewGroupDialog, so the stored name maps
                // back to the table created there. "My Team!" becomes "MyTeam", then
                // "myteambcsnewgroup". A name without a space skips the stripping and is only
                // lowercased: "Sales&Co" becomes "sales&cobcsnewgroup".
                String groupName = groupItem.getGroupname();
                if (groupName.contains(" ")) {
                    groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                }
                groupName = groupName.toLowerCase() + "bcsnewgroup";

                // Rows for groups that already hold this profile start checked, and their ids go
                // into checkedGroupIds.
                if (dbHelper.ensureGroupTable(groupName)) {
                    if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                        groupingcheckbox.setChecked(true);
                        checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                    }
                }

                tagNameTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (groupingcheckbox.isChecked()) {

                            groupingcheckbox.setChecked(false);
                            if (checkedGroupIds.size() != 0) {

                                int _id = checkedGroupIds.indexOf(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                                // _id is an int, so this is List.remove(int) and removes by
                                // position. The indexOf above turns the group id into that
                                // position.
                                checkedGroupIds.remove(_id);


                                String groupName = groupItem.getGroupname();
                                String groupItemCount = groupItem.getGroupitemsCount();
                                int groupIdCount = groupItem.getId();

                                if (groupName.contains(" ")) {
                                    groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");

                                }
                                groupName = groupName.toLowerCase() + "bcsnewgroup";
                                // Unchecking removes the profile from the group table at once and
                                // stores the count minus one. Checking only records the id.
                                if (dbHelper.ensureGroupTable(groupName)) {
                                    if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                                        dbHelper.deleteContactFromTable(profileId,groupName);
                                        // The count is kept as text, so "5" is written back as
                                        // "4".
                                        int groupItem = Integer.parseInt(groupItemCount);
                                        groupItem = groupItem - 1;
                                        long id = dbHelper.updateGroupItemCount(groupIdCount, String.valueOf(groupItem));
                                    }
                                }

                            }

                        } else {
                            groupingcheckbox.setChecked(true);

                            checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                        }
                    }
                });

                groupingcheckbox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The checkbox has already toggled itself when this listener runs, so
                        // isChecked() is the new state. The label listener toggles it by hand
                        // instead.
                        if (groupingcheckbox.isChecked()) {
                            groupingcheckbox.setChecked(true);
                            checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                        } else {
                            groupingcheckbox.setChecked(false);

                            if (checkedGroupIds.size() != 0) {
                                int _id = checkedGroupIds.indexOf(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                                checkedGroupIds.remove(_id);

                                String groupName = groupItem.getGroupname();
                                String groupItemCount = groupItem.getGroupitemsCount();
                                int groupIdCount = groupItem.getId();

                                if (groupName.contains(" ")) {
                                    groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                }
                                groupName = groupName.toLowerCase() + "bcsnewgroup";
                                if (dbHelper.ensureGroupTable(groupName)) {
                                    if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                                        dbHelper.deleteContactFromTable(profileId,groupName);
                                        int grpItem = Integer.parseInt(groupItemCount);
                                        grpItem = grpItem - 1;
                                        long id = dbHelper.updateGroupItemCount(groupIdCount, String.valueOf(grpItem));

                                    }
                                }


                            }
                        }
                    }
                });

            }
        } catch(SQLiteException e){
            e.printStackTrace();
        }
    }

    public void addContact() {
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_CONTACTS
        };

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (ContextCompat.checkSelfPermission(ProfileCreatorActivity.this, Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // The request code is 5. When the permission is missing only the request is made, so
            // the insert screen opens on a later call once it is granted.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 5);
        } else {
            // When no app handles the insert, nothing happens.
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, nameField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, companyField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, firstNameField.getText().toString());
                // The fax field goes in as the secondary phone.
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, faxField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, addressField.getText().toString());

                startActivity(intent);
            }
        }
    }


    /**
     * Uploads the bitmap as JPEG under fileName/personName. Only IllegalArgumentException is
     * caught here.
     */
    public void uploadImage(Bitmap imageFiles, String fileName, String personName) {
        try {
            firebaseStorage = FirebaseStorage.getInstance();
            rootRef = firebaseStorage.i("gs://storage-bucket.example/");
            fileRef = rootRef.child(fileName).child(personName);
            backImageRef = rootRef.child("Images/"+personName + ".jpg");

            fileRef.n().equals(backImageRef.n());
            fileRef.q().equals(backImageRef.q());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The JPEG quality of 50 is on the 0–100 scale. The bytes go to fileRef
            // (fileName/personName), not to backImageRef.
            imageFiles.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] data1 = baos.toByteArray();

            UploadTask uploadTask = fileRef.putBytes(data1);

            uploadTask.z(new c.c.b.b.j.f_2() {
                @Override
                public void e(Exception exception) {

                }

            });

            uploadTask.B(new g_2<j0.b_2>() {
                @Override
                public void c(j0.b_2 taskSnapshot) {

                    taskSnapshot.b();

                }


            });


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        }


    @Override
    public void e() {


    }

    @Override
    public void l(int i, Throwable throwable) {

    }

    @Override
    public void m() {

    }

    @Override
    public void o(String s, i_2 purchaseDetails) {
        // This only hides adFrameLayout; both arguments are unused.
        adFrameLayout.setVisibility(View.GONE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Gallery pick result
            if (requestCode == imagePickRequestCode && resultCode == RESULT_OK && data != null) {
                Uri selectedImageUri = data.getData();
                Bitmap bitmap;
                try {
                    // An IOException from the decode leaves pendingBitmap and the views as they
                    // were.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    pendingBitmap = bitmap;
                    cardImage.setVisibility(View.VISIBLE);
                    cameraLayout.setVisibility(View.GONE);
                    Glide.with(ProfileCreatorActivity.this).load(bitmap).into(cardImage);
                    cameraImage.setVisibility(View.GONE);
                    counterText.setVisibility(View.GONE);

                    imageStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 50 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, imageStream);
                    imageStream.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            // QR scanner result
            if (resultCode != Activity.RESULT_OK) {
                Log.d("QRCScanner-MainActivity", "COULD NOT GET A GOOD RESULT.");
                if (data == null)
                    return;
                //Getting the passed result
                String result = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
                if (result != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                    alertDialog.setTitle("Scan Error");
                    alertDialog.setMessage("QR Code could not be scanned");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                return;
            }

            if (requestCode == 101) {
                //Getting the passed result
                if (data == null)
                    return;
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");

                // Each scan adds one newline-terminated entry to pendingItems in this instance,
                // and the whole list is passed on.
                String results = result + "\n";
                pendingItems.add(results);

                Log.d("QRCScanner-MainActivity", "Have scan result in your app activity :" + result);
                // These static flags on MainActivity are set before the new instance starts.
                MainActivity.scanCompleted = Boolean.TRUE;

                // This starts a new instance of this screen with the scan list. The current one is
                // not finished and stays on the back stack.
                Intent intent = new Intent(ProfileCreatorActivity.this, ProfileCreatorActivity.class);
                    intent.putStringArrayListExtra("profile_data_key_scan", (ArrayList<String>) pendingItems);
                    intent.putExtra("SCAN_COMPLETED", MainActivity.scanCompleted);
                MainActivity.manualCreateFlag = Boolean.FALSE;
                    startActivity(intent);
                }
        } catch(final NullPointerException exception) {
            exception.printStackTrace();
         }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity with the extra "false", without calling
        // super.onBackPressed().
        Intent scanMainIntent = new Intent(ProfileCreatorActivity.this, MainActivity.class);
        scanMainIntent.putExtra("false", "false");
        startActivity(scanMainIntent);

        // Finishing this instance keeps back from returning here.
        finish();
        return;
    }
}
