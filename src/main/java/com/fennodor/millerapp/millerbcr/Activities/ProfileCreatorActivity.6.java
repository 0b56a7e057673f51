package com.fennodor.millerapp.millerbcr.Activities;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import c.b.a.a.a.c_2;

import com.business.card.scanner.reader.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.j_2;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.data.BusinessCardDatabase;

import me.relex.circleindicator.CircleIndicator;

/**
 * Screen for a single card profile. It restores the profile's group checkboxes from the database,
 * shows or hides ads depending on purchase state, and can write the entered fields to the device
 * contacts.
 */
public class ProfileCreatorActivity extends AppCompatActivity implements c_2.c_3 {


    TextView backSideText;
    ImageView  addContactImage;
    private Button saveButton;
    private Button rescanButton;
    private Button backButton;
    private Button backScanButton;
    private Button cameraButton;
    private Button galleryButton;
    private Button addButton;
    private Button nameCandidatesButton;

    String backImageName;
    Boolean isNewProfile;
    BusinessCardDatabase dbHelper;
    DateFormat dateFormat ;
    int scanCount = 0;
    LinearLayout backButtonLayout;
    TextView counterText;
    c_2 billingHelper;
    LinearLayout addNewGroupLayout;
    private Button addNewGroupButton;
    FrameLayout adFrameLayout;
    AdView adView;
    j_2 interstitialAd;
    MainActivity mainActivity;



    public String removeAdsProductId =  "bussinesscard.adsremove";
    private String adsRemoveLifetimeId = "bussinesscard.adsremoveforlifetime";
    String adsRemoveMonthlyId =  "bussinesscard.adsremovemonthly";
    String adsRemoveYearlyId =  "bussinesscard.adsremoveyearly";

    int profileId;
    /**
     * isOption4 follows the colleagues checkbox and isOption5 the VIP checkbox. All five stay null
     * until a stored group match or a click sets them, so readers must handle null as well as true
     * and false.
     */
    Boolean isOption4,isOption5,familyChecked,businessChecked,customerChecked;

    LinearLayout businessGroupLayout,addToGroupsLayout
            ,familyGroupLayout
            ,customerGroupLayout
            ,collegesGroupLayout
            ,vipGroupLayout;
    LinearLayout bottomContainer;
    ImageView  backPreview;
    CircleIndicator pageIndicator;

    private Button anniversaryCandidatesButton;
    private Button addressCandidatesButton;
    private Button jobTitleCandidatesButton;
    private Button addressButton;
    private Button cityField;
    private Button editButton;
    private Button deleteButton;
    private Button secondTypeButton;
    private Button exportButton;
    private Button actionButton;


    LinearLayout thirdNumberLayout,fourthNumberLayout, fifthNumberLayout,sixthNumberLayout;
    ImageView cardImage;
    private EditText nameField;
    private EditText firstNameField;
    private EditText companyField;
    private EditText phoneField;
    private EditText faxField;
    private EditText emailField;
    private EditText addressField;
    private EditText addressField2;
    private EditText websiteField;
    private EditText designationField;
    private EditText departmentField;
    private EditText emailTypeField;
    private EditText addressTypeField;
    private EditText jobTitleField;
    Spinner phoneTypeSpinner, otherPhoneTypeSpinner, addressSpinner,faxTypeSpinner , citySpinner , categorySpinner,
            categorySpinner2, fontSpinner , colorSpinner , emailSpinner, borderSpinner, alignSpinner;
    TextView nameText
            ,jobTitleText
            ,websiteText
            ,emailText2
            ,companyLabel
            ,emailText
            ,addressText
            ,anniversaryLabel
            ,jobText
            ,faxText
             ;
    TextView headerText;

    LinearLayout cameraLayout;
    private ViewPager cardPager;

ImageView cameraImage;

    LinearLayout addFieldsFloatingButton;
    LinearLayout nicknameLayout,
            anniversaryLayout;

