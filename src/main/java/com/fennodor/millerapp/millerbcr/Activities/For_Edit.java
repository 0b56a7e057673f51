/*
 * Shows an edit form for one saved business card and writes the edited values back to every store
 * that may hold it. onCreate reads the card's fields, row id and image path from the launching
 * intent, fills the inputs, shows the card image and hides the optional rows that are empty.
 * Tapping the save text calls updatecard, which reads the stored path and notes for that id and
 * then writes all fields to the profile database, five category tables and each existing group
 * table. Pressing back returns to ProfileViewActivity with the same id, while a save goes to
 * MainActivity.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.business.card.scanner.reader.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.GroupItem;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Screen state is kept in fields that initialize fills from the layout, so initialize must run
 * after setContentView and before any field is used.
 */
public class For_Edit extends AppCompatActivity {

    /**
     * Rows for the optional fields; onCreate hides each one whose value is empty.
     */
    LinearLayout website_layout, othernumber_layout, anniversary_layout, _nickname_layout, address_layout, add_more_feilds;


    private EditText nameInput, jobTitleInput, companyInput, telephoneInput, emailInput, websiteInput, anniversaryInput, nicknameInput, addressInput, othernumberInput;
    private Button nameCandidatesButton, jobTitleCandidatesButton,
            companyCandidatesButton, telephoneCandidatesButton, emailCandidatesButton, websiteCandidatesButton, anniversryCandidatesButton, nicknameCandidatesButton, addressCandidatesButton, othernumberCandidatesButton;
    static ByteArrayOutputStream fullstream, stream;


    String filePath;
    File file;

    private Button contactsButton;
    private static final int CONTACTS_PERMISSION = 5;
    private static final String[] paths = {"Add Field", "Website", "Nick Name", "Anniversary", "Address", "Other Number"};

    /**
     * Values copied from the intent extras, used only to prefill the inputs.
     */
    private String name, job_title, company, phone, email, website, anniverary, nickname, address, otherphone;
    private ContactCard profile;
    private Spinner namespinner;
    private ImageView cardimageinput;
    /**
     * Row id of the card being edited; it keys every update in updatecard and is sent back to
     * ProfileViewActivity on back.
     */
    int idForEdit;
    private ProfileDatabase profileDao;
    BusinessCardDatabase dBhelper;

    Boolean isedit= false;

    ImageView to_get_from_gallery,
            to_rescane_card,to_save_contact;

    TextView to_save_text;

    InterstitialAd interstitialAd;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initialize, because findViewById looks views up in
        // it.
        setContentView(R.layout.for_edit);

        initialize();

        // Both stores come from getInstance, so this screen uses the same database objects as the
        // rest of the app.
        dBhelper=BusinessCardDatabase.getInstance(For_Edit.this);
        profileDao= ProfileDatabase.getInstance(For_Edit.this);

        // Picking an image from the gallery is not offered while editing.
        to_get_from_gallery.setVisibility(View.GONE);

        // Each field comes from its own "profile…" extra key, and an absent key gives null.
        name = getIntent().getExtras().getString("profilename");
        job_title = getIntent().getExtras().getString("profilejobtitle");
        company = getIntent().getExtras().getString("profilecompany");
        phone = getIntent().getExtras().getString("profilephone");
        email = getIntent().getExtras().getString("profileemail");
        website = getIntent().getExtras().getString("profilewebsite");
        anniverary = getIntent().getExtras().getString("profileanniversary");
        nickname = getIntent().getExtras().getString("profilenickname");
        address = getIntent().getExtras().getString("profileaddress");
        otherphone = getIntent().getExtras().getString("profileothernumber");

        // A missing "profileid" extra gives 0, and that id is then used for every update.
        idForEdit = getIntent().getIntExtra("profileid",0);
        filePath = getIntent().getStringExtra("cardimage");

        // Without a "cardimage" extra the path is empty, and no image is shown.
        file = new File(filePath == null ? "" : filePath);
        // decodeFile returns null when nothing decodable is at the path, and the getWidth call
        // below then throws the NullPointerException that is caught.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        try
        {
            // Landscape card images are rotated to portrait for display
            if (bitmap.getWidth()>bitmap.getHeight())
            {
                Matrix mat = new Matrix();
                // For example, a 1000×600 bitmap rotated by 90 degrees becomes 600×1000, which
                // fits the portrait image view.
                mat.postRotate(90);

                Bitmap bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                // The original bitmap is released right after the rotated copy is made, so only
                // the copy stays in memory.
                bitmap.recycle();

                cardimageinput.setImageBitmap(bMapRotate);
            }
            else
            {
                cardimageinput.setImageBitmap(bitmap);
            }
        } catch (NullPointerException ex){
            // The exception is only logged, so the screen still opens, just without an image.
            ex.printStackTrace();
        }

