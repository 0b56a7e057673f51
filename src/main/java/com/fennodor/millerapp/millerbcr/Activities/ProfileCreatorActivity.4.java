package com.fennodor.millerapp.millerbcr.Activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import billing.BillingClientWrapper;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import com.business.card.scanner.reader.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;

import app.data.ProfileDatabase;
import app.model.ContactBackup;
import app.model.ContactCard;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * Collects a card's fields and images and saves the card. It implements BillingListener and reads
 * purchase state to decide which contact-saving options apply.
 */
public class ProfileCreatorActivity extends AppCompatActivity implements BillingClientWrapper.BillingListener {

    // TEXT VIEWS
    TextView headerView, nameText;

    // EDIT TEXTS
    private EditText nameField, firstNameField, companyField, phoneField, emailField, addressField, websiteField,
            addressField2, jobTitleField, secondPhoneField, designationField, departmentField, emailTypeField,
            addressTypeField;

    // SPINNERS
    Spinner phoneTypeSpinner, otherPhoneTypeSpinner, citySpinner, categorySpinner, categorySpinner2, fontSpinner,
            colorSpinner, emailSpinner, addressSpinner, faxTypeSpinner, borderSpinner, alignSpinner;

    // BUTTONS
    private Button addButton, backButton, backScanButton;

    // LAYOUTS
    LinearLayout thirdNumberLayout, fourthNumberLayout, fifthNumberLayout, sixthNumberLayout;

    // ANDROID
    private DatabaseReference databaseReference;
    FirebaseAuth firebaseAuth;

    // OTHER OBJECTS
    private ProfileDatabase adsManager;
    ContactCard cardAdapter;
    BillingClientWrapper billingHelper;
    DateFormat dateFormat;

    // IMAGES
    Bitmap frontBitmap;
    Bitmap defaultImage;
    Bitmap backBitmap;
    /**
     * When non-null, this replaces frontBitmap for manual cards with a picked image.
     */
    Bitmap pendingBitmap = null;
    ByteArrayOutputStream imageStream;

    // STATE
    Boolean isBusy = Boolean.FALSE;
    int count = 0;
    Boolean optionFlag;
    String frontImagePath;
    /**
     * Starts as a single space and is set only in batch mode, where it is joined to the front
     * path.
     */
    String backImagePath = " ";
    String imagePath;
    Boolean isQrScan;
    Boolean imagePicked = Boolean.FALSE;
    Boolean familyChecked;
    Boolean businessChecked;
    Boolean customerChecked;
    Boolean isOption4;
    Boolean isOption5;
    Boolean batchMode;
    String frontImageName;
    String backImageName;
    int profileId;
    boolean autoSaveImage;

    // PRODUCT IDS
    public String removeAdsProductId = "bussinesscard.adsremove";
    /**
     * Owning any one of these four IDs, as a purchase or as a subscription, unlocks the signed-out
     * contact choice in saveCard.
     */
    private String adsRemoveLifetimeId = "bussinesscard.adsremoveforlifetime";
    String adsRemoveMonthlyId = "bussinesscard.adsremovemonthly";
    String adsRemoveYearlyId = "bussinesscard.adsremoveyearly";

    // USER SETTINGS
    public String phoneContactsCheck = " ";
    String downloadPath;
    String ocrFullText;
    String loginEmail;
    String loginUid;
    String userUid;
    String autoBackupPreference;
    String userEmail;