    CheckBox familyCheckBox,
            businessCheckBox,
            colleaguesCheckBox,
            customerCheckBox,
            checkBox;


/**
 * Must run after the layout is inflated, because findViewById returns null before that. The view
 * lookups also come before any listener that uses them.
 */
public void initViews(){
    backSideText =(TextView) findViewById(R.id.to_add_back_side_of_card);

    saveButton = (Button) findViewById(R.id.save_button);
    rescanButton = (Button) findViewById(R.id.rescan_button);
    backButton = (Button) findViewById(R.id.exit_button);
    backScanButton = (Button) findViewById(R.id.contact_button);
    new ArrayList<>();

    phoneTypeSpinner = (Spinner) findViewById(R.id.phoneNumberTypesSpinner);
    otherPhoneTypeSpinner= (Spinner) findViewById(R.id.phoneNumberinfeildsTypesSpinner);
    citySpinner = findViewById(R.id.phoneNumberTypesSpinner_Second);
    categorySpinner = findViewById(R.id.phoneNumberinfeildsTypesSpinnerSecond);
    categorySpinner2 = findViewById(R.id.phoneNumberTypesSpinner_Third);
    fontSpinner = findViewById(R.id.phoneNumberinfeildsTypesSpinnerThird);
    colorSpinner = findViewById(R.id.phoneNumberTypesSpinner_Fourth);
    emailSpinner = findViewById(R.id.phoneNumberinfeildsTypesSpinnerFourth);
    addressSpinner= (Spinner) findViewById(R.id.phoneNumberTypesSpinner_fifth);
    faxTypeSpinner= (Spinner) findViewById(R.id.phoneNumberinfeildsTypesSpinnerFifth);
    borderSpinner= (Spinner) findViewById(R.id.phoneNumberTypesSpinner_Sixth);
    alignSpinner= (Spinner) findViewById(R.id.phoneNumberinfeildsTypesSpinnerSixth);
    // Pinned to Locale.ENGLISH so the formatted text does not change with the device locale. The
    // pattern has three spaces between the date and the time.
    dateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm", Locale.ENGLISH);
    backButtonLayout = (LinearLayout) findViewById(R.id.backButtonfrommain);
    counterText = findViewById(R.id.galleryopentext);
    addNewGroupLayout = (LinearLayout) findViewById(R.id.toaddNewGroupLayout) ;
    addNewGroupButton = (Button) findViewById(R.id.addNewGroup) ;
    adFrameLayout = findViewById(R.id.adframlayout);
    interstitialAd = new j_2(this);
    billingHelper = new c_2(this, billingPublicKey, this);
    // Ads are only shown while no ad-removal purchase or subscription is active
    if (billingHelper.C(removeAdsProductId) || billingHelper.C(adsRemoveLifetimeId) ||
            billingHelper.D(adsRemoveMonthlyId) || billingHelper.D(adsRemoveYearlyId)) {
        adFrameLayout.setVisibility(View.GONE);
        interstitialAd.e(null);
    }else {

        // The banner is created and loaded either way. Only the frame's visibility depends on the
        // elapsed-time check; if the check fails, the frame keeps whatever visibility the layout
        // gave it.
        if (isMoreThanTwoDaysSinceFirstDate()) {

            adFrameLayout.setVisibility(View.VISIBLE);
        }
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adFrameLayout.addView(adView);
        loadAd(adView);
        interstitialAd.e("YOUR_INTERSTITIAL_AD_UNIT_ID");

    }
    mainActivity = new MainActivity();

    addFieldsFloatingButton = (LinearLayout) findViewById(R.id.addnewFeildsFloatingButton);
    familyCheckBox = findViewById(R.id.checkboxfamily);
    businessCheckBox = findViewById(R.id.checkboxbusiness);
    checkBox = findViewById(R.id.checkboxvip);
    customerCheckBox = findViewById(R.id.checkboxcustomer);
    colleaguesCheckBox = findViewById(R.id.checkboxcollegues);
    if (getIntent() != null) {
        // A missing extra gives 0, and 0 means there is no stored profile to restore.
        profileId = getIntent().getIntExtra("idoFprofile", 0);
    }




    // Group state is read only for an existing profile, and dbHelper must already be assigned
    // here. The lookups take the id as a decimal string, so a profile id of 12 is queried as "12".
    if (profileId != 0) {

        if (dbHelper.isInFamilyGroup(String.valueOf(profileId))) {

            familyCheckBox.setChecked(true);
            familyChecked = true;
        }

        if (dbHelper.isInBusinessGroup(String.valueOf(profileId))) {

            businessCheckBox.setChecked(true);
            businessChecked = true;
        }

        if (dbHelper.isInColleaguesGroup(String.valueOf(profileId))) {

            colleaguesCheckBox.setChecked(true);
            isOption4 = true;
        }


        if (dbHelper.isInCustomerGroup(String.valueOf(profileId))) {

            customerCheckBox.setChecked(true);
            customerChecked = true;
        }


        if (dbHelper.isInVipGroup(String.valueOf(profileId))) {

            checkBox.setChecked(true);
            isOption5 = true;
        }


    }

    // Each checkbox listener copies the box's new checked state into its Boolean field. The
    // Booleans then hold the user's choices rather than only the stored groups.
    familyCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (familyCheckBox.isChecked()) {
                familyCheckBox.setChecked(true);
                familyChecked = true;

            } else {
                familyCheckBox.setChecked(false);
                familyChecked = false;
            }
        }
    });
    businessCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (businessCheckBox.isChecked()) {
                businessCheckBox.setChecked(true);
                businessChecked = true;

            } else {
                businessCheckBox.setChecked(false);
                businessChecked = false;
            }
        }
    });
    customerCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (customerCheckBox.isChecked()) {
                customerCheckBox.setChecked(true);
                customerChecked = true;

            } else {
                customerCheckBox.setChecked(false);
                customerChecked = false;
            }
        }
    });
    colleaguesCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (colleaguesCheckBox.isChecked()) {
                colleaguesCheckBox.setChecked(true);
                isOption4 = true;
            } else {
                colleaguesCheckBox.setChecked(false);
                isOption4 = false;
            }
        }
    });
    checkBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(true);
                isOption5 = true;

            } else {
                checkBox.setChecked(false);
                isOption5 = false;
            }
        }
    });

    businessGroupLayout = (LinearLayout) findViewById(R.id.addgroupbusiness);
    familyGroupLayout = (LinearLayout) findViewById(R.id.addgroupfamily);
    customerGroupLayout = (LinearLayout) findViewById(R.id.addgroupcustomer);
    collegesGroupLayout= (LinearLayout) findViewById(R.id.addgroupcollegues);
    vipGroupLayout = (LinearLayout) findViewById(R.id.addgroupvip);
    addToGroupsLayout = (LinearLayout) findViewById(R.id.addtogroupsbutton);
    nameText = findViewById(R.id.name_text);
    jobTitleText = findViewById(R.id.jobtitle_text);
    websiteText = findViewById(R.id.website_text);
    emailText2 = findViewById(R.id.email_text);
    companyLabel = findViewById(R.id.company_text);
    emailText = findViewById(R.id.phone_text);
    addressText = findViewById(R.id.address_text);
    anniversaryLabel = findViewById(R.id.anniversy_text);
    jobText = findViewById(R.id.nickname_text);
    faxText= findViewById(R.id.other_text);
    TextView othertextlabel3= findViewById(R.id.other_text_Third);
    TextView othertextlabel4= findViewById(R.id.fourth_text);
    TextView othertextlabel5= findViewById(R.id.fifth_text);
    TextView othertextlabel6= findViewById(R.id.sixth_text);
    LinearLayout  openQRscan = findViewById(R.id.open_qr_scan);
    LinearLayout  openCreateManually = findViewById(R.id.open_create_manually);
    LinearLayout  listofProfiles = findViewById(R.id.open_list_of_profiles);
    LinearLayout  openBcardScan = findViewById(R.id.open_b_card_scan);
    cameraImage =(ImageView) findViewById(R.id.to_capture_from_gallery);
        headerText = (TextView) findViewById(R.id.to_save_text);

    backPreview =(ImageView) findViewById(R.id.to_rescane_card);
        addContactImage = (ImageView) findViewById(R.id.to_addin_contact);
        LinearLayout websiteLayout = (LinearLayout) findViewById(R.id.website_layout);
        bottomContainer = (LinearLayout) findViewById(R.id.othernumber_layout);
        thirdNumberLayout = (LinearLayout) findViewById(R.id.thirdnumber_layout);

        fourthNumberLayout = (LinearLayout) findViewById(R.id.fourthnumber_layout);
        fifthNumberLayout = (LinearLayout) findViewById(R.id.fifthnumber_layout);
        sixthNumberLayout = (LinearLayout) findViewById(R.id.sixthnumber_layout);
        anniversaryLayout = (LinearLayout) findViewById(R.id.anniversary_layout);
        nicknameLayout= (LinearLayout) findViewById(R.id.nickname_layout);

        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        LinearLayout addFields = (LinearLayout) findViewById(R.id.add_fields);


        cameraLayout = (LinearLayout) findViewById(R.id.imagesliderlayout);
        cardPager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (CircleIndicator) findViewById(R.id.indicator);

        cardImage = (ImageView)  findViewById(R.id.input_cardimage);
        // Several field names differ from their view ids. firstNameField reads input_job_title and
        // faxField reads input_othernumber, and saveToContacts depends on these bindings.
        nameField = (EditText) findViewById(R.id.input_name);
        firstNameField = (EditText) findViewById(R.id.input_job_title);
        companyField = (EditText) findViewById(R.id.input_company);
        phoneField = (EditText) findViewById(R.id.input_telephone);
        emailField = (EditText) findViewById(R.id.input_email);
        websiteField = (EditText) findViewById(R.id.input_website);
        faxField = (EditText) findViewById(R.id.input_othernumber);
        designationField = (EditText) findViewById(R.id.input_Thirdnumber);
        departmentField = (EditText) findViewById(R.id.input_Fourthnumber);
        emailTypeField = (EditText) findViewById(R.id.input_Fifthnumber);
        addressTypeField = (EditText) findViewById(R.id.input_Sixthnumber);

        jobTitleField = (EditText) findViewById(R.id.input_nickname);
        addressField2 = (EditText) findViewById(R.id.input_anniversary);
        addressField = (EditText) findViewById(R.id.input_address);
        addressButton= (Button) findViewById(R.id.website_candidates_button);
        cityField= (Button) findViewById(R.id.nickname_candidates_button);
        anniversaryCandidatesButton= (Button) findViewById(R.id.anniversary_candidates_button);
        addressCandidatesButton = (Button) findViewById(R.id.address_candidates_button);
        deleteButton =(Button) findViewById(R.id.othernumber_candidates_button);
        secondTypeButton =(Button) findViewById(R.id.thirdnumber_candidates_button);
        editButton =(Button) findViewById(R.id.fourthnumber_candidates_button);
        exportButton =(Button) findViewById(R.id.fifthnumber_candidates_button);
        actionButton =(Button) findViewById(R.id.sixthnumber_candidates_button);
        nameCandidatesButton = (Button) findViewById(R.id.name_candidates_button);
        jobTitleCandidatesButton = (Button) findViewById(R.id.job_title_candidates_button);
        cameraButton = (Button) findViewById(R.id.company_candidates_button);
        galleryButton= (Button) findViewById(R.id.telephone_candidates_button);
        addButton = (Button) findViewById(R.id.email_candidates_button);


}
/**
 * Builds one batch with a raw contact first and then data rows that point back to it. accountInfo
 * must be non-null because equals is called on it. The literal "defaultValue" stores the contact
 * with null account type and name; any other value stores it under a "com.google" account with
 * that name.
 */