        // Candidate buttons serve no purpose on this screen, so they are hidden but still keep
        // their space in the layout.
        nameCandidatesButton.setVisibility(View.INVISIBLE);
        jobTitleCandidatesButton.setVisibility(View.INVISIBLE);
        companyCandidatesButton.setVisibility(View.INVISIBLE);
        telephoneCandidatesButton.setVisibility(View.INVISIBLE);
        emailCandidatesButton.setVisibility(View.INVISIBLE);

        othernumberCandidatesButton.setVisibility(View.INVISIBLE);
        addressCandidatesButton.setVisibility(View.INVISIBLE);
        anniversryCandidatesButton.setVisibility(View.INVISIBLE);
        nicknameCandidatesButton.setVisibility(View.INVISIBLE);
        addressCandidatesButton.setVisibility(View.INVISIBLE);

        nameInput.setText(name);
        jobTitleInput.setText(job_title);
        companyInput.setText(company);
        telephoneInput.setText(phone);
        emailInput.setText(email);
        websiteInput.setText(website);
        anniversaryInput.setText(anniverary);
        nicknameInput.setText(nickname);
        addressInput.setText(address);
        othernumberInput.setText(otherphone);

        // matches("") treats the empty string as a regex, which matches only empty text, so only
        // empty fields lose their row.
        if (websiteInput.getText().toString().matches(""))
        {
            website_layout.setVisibility(View.GONE);
        }
        if (anniversaryInput.getText().toString().matches(""))
        {
            anniversary_layout.setVisibility(View.GONE);
        }
        if (nicknameInput.getText().toString().matches(""))
        {
            _nickname_layout.setVisibility(View.GONE);
        }
        if (addressInput.getText().toString().matches(""))
        {
            address_layout.setVisibility(View.GONE);
        }
        if (othernumberInput.getText().toString().matches(""))
        {
            othernumber_layout.setVisibility(View.GONE);
        }