    /**
     * Builds a card from the form fields, saves it locally and, when signed in, backs it up.
     */
    private void saveCard() {

        Date date = new Date();

        String contactPrimaryPhone = this.phoneField.getText().toString();
        String contactSecondaryPhone = this.secondPhoneField.getText().toString();
        // Numbers three to six are read from these four fields. They are only merged into the
        // secondary number when their row layout is visible and the field is non-empty.
        String contactThirdPhone = this.designationField.getText().toString();
        String contactFourthPhone = this.departmentField.getText().toString();
        String contactFifthPhone = this.emailTypeField.getText().toString();
        String contactSixthPhone = this.addressTypeField.getText().toString();

        // Every spinner is read before any visibility check. getSelectedItem() returns null when
        // nothing is selected, so each spinner, hidden or not, needs a selection or toString()
        // throws.
        String phoneTypeOne = phoneTypeSpinner.getSelectedItem().toString();
        String typeSpinnerTwo = otherPhoneTypeSpinner.getSelectedItem().toString();
        String typeSpinnerThree = citySpinner.getSelectedItem().toString();
        String typeSpinnerFour = categorySpinner.getSelectedItem().toString();
        String typeSpinnerFive = categorySpinner2.getSelectedItem().toString();
        String typeSpinnerSix = fontSpinner.getSelectedItem().toString();
        String typeSpinnerSeven = colorSpinner.getSelectedItem().toString();
        String typeSpinnerEight = emailSpinner.getSelectedItem().toString();
        String typeSpinnerNine = addressSpinner.getSelectedItem().toString();
        String typeSpinnerTen = faxTypeSpinner.getSelectedItem().toString();

        String typeSpinnerEleven = borderSpinner.getSelectedItem().toString();
        String typeSpinnerTwelve = alignSpinner.getSelectedItem().toString();

        //if no phone number is available
        if (TextUtils.isEmpty(contactPrimaryPhone)) {

            //if primary number is not empty
        } else {
            //if spinner one is visible
            if (phoneTypeSpinner.getVisibility() == View.VISIBLE) {
                //add to contact
                contactPrimaryPhone = phoneTypeOne + "_NameTypeandPhoneNumber_" + contactPrimaryPhone;

                //if spinner two is visible
            } else if (otherPhoneTypeSpinner.getVisibility() == View.VISIBLE) {
                //add to contact
                contactPrimaryPhone = typeSpinnerTwo + "_NameTypeandPhoneNumber_" + contactPrimaryPhone;

            }
        }

        //if no second phone number is available
        if (TextUtils.isEmpty(contactSecondaryPhone)) {

        //if second phone number is not empty
        } else {
            //if spinner three is visible
            if (citySpinner.getVisibility() == View.VISIBLE) {
                //add to contact
                contactSecondaryPhone = typeSpinnerThree + "_NameTypeandPhoneNumber_" + contactSecondaryPhone;

            //if spinner four is visible
            } else if (categorySpinner.getVisibility() == View.VISIBLE) {
                //add to contact
                contactSecondaryPhone = typeSpinnerFour + "_NameTypeandPhoneNumber_" + contactSecondaryPhone;
            }
        }

        //if third number layout is visible
        if (thirdNumberLayout.getVisibility() == View.VISIBLE) {
            //if third number is not empty
            if (!TextUtils.isEmpty(contactThirdPhone)){
                //if spinner five is visible
                if (categorySpinner2.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if second number is empty
                    if (TextUtils.isEmpty(contactSecondaryPhone)) {
                        // With no second number, the third number takes the plain
                        // "_NameTypeandPhoneNumber_" marker, because it becomes the whole
                        // secondary string. Otherwise it gets the "Third" marker so the two stay
                        // distinct.
                        contactThirdPhone = typeSpinnerFive + "_NameTypeandPhoneNumber_" + contactThirdPhone;
                    //if second number is not empty
                    } else {
                        contactThirdPhone = typeSpinnerFive + "_NameTypeandPhoneNumberThird_" + contactThirdPhone;
                    }

                //if spinner six is visible
                } else if (fontSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if second number is empty
                    if (TextUtils.isEmpty(contactSecondaryPhone)) {
                        contactThirdPhone = typeSpinnerSix + "_NameTypeandPhoneNumber_" + contactThirdPhone;
                        //if second number is not empty
                    } else {
                        contactThirdPhone = typeSpinnerSix + "_NameTypeandPhoneNumberThird_" + contactThirdPhone;
                    }

                }

                //if second number is not empty
                if (!TextUtils.isEmpty(contactSecondaryPhone)) {
                    // Only the primary and the merged secondary string reach the card, so numbers
                    // three to six exist only inside this chain. Example: second
                    // "Work_NameTypeandPhoneNumber_111" plus third
                    // "Home_NameTypeandPhoneNumberThird_222" gives
                    // "Work_NameTypeandPhoneNumber_111_NewNumberAdded_Home_NameTypeandPhoneNumberThird_222".
                    contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAdded_" + contactThirdPhone;
                //if second number is empty
                } else {
                    // With no second number, the third number takes the secondary slot on its own,
                    // with no separator.
                    contactSecondaryPhone = contactThirdPhone;
                }
            }
        }

        //if fourth number layout is visible
        if (fourthNumberLayout.getVisibility() == View.VISIBLE) {
            //if fourth number is not empty
            if (!TextUtils.isEmpty(contactFourthPhone)){
                //if spinner seven is visible
                if (colorSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        // The type marker is picked by which markers the secondary string already
                        // holds. The trailing underscore keeps "_NameTypeandPhoneNumber_" from
                        // matching inside "_NameTypeandPhoneNumberThird_", so each check sees only
                        // its own marker.
                        contactFourthPhone = typeSpinnerSeven + "_NameTypeandPhoneNumber_" + contactFourthPhone;
                    //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactFourthPhone = typeSpinnerSeven + "_NameTypeandPhoneNumberThird_" + contactFourthPhone;
                    //if type is already found in third spot
                    } else {
                        contactFourthPhone = typeSpinnerSeven + "_NameTypeandPhoneNumberFourth_" + contactFourthPhone;
                    }

                    //if spinner eight is visible
                } else if (emailSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        contactFourthPhone = typeSpinnerEight + "_NameTypeandPhoneNumber_" + contactFourthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactFourthPhone = typeSpinnerEight + "_NameTypeandPhoneNumberThird_" + contactFourthPhone;
                        //if type is already found in third spot
                    } else {
                        contactFourthPhone = typeSpinnerEight + "_NameTypeandPhoneNumberFourth_" + contactFourthPhone;
                    }

                }

                //if contact secondary phone string is not empty
                if (!TextUtils.isEmpty(contactSecondaryPhone)) {

                    //if contact secondary phone string contains a new number
                    if (contactSecondaryPhone.contains("_NewNumberAdded_")) {
                        // "_NewNumberAdded_" does not match inside "_NewNumberAddedFourth_", for
                        // the same trailing-underscore reason. So the first join always uses the
                        // plain separator and later joins use the suffixed ones.
                        contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFourth_" + contactFourthPhone;
                    //if contact secondary phone string does not contain a new number
                    } else {
                        contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAdded_" + contactFourthPhone;
                    }
                //if contact secondary phone string is empty
                } else {
                    contactSecondaryPhone = contactFourthPhone;
                }

            }
        }

        //if fifth number layout is visible
        if (fifthNumberLayout.getVisibility() == View.VISIBLE) {
            //if fifth number is not empty
            if (!TextUtils.isEmpty(contactFifthPhone)){
                //if spinner nine is visible
                if (addressSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        // Same rule with one more step: with plain, Third and Fourth markers all
                        // present, the fifth number takes the Fifth marker.
                        contactFifthPhone = typeSpinnerNine + "_NameTypeandPhoneNumber_" + contactFifthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactFifthPhone = typeSpinnerNine + "_NameTypeandPhoneNumberThird_" + contactFifthPhone;
                        //if type is not found in fourth spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                        contactFifthPhone = typeSpinnerNine + "_NameTypeandPhoneNumberFourth_" + contactFifthPhone;
                    // if type is already found in fourth spot
                    } else {
                        contactFifthPhone = typeSpinnerNine + "_NameTypeandPhoneNumberFifth_" + contactFifthPhone;
                    }

                //if spinner ten is visible
                } else if (faxTypeSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        contactFifthPhone = typeSpinnerTen + "_NameTypeandPhoneNumber_" + contactFifthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactFifthPhone = typeSpinnerTen + "_NameTypeandPhoneNumberThird_" + contactFifthPhone;
                        //if type is not found in fourth spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                        contactFifthPhone = typeSpinnerTen + "_NameTypeandPhoneNumberFourth_" + contactFifthPhone;
                        // if type is already found in fourth spot
                    } else {
                        contactFifthPhone = typeSpinnerTen + "_NameTypeandPhoneNumberFifth_" + contactFifthPhone;
                    }

                }

                //if contact secondary phone string is not empty
                if (!TextUtils.isEmpty(contactSecondaryPhone)) {

                    //if contact secondary phone string contains a new number
                    if (contactSecondaryPhone.contains("_NewNumberAdded_")) {

                        //if contact secondary phone string contains a new number in fourth spot as well
                        if (contactSecondaryPhone.contains("_NewNumberAddedFourth_")) {
                            contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFifth_" + contactFifthPhone;
                            //if contact secondary phone string does not contain a new number in fourth spot
                        } else {
                            contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFourth_" + contactFifthPhone;
                        }
                        //if contact secondary phone string does not contain a new number
                    } else {
                        contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAdded_" + contactFifthPhone;
                    }
                    //if contact secondary phone string is empty
                } else {
                    contactSecondaryPhone = contactFifthPhone;
                }

            }
        }

        //if sixth number layout is visible
        if (sixthNumberLayout.getVisibility() == View.VISIBLE) {
            //if sixth number is not empty
            if (!TextUtils.isEmpty(contactSixthPhone)){
                //if spinner eleven is visible
                if (borderSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        // Once the Fourth marker is present, this number takes Sixth if a Fifth
                        // marker already exists, and Fifth if not.
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumber_" + contactSixthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumberThird_" + contactSixthPhone;
                        //if type is not found in fourth spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumberFourth_" + contactSixthPhone;
                        // if type is already found in fifth spot
                    } else if (contactSecondaryPhone.contains("_NameTypeandPhoneNumberFifth_")) {
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumberSixth_" + contactSixthPhone;
                    } else {
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumberFifth_" + contactSixthPhone;
                    }

                    //if spinner twelve is visible
                } else if (alignSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumber_" + contactSixthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumberThird_" + contactSixthPhone;
                        //if type is not found in fourth spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumberFourth_" + contactSixthPhone;
                        // if type is already found in fifth spot
                    } else if (contactSecondaryPhone.contains("_NameTypeandPhoneNumberFifth_")) {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumberSixth_" + contactSixthPhone;
                    } else {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumberFifth_" + contactSixthPhone;
                    }

                }

                //if contact secondary phone string is not empty
                if (!TextUtils.isEmpty(contactSecondaryPhone)) {

                    //if contact secondary phone string contains a new number
                    if (contactSecondaryPhone.contains("_NewNumberAdded_")) {

                        //if contact secondary phone string contains a new number in fourth spot as well
                        if (contactSecondaryPhone.contains("_NewNumberAddedFourth_")) {
                            //if contact secondary phone string contains a new number in fifth spot as well
                            if (contactSecondaryPhone.contains("_NewNumberAddedFifth_")) {
                                // Separators go in order plain, Fourth, Fifth, Sixth, depending on
                                // which are already in the string. With three earlier joins the
                                // sixth number is appended after "_NewNumberAddedSixth_".
                                contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedSixth_" + contactSixthPhone;
                                //if contact secondary phone string does not contain a new number in fifth spot
                            } else {
                                contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFifth_" + contactSixthPhone;
                            }
                            //if contact secondary phone string does not contain a new number in fourth spot
                        } else {
                            contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFourth_" + contactSixthPhone;
                        }
                        //if contact secondary phone string does not contain a new number
                    } else {
                        contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAdded_" + contactSixthPhone;
                    }
                    //if contact secondary phone string is empty
                } else {
                    contactSecondaryPhone = contactSixthPhone;
                }

            }
        }

        //if the card is created manually
        if (MainActivity.manualCreateFlag) {

            if (imagePicked) {

                if (pendingBitmap != null) {
                    // A pending bitmap, when present, replaces the front image for manually
                    // created cards.
                    frontBitmap = pendingBitmap;
                }
                if (frontBitmap != null) {
                    imagePath = saveImageToCache(this, frontBitmap, nameField.getText().toString());
                }

                cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                        companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                        imageStream.toByteArray(), websiteField.getText().toString(), addressField2.getText().toString(),
                        jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                        imagePath, "Card Saved: " + dateFormat.format(date) + "_-_From: Manually Created");

                frontImageName = imagePath;

                if (cardAdapter.isValid()) {
                    if (frontBitmap != null) {
                        if (autoSaveImage) {
                            saveImageToStorage(frontBitmap, nameField.getText().toString());
                        }
                    }

                    // isBusy becomes true only when the card is valid and insertCard reports
                    // success.
                    if (insertCard(cardAdapter)) {
                        isBusy = true;
                    }

                }

            } else if (!imagePicked) {

                // Cards without a photo store the no_logo drawable as JPEG at quality 50 in the
                // card's byte field, and pass a null image path.
                defaultImage =
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.no_logo);

                saveBitmapToCache(getApplicationContext(), defaultImage, nameField.getText().toString());
                imageStream = new ByteArrayOutputStream();
                try {

                    defaultImage.compress(Bitmap.CompressFormat.JPEG, 50,
                            imageStream);

                } catch (Exception e) {

                    Log.e("ExceptionTwo",
                            String.valueOf(e));
                }

                imageStream.toByteArray();

                cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                        companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                        imageStream.toByteArray(), websiteField.getText().toString(), addressField2.getText().toString(),
                        jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                        null, "Card Saved: " + dateFormat.format(date) + "_-_From: Manually Created");

                // An empty name marks "no image" for the backup record built later.
                frontImageName = "";
                frontBitmap = null;

                if (cardAdapter.isValid()) {
                    if (insertCard(cardAdapter)) {
                        isBusy = true;
                    }
                }
            }

        //if the card comes from a qr scan
        } else if (isQrScan) {

            defaultImage =
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.no_logo);

            saveBitmapToCache(getApplicationContext(), defaultImage, nameField.getText().toString());
            imageStream = new ByteArrayOutputStream();
            try {

                defaultImage.compress(Bitmap.CompressFormat.JPEG, 50,
                        imageStream);

            } catch (Exception e) {

                Log.e("ExceptionTwo",
                        String.valueOf(e));
            }

            imageStream.toByteArray();

            cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                    companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                    imageStream.toByteArray(), websiteField.getText().toString(), addressField2.getText().toString(),
                    jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                    null, "Card Saved: " + dateFormat.format(date) + "_-_From: Scan Qr Code");

            frontImageName = "";
            frontBitmap = null;

            if (cardAdapter.isValid()) {
                if (insertCard(cardAdapter)) {
                    isBusy = true;
                }
            }

        //if both sides of the card were photographed
        } else if (batchMode) {

            frontImagePath = saveImageToCache(getApplicationContext(), frontBitmap,
                    nameField.getText().toString());

            // The "backside" suffix keeps the back image's cache name from clashing with the
            // front's, since both start with the same name.
            backImagePath = saveImageToCache(getApplicationContext(), backBitmap,
                    nameField.getText().toString() + "backside");

            cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                    companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                    null, websiteField.getText().toString(), addressField2.getText().toString(),
                    jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                    frontImagePath + "_-_-_" + backImagePath, "Card Saved: " + dateFormat.format(date) + "_-_From: Taking Picture");


            frontImageName = frontImagePath;
            backImageName = backImagePath;

            frontImagePath = saveImageToCache(getApplicationContext(), frontBitmap,
                    nameField.getText().toString());

            backImagePath = saveImageToCache(getApplicationContext(), backBitmap,
                    nameField.getText().toString() + "backside");

            if (cardAdapter.isValid()) {
                if (autoSaveImage) {
                    if (frontBitmap != null) {
                        saveImageToStorage(frontBitmap, nameField.getText().toString());
                    }
                    if (backBitmap != null) {
                        saveImageToStorage(backBitmap, nameField.getText().toString() + "backside");
                    }
                }
                if (insertCard(cardAdapter)) {
                    isBusy = true;
                }
            }

        //if only the front side of the card was photographed
        } else {

            frontImagePath = saveImageToCache(getApplicationContext(), frontBitmap,
                    nameField.getText().toString());

            cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                    companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                    null,websiteField.getText().toString(), addressField2.getText().toString(),
                    jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                    frontImagePath,"Card Saved: " + dateFormat.format(date) + "_-_From: Taking Picture");

            frontImageName = frontImagePath;

            frontImagePath = saveImageToCache(getApplicationContext(), frontBitmap,
                    nameField.getText().toString());

            if (cardAdapter.isValid()) {
                if (frontBitmap != null) {
                    if (autoSaveImage) {
                        saveImageToStorage(frontBitmap, nameField.getText().toString());
                    }
                }
                if (insertCard(cardAdapter)) {
                    isBusy = true;
                }
            }
        }

        // The name field serves as the key for uploaded images: front under the name itself, back
        // under name + "backside".
        String realmKey = nameField.getText().toString();
        String company = companyField.getText().toString();
        String email = emailField.getText().toString();
        String address = addressField.getText().toString();
        String website = websiteField.getText().toString();
        String firstName = firstNameField.getText().toString();
        String job = jobTitleField.getText().toString();
        String address2 = addressField2.getText().toString();

        // A non-zero profileId replaces the last local id as the card number. It builds the remote
        // key, e.g. "Card Scans No = 42".
        int contactNo = adsManager.getLastId();

        if(profileId != 0) {
            contactNo = profileId;
        }
        // Boolean.toString takes a primitive boolean, so these five Boolean fields must be
        // non-null here or unboxing throws a NullPointerException.
        String familyNickname = Boolean.toString(familyChecked);
        String businessNickname = Boolean.toString(businessChecked);
        String customerNickname = Boolean.toString(customerChecked);
        String choiceFourNickname = Boolean.toString(isOption4);
        String choicePaymentNickname = Boolean.toString(isOption5);

        if (firebaseAuth.e() != null) {

            // Backup and contact saving run only when downloadPath equals loginUid or ocrFullText
            // equals loginEmail. Otherwise this method does nothing more once the local save is
            // done. downloadPath must be non-null here.
            if (!(downloadPath.equals(loginUid) || ocrFullText.equals(loginEmail))) {

            } else {

                // "Auto_Back_on" and "defaultValue" both upload the same way. Any other value
                // skips the upload but still reaches the contact saving below.
                if (autoBackupPreference.equals("Auto_Back_on")) {
                    //Checks if both sides were scanned and sets the correct created card class.
                    final ContactBackup mContact;
                    if (batchMode) {
                        mContact = new ContactBackup(String.valueOf(contactNo), realmKey, firstName,
                                company, contactPrimaryPhone, contactSecondaryPhone, email, website,
                                address, job, address2, familyNickname, businessNickname, customerNickname,
                                choiceFourNickname, choicePaymentNickname, frontImageName + "_-_-_" + backImageName);

                    } else {
                        mContact = new ContactBackup(String.valueOf(contactNo), realmKey, firstName,
                                company, contactPrimaryPhone, contactSecondaryPhone, email, website,
                                address, job, address2, familyNickname, businessNickname, customerNickname,
                                choiceFourNickname, choicePaymentNickname, frontImageName);
                    }

                    // In batch mode images are uploaded only when both sides exist, so a missing
                    // back side means no image upload at all.
                    if (batchMode) {
                        //if front and back are present, upload both sides.
                        if (frontBitmap != null && backBitmap != null) {
                            uploadImage(frontBitmap, userUid, realmKey);
                            uploadImage(backBitmap, userUid, realmKey + "backside");
                        }
                        //if front image is present
                    } else if (frontBitmap != null) {
                        uploadImage(frontBitmap, userUid, realmKey);
                    }

                    // setValue replaces whatever is stored at this key, so saving under an
                    // existing card number overwrites that remote record.
                    databaseReference.child("Business Card Users").child(userUid).child("Scanning_List")
                            .child("Card Scans No = " + String.valueOf(contactNo))
                            .setValue(mContact).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(ProfileCreatorActivity.this, "Succesfull Added", Toast.LENGTH_LONG).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Toast.makeText(ProfileCreatorActivity.this, "Write Failed", Toast.LENGTH_LONG).show();
                            Log.d("", "", e);
                        }
                    });

                    //setting up user details in class to be saved if auto upload is off
                } else if (autoBackupPreference.equals("defaultValue")) {

                    //Checks if both sides were scanned and sets the correct created card class.
                    final ContactBackup mContact;
                    if (batchMode) {
                        mContact = new ContactBackup(String.valueOf(contactNo), realmKey, firstName,
                                company, contactPrimaryPhone, contactSecondaryPhone, email, website,
                                address, job, address2, familyNickname, businessNickname, customerNickname,
                                choiceFourNickname, choicePaymentNickname, frontImageName + "_-_-_" + backImageName);

                    } else {
                        mContact = new ContactBackup(String.valueOf(contactNo), realmKey, firstName,
                                company, contactPrimaryPhone, contactSecondaryPhone, email, website,
                                address, job, address2, familyNickname, businessNickname, customerNickname,
                                choiceFourNickname, choicePaymentNickname, frontImageName);
                    }


                    //uploading card to firebase
                    if (batchMode) {
                        //if front and back are present, upload both sides.
                        if (frontBitmap != null && backBitmap != null) {
                            uploadImage(frontBitmap, userUid, realmKey);
                            uploadImage(backBitmap, userUid, realmKey + "backside");
                        }
                        //if front image is present
                    } else if (frontBitmap != null) {
                        uploadImage(frontBitmap, userUid, realmKey);
                    }

                    databaseReference.child("Business Card Users").child(userUid).child("Scanning_List")
                            .child("Card Scans No = " + String.valueOf(contactNo))
                            .setValue(mContact).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(ProfileCreatorActivity.this, "Successfully Added", Toast.LENGTH_LONG).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Toast.makeText(ProfileCreatorActivity.this, "Write Failed", Toast.LENGTH_LONG).show();
                            Log.d("", "", e);
                        }
                    });
                }

                // Both contact saves can run for one card: the fixed "defaultValue" save and the
                // user's chosen phoneContactsCheck.
                if (userEmail.equals("phone_contacts_save")) {
                    saveToContacts("defaultValue");
                }
                // These values mean no contact choice was made. Any other value is passed on as
                // the choice.
                if (phoneContactsCheck.equals("defaultValue") || phoneContactsCheck.equals(" ") || phoneContactsCheck.equals("null") || phoneContactsCheck.equals("NOT SELECTED")) {

                } else {

                    saveToContacts(phoneContactsCheck);

                }
            }

        } else {
            //checks if the user purchased No Ads+Pro paid option
            if (!billingHelper.hasPurchased(removeAdsProductId) &&

                    !billingHelper.hasPurchased(adsRemoveLifetimeId) &&

                    !billingHelper.hasSubscription(adsRemoveMonthlyId) &&

                    !billingHelper.hasSubscription(adsRemoveYearlyId)) {
                if (userEmail.equals("phone_contacts_save")) {
                    saveToContacts("defaultValue");
                }
            } else {
                if (userEmail.equals("phone_contacts_save")) {
                    saveToContacts("defaultValue");
                }
                if (phoneContactsCheck.equals("defaultValue") || phoneContactsCheck.equals(" ") || phoneContactsCheck.equals(null)) {
                } else {
                    saveToContacts(phoneContactsCheck);
                }
            }
        }
    }

}