public void saveToContacts(String accountInfo){


    String displayName = nameField.getText().toString() ;
    String mobileNumber = phoneField.getText().toString() ;
    String homeNumber = faxField.getText().toString() ;
    String emailID = emailField.getText().toString() ;
    String company = companyField.getText().toString();
    // The job title is read from firstNameField, which is bound to input_job_title.
    String jobTitle = firstNameField.getText().toString();
    String address = addressField.getText().toString();

    ArrayList<ContentProviderOperation> contentProviderOperationList =
            new ArrayList<>();
    ContentProviderOperation.Builder builder= accountInfo.equals("defaultValue") ?
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).
                    withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,null).
                    withValue(ContactsContract.RawContacts.ACCOUNT_NAME,null):
ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).
    withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,"com.google").
    withValue(ContactsContract.RawContacts.ACCOUNT_NAME,accountInfo);
    // This raw contact insert must stay at index 0. Every data row below takes its RAW_CONTACT_ID
    // from back reference 0, so reordering would attach the rows to the wrong result.
    contentProviderOperationList.add(
            builder.build());


    // getText().toString() yields a String, so an empty field still adds a row with an empty
    // value.
    if(displayName != null) {

        contentProviderOperationList.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                        withValueBackReference(ContactsContract.CommonDataKinds.
                                StructuredName.RAW_CONTACT_ID,0).
                        withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                                CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).
                        withValue(ContactsContract.CommonDataKinds.StructuredName.
                                DISPLAY_NAME, displayName).
                        build()
        );
    }
    // Stored as the mobile number.
    if(mobileNumber != null) {
        contentProviderOperationList.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).


                        withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,0).
                        withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                                CommonDataKinds.Phone.CONTENT_ITEM_TYPE).
                        withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                mobileNumber).
                        withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).
                        build()
        );
    }