        // Saving is triggered by the save text; updatecard does all the writing and then leaves
        // the screen.
        to_save_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatecard();
            }
        });

    }


    @Override
    public void onBackPressed()
    {
        // The static flag is set before the start so that ProfileViewActivity can read it when it
        // opens.
        ProfileViewActivity.back_to_listview = true;
        // super.onBackPressed is not called, so this activity is not finished here, and a new
        // ProfileViewActivity is started for the same card instead.
        Intent newintent = new Intent (this, ProfileViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        newintent.putExtra("idvalue", idForEdit);
        startActivity(newintent);
    }

    /**
     * Looks up every view this screen uses and casts it to its widget type; a wrong id or type in
     * the layout fails here with an exception.
     */
    public void initialize()
    {
        to_get_from_gallery = (ImageView) findViewById(R.id.to_capture_from_gallery);
        to_save_text= (TextView) findViewById(R.id.to_save_text);
        to_rescane_card = (ImageView) findViewById(R.id.to_rescane_card);
        to_save_contact = (ImageView) findViewById(R.id.to_addin_contact);
        website_layout = (LinearLayout) findViewById(R.id.website_layout);
        othernumber_layout = (LinearLayout) findViewById(R.id.othernumber_layout);
        anniversary_layout = (LinearLayout) findViewById(R.id.anniversary_layout);
        _nickname_layout = (LinearLayout) findViewById(R.id.nickname_layout);
        address_layout = (LinearLayout) findViewById(R.id.address_layout);
        add_more_feilds = (LinearLayout) findViewById(R.id.add_fields);
        cardimageinput = (ImageView) findViewById(R.id.input_cardimage);
        nameInput = (EditText) findViewById(R.id.input_name);
        jobTitleInput = (EditText) findViewById(R.id.input_job_title);

        companyInput = (EditText) findViewById(R.id.input_company);
        telephoneInput = (EditText) findViewById(R.id.input_telephone);
        emailInput = (EditText) findViewById(R.id.input_email);
        websiteInput = (EditText) findViewById(R.id.input_website);
        othernumberInput = (EditText) findViewById(R.id.input_othernumber);
        nicknameInput = (EditText) findViewById(R.id.input_nickname);
        anniversaryInput = (EditText) findViewById(R.id.input_anniversary);
        addressInput = (EditText) findViewById(R.id.input_address);


        websiteCandidatesButton = (Button) findViewById(R.id.website_candidates_button);
        nicknameCandidatesButton = (Button) findViewById(R.id.nickname_candidates_button);
        anniversryCandidatesButton = (Button) findViewById(R.id.anniversary_candidates_button);
        addressCandidatesButton = (Button) findViewById(R.id.address_candidates_button);
        othernumberCandidatesButton = (Button) findViewById(R.id.othernumber_candidates_button);


        nameCandidatesButton = (Button) findViewById(R.id.name_candidates_button);
        jobTitleCandidatesButton = (Button) findViewById(R.id.job_title_candidates_button);
        companyCandidatesButton = (Button) findViewById(R.id.company_candidates_button);
        telephoneCandidatesButton = (Button) findViewById(R.id.telephone_candidates_button);
        emailCandidatesButton = (Button) findViewById(R.id.email_candidates_button);

    }


    /**
     * Collects the text of all ten inputs, writes it to each store keyed by idForEdit, then shows
     * a toast and opens MainActivity.
     */
    public void updatecard()
    {

        String editNameString, editAddressString, edittelephoneString,
                editJobtitileString, editCompanyString, editemailString,
                editwebsiteString, editAnniversryString, editNicknameString, editOthernumberString;



        // Values are read once here, so every store below gets the same snapshot of the form.
        editNameString= nameInput.getText().toString();
        editJobtitileString= jobTitleInput.getText().toString();
        editCompanyString= companyInput.getText().toString();
        edittelephoneString= telephoneInput.getText().toString();
        editemailString= emailInput.getText().toString();
        editwebsiteString= websiteInput.getText().toString();
        editAnniversryString= anniversaryInput.getText().toString();
        editNicknameString= nicknameInput.getText().toString();
        editAddressString= addressInput.getText().toString();
        editOthernumberString= othernumberInput.getText().toString();


        // The stored image path and notes are written back unchanged.
        ContactCard stored = profileDao.getCard(idForEdit);
        // The path and notes are read from the profile store before any write, so the later calls
        // reuse the values stored before this save.
        String path = stored.getImagepath(), notes = stored.getProfileNotes();

        // All six calls take the arguments in the same order: name, job title, company, phone,
        // email, website, anniversary, nickname, address, other number, path, notes. A change to
        // one signature must be made in all of them.
        profileDao.updateProfile(idForEdit, editNameString,
                editJobtitileString, editCompanyString, edittelephoneString,
                editemailString, editwebsiteString, editAnniversryString,
                editNicknameString, editAddressString, editOthernumberString, path, notes);


        // The category tables are updated one after another with the same id, with no transaction
        // linking them.
        dBhelper.updateFamilyContactFields(idForEdit,editNameString,
                editJobtitileString, editCompanyString, edittelephoneString,
                editemailString, editwebsiteString, editAnniversryString,
                editNicknameString, editAddressString, editOthernumberString, path, notes);

        dBhelper.updateBusinessContactFields(idForEdit,editNameString,
                editJobtitileString, editCompanyString, edittelephoneString,
                editemailString, editwebsiteString, editAnniversryString,
                editNicknameString, editAddressString, editOthernumberString, path, notes);

        dBhelper.updateVipContactFields(idForEdit,editNameString,
                editJobtitileString, editCompanyString, edittelephoneString,
                editemailString, editwebsiteString, editAnniversryString,
                editNicknameString, editAddressString, editOthernumberString, path, notes);

        dBhelper.updateCustomerContactFields(idForEdit,editNameString,
                editJobtitileString, editCompanyString, edittelephoneString,
                editemailString, editwebsiteString, editAnniversryString,
                editNicknameString, editAddressString, editOthernumberString, path, notes);

        dBhelper.updateCollegeContactFields(idForEdit,editNameString,
                editJobtitileString, editCompanyString, edittelephoneString,
                editemailString, editwebsiteString, editAnniversryString,
                editNicknameString, editAddressString, editOthernumberString, path, notes);

        // The user's groups holding the card get the same values.
        for (GroupItem group : dBhelper.getAllGroups()) {
            // Only names containing a space are cleaned up. For example, "My Clients!" becomes
            // "MyClients" and then "myclientsbcsnewgroup". A name with no space, such as "Team-A",
            // is used as it stands and becomes "team-abcsnewgroup".
            String table = group.getGroupname().contains(" ") ? group.getGroupname().trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "") : group.getGroupname();
            // Groups whose derived table is not present are skipped rather than causing an error.
            if (dBhelper.tableExists(table.toLowerCase() + "bcsnewgroup")) {
                dBhelper.updateContactFieldsInTable(idForEdit, table.toLowerCase() + "bcsnewgroup", editNameString,
                        editJobtitileString, editCompanyString, edittelephoneString,
                        editemailString, editwebsiteString, editAnniversryString,
                        editNicknameString, editAddressString, editOthernumberString, path, notes);
            }
        }

        Toast.makeText(For_Edit.this, "Data Updated", Toast.LENGTH_LONG).show();

        // NEW_TASK is set on the intent, and this activity is not finished after the start.
        Intent newintent = new Intent (this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(newintent);
    }


}