// The faxField text is saved as a second phone row of TYPE_HOME.
if(homeNumber != null){

    contentProviderOperationList.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(ContactsContract.CommonDataKinds.
                            Phone.RAW_CONTACT_ID,0).
                    withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                            CommonDataKinds.Phone.CONTENT_ITEM_TYPE).
                    withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            homeNumber).
                    withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME).
                    build()
    );
}
// The email is always stored as TYPE_WORK.
if(emailID != null) {

    contentProviderOperationList.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(ContactsContract.CommonDataKinds.
                            Email.RAW_CONTACT_ID,0).
                    withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                            CommonDataKinds.Email.CONTENT_ITEM_TYPE).
                    withValue(ContactsContract.CommonDataKinds.Email.DATA,
                            emailID).
                    withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK).
                    build()
    );
}

if(address != null){
    contentProviderOperationList.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(ContactsContract.CommonDataKinds.
                            StructuredPostal.RAW_CONTACT_ID,0).
                    withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.Data.DATA1).
                    withValue(ContactsContract.Data.DATA2, address).
                    build()
    );

}


    // Company and job title are written together in one Organization row. If either one is empty,
    // neither is saved.
    if(!(company.equals("") || jobTitle.equals(""))){
        contentProviderOperationList.add(
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.CommonDataKinds.
                                        Organization.RAW_CONTACT_ID,0)


                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                        CommonDataKinds.Organization.CONTENT_ITEM_TYPE)

                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                        .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                                ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                        .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, jobTitle)


                        .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                                ContactsContract.CommonDataKinds.Organization.TYPE_WORK)


                        .build());
    }

    // All rows go in a single applyBatch call. Any exception, including a SecurityException when
    // contact write permission is missing, is only printed, so the caller gets no sign of failure
    // and nothing is retried.
    try{

        getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                contentProviderOperationList);
    } catch (Exception e) {
        e.printStackTrace();
    }


}









}
