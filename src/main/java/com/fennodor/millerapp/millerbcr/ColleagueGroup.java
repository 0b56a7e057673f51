/*
 * Shows one colleague-group profile, loaded from DBhelper by an integer ID passed in the launching
 * intent, and turns its fields into call, SMS, mail, share and add-to-contacts actions. onCreate
 * sets up the toolbar and ads, loads the profile, fills the text views and hides rows whose text
 * is empty. It then posts a short-delayed task that decodes the card image, turns landscape images
 * upright and puts the result in the card views. The options menu offers delete and share; delete,
 * back and the return button all lead to ProfileListActivity. Ads are shown or loaded only when
 * the purchase check through MainActivity fails.
 */
package com.fennodor.millerapp.millerbcr;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jackandphantom.blurimage.BlurImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ColleagueGroup extends AppCompatActivity {
    //profile data fields
    private String name;
    private String email;
    private String company;
    private String postal;
    private String job_title;
    private String phone;
    Button customergroup,familygroup,businessgroup,vipgroup,colleaguegroup;
    /**
     * Intent extra key under which the caller passes the integer profile ID; loadProfile reads it
     * with a default of -1.
     */
    public static final String PROFILE_ID_KEY = "profile_id_key";
    public static final String PROFILE_DATA_KEY = "profile_data_key";
    /**
     * imagefile, imagePAth, byteArray and profileListActivity are static, so they belong to the
     * class and a later instance overwrites the values an earlier one set.
     */
    static File imagefile;
    private List<String> profile_data = new ArrayList<>();
    private Button create_new_group;
    private Button addtogroup;
    /**
     * Multiplied by 100 when the image task is posted, so the value 1 gives a delay of 100 ms.
     */
    int secondsDelayed = 1;
    ImageView cardimage;
    private TextView textViewName;
    private TextView textViewJobTitle;
    private TextView textViewCompany;
    private TextView textViewTelephone;
    private TextView textViewEmail;
    private TextView textVieWebsite;
    private TextView textViewAddress;
    private TextView textViewAnniversary;
    private TextView textViewNickName;
    private TextView textViewOtherNumber;
    /**
     * bp holds the decoded card image, replaced by its rotated copy for landscape images; it stays
     * null until the delayed task in onCreate succeeds, and the full-card dialogs show whatever it
     * holds when tapped.
     */
    Bitmap bp,bpf;
    ImageView tocall_contact,tosms_contact,tomail_contact,rounded_image;
    ImageView tocallsecond,tomessagesecond;
    static byte[] b;
    ByteArrayOutputStream stream;
    RelativeLayout other_phone,addtofolwinggroup,aniversay_layout;
    RelativeLayout to_add_contacts;
    RelativeLayout toshare_contact;
    RelativeLayout website_layout,nickname_layout,address_layout;
    EditText add_group_text;
    ImageView fullcardimage;
    static String imagePAth;
    static byte[] byteArray;
    ScrollView contact_view;
    int idprofileEdit;
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can look items up again; null until
     * the menu has been created.
     */
    Menu menu;
    // layout elements
    private Button returnToListButton;
    // will hold the profile information
    Profile profile;
    DBhelper dBhelper;
    static ProfileListActivity profileListActivity;
    // a way to handle data access to storage
    private ProfileDao profileDao;
    byte[] bf;
    Boolean profileedit=false;
    //request id for contacts permissions
    private static final int contacts_permission=5;
    /**
     * Given an ad unit and a request in onCreate only when the purchase check fails, and shown
     * before each contact insert in that same case.
     */
    InterstitialAd interstitialAd ;
    AdView adView ;

    /**
     * Builds the screen in a fixed order: toolbar, ads, database helper, then the profile. Views
     * other than the return and save buttons are looked up only when the profile loads, so after a
     * failed load fields such as to_add_contacts stay null and the user sees only the alert that
     * leads back to the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile__group_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Colleagues Group");

        profileListActivity = new ProfileListActivity();

        // Ad
        adView =findViewById(R.id.ad_View);
        interstitialAd= new InterstitialAd(this);


        // When MainActivity.bp.isPurchased(MainActivity.productID) is true the banner is hidden
        // and the interstitial gets no ad unit and no request; otherwise both are loaded.
        if (MainActivity.bp.isPurchased(MainActivity.productID)) {
            adView.setVisibility(View.GONE);
            interstitialAd.setAdUnitId(null);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }


        // The helper must be set before loadProfile, which reads through dBhelper; a null result
        // means either no ID was passed or the lookup threw.
        dBhelper = DBhelper.getInstance(this);
        profile = loadProfile();
        if(profile == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.profile_creator_alert_read_fail);
            builder.setPositiveButton(R.string.profile_viewer_return_to_list_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    returnToList();
                }
            });
            builder.show();
        }else {
            tocallsecond = (ImageView) findViewById(R.id.to_call_secondry);
            tomessagesecond = (ImageView) findViewById(R.id.to_sms_secondry);
            to_add_contacts = (RelativeLayout) findViewById(R.id.add_contact);
            rounded_image = (ImageView) findViewById(R.id.roundedImageView);
            website_layout = (RelativeLayout) findViewById(R.id.website_layout);
            address_layout = (RelativeLayout) findViewById(R.id.address_layout);
            nickname_layout = (RelativeLayout) findViewById(R.id.nickname_layout);
            other_phone = (RelativeLayout) findViewById(R.id.secondry_phone_layout);
            aniversay_layout = (RelativeLayout) findViewById(R.id.anniversy_layout);
            familygroup = (Button) findViewById(R.id.family_new_group);
            businessgroup = (Button) findViewById(R.id.business_new_group);
            vipgroup = (Button) findViewById(R.id.vip_new_group);
            colleaguegroup = (Button) findViewById(R.id.colleagues_new_group);
            customergroup = (Button) findViewById(R.id.customer_new_group);
            contact_view = (ScrollView) findViewById(R.id.contact_view);
            addtofolwinggroup = (RelativeLayout) findViewById(R.id.add_to_following);
            create_new_group = (Button) findViewById(R.id.create_new_group);
            addtogroup = (Button) findViewById(R.id.addgroup_button);
            tocall_contact = (ImageView) findViewById(R.id.to_call);
            tosms_contact = (ImageView) findViewById(R.id.to_sms);
            tomail_contact = (ImageView) findViewById(R.id.to_mail);
            toshare_contact = (RelativeLayout) findViewById(R.id.share_contact);
            cardimage = (ImageView) findViewById(R.id.user_cardimage);
            textViewName = (TextView) findViewById(R.id.text_view_name);
            textViewJobTitle = (TextView) findViewById(R.id.text_view_job_title);
            textViewCompany = (TextView) findViewById(R.id.text_view_company);
            textViewTelephone = (TextView) findViewById(R.id.text_view_telephone);
            textViewEmail = (TextView) findViewById(R.id.text_view_email);
            textVieWebsite = (TextView) findViewById(R.id.text_view_website);
            textViewAddress = (TextView) findViewById(R.id.text_view_address);
            textViewAnniversary = (TextView) findViewById(R.id.text_view_job_aniversay);
            textViewNickName = (TextView) findViewById(R.id.text_view_nickname);
            textViewOtherNumber = (TextView) findViewById(R.id.text_view_telephone_secondry);
            textViewName.setText(profile.getName());
            textViewJobTitle.setText(profile.getJobTitle());
            textViewCompany.setText(profile.getCompany());
            textViewTelephone.setText(profile.getPrimaryContactNumber());
            textViewEmail.setText(profile.getEmail());
            textVieWebsite.setText(profile.getWebsite());
            textViewAnniversary.setText(profile.getAnniversary());
            textViewAddress.setText(profile.getAddress());
            textViewOtherNumber.setText(profile.getOthernumber());
            textViewNickName.setText(profile.getNickname());

            // matches("") tests the whole text against an empty pattern, so it is true only for an
            // empty string: a website of "" hides its row, while " " keeps it visible. The same
            // test hides the anniversary, nickname, address and second-phone rows.
            if (textVieWebsite.getText().toString().matches("")) {
                website_layout.setVisibility(View.GONE);
            }
            if (textViewAnniversary.getText().toString().matches("")) {
                aniversay_layout.setVisibility(View.GONE);
            }
            if (textViewNickName.getText().toString().matches("")) {
                nickname_layout.setVisibility(View.GONE);
            }
            if (textViewAddress.getText().toString().matches("")) {
                address_layout.setVisibility(View.GONE);
            }
            if (textViewOtherNumber.getText().toString().matches("")) {
                other_phone.setVisibility(View.GONE);
            }
            // byteArray is copied here, before the delayed task writes into stream, so it holds
            // zero bytes.
            stream = new ByteArrayOutputStream();
            byteArray = stream.toByteArray();

            // Posted to the main thread's handler, the image task runs about 100 ms later
            // (secondsDelayed 1 times 100), after onCreate has returned; it exits without changes
            // when the profile has no image path or the file cannot be decoded, leaving bp null.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imagePAth = profile.getImagepath();
                    if (imagePAth == null) return;

                    imagefile = new File(imagePAth);
                    bp = BitmapFactory.decodeFile(imagefile.getAbsolutePath());
                    if (bp == null) return;
                    bp.compress(Bitmap.CompressFormat.JPEG, 0, stream);

                    // Landscape images are turned 90 degrees so the card fits the portrait views:
                    // a 1600x900 bitmap becomes 900x1600. Square and portrait images are shown as
                    // decoded.
                    if (bp.getWidth() > bp.getHeight()) {
                        Matrix mat = new Matrix();
                        mat.postRotate(90);
                        Bitmap bMapRotate = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), mat, true);
                        // The original is recycled only after createBitmap has made the rotated
                        // copy, and bp is repointed to that copy.
                        bp.recycle();
                        bp = bMapRotate;

                        // BlurImage is given the bitmap with intensity 10 and Async(true),
                        // targeting cardimage; the same bitmap is also set directly on cardimage
                        // and rounded_image just below.
                        BlurImage.with(getApplicationContext()).
                                load(bMapRotate)
                                .intensity(10)
                                .Async(true)
                                .into(cardimage);

                        cardimage.setImageBitmap(bMapRotate);
                        rounded_image.setImageBitmap(bMapRotate);


                    } else {
                        BlurImage.with(getApplicationContext()).
                                load(bp)
                                .intensity(10)
                                .Async(true)
                                .into(cardimage);
                    }
                    // Runs for both branches; after a rotation bp already points at the rotated
                    // copy, so these calls repeat the ones above with the same bitmap.
                    cardimage.setImageBitmap(bp);
                    rounded_image.setImageBitmap(bp);
                }
            }, secondsDelayed * 100);
            // Sends to the address shown in the view, using the message/rfc822 type so the chooser
            // lists mail apps; clicktomail does the same.
            tomail_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{textViewEmail.getText().toString()});
                    startActivity(Intent.createChooser(i, "Send mail..."));

                }
            });
            // ACTION_DIAL only fills the dialer with the tel: number and the user still places the
            // call, so no call permission is needed.
            tocall_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = textViewTelephone.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                            "tel", phone, null));
                    startActivity(intent);
                }
            });
            // An sms: URI with ACTION_VIEW opens a messaging app addressed to the primary number.
            tosms_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = textViewTelephone.getText().toString();
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.fromParts(
                            "sms", number, null));
                    startActivity(intent);
                }
            });
            // Shares name, job title, company, telephone and email as plain text read from the
            // views; unlike the menu share it adds no app line.
            toshare_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = textViewName.getText().toString();
                    String jobtitle = textViewJobTitle.getText().toString();
                    String company = textViewCompany.getText().toString();
                    String telephone = textViewTelephone.getText().toString();
                    String email = textViewEmail.getText().toString();
                    String titleAndContent = "Name:   " + name + "\n" + "Job Titile:   " + jobtitle + "\n" + "Company:   " + company + "\n" + "Telephone:   " + telephone + "\n" + "Email:   " + email;
                    Intent sendIntent = new Intent();
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                    startActivity(sendIntent);
                }
            });
            // The second-number buttons mirror the primary ones but read textViewOtherNumber,
            // whose row is hidden when that number is empty.
            tomessagesecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = textViewOtherNumber.getText().toString();
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.fromParts(
                            "sms", number, null));
                    startActivity(intent);
                }
            });
            tocallsecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = textViewOtherNumber.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                            "tel", phone, null));
                    startActivity(intent);
                }
            });

            // Tapping either image opens a dialog with the full card; a fresh dialog view is
            // inflated on each tap, and its cancel button closes only that dialog.
            rounded_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View deleteDialogView = LayoutInflater.from(ColleagueGroup.this)
                            .inflate(R.layout.dialoge_for_fullcard, null);
                    final ImageView fullacardimage = (ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);
                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(ColleagueGroup.this).create();
                    deleteDialog.setView(deleteDialogView);

                    Button cancleBTN = (Button) deleteDialogView.findViewById(R.id.cancelfullcard);
                    cancleBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            deleteDialog.cancel();
                        }
                    });

                    deleteDialog.show();
                }
            });
            cardimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View deleteDialogView = LayoutInflater.from(ColleagueGroup.this)
                            .inflate(R.layout.dialoge_for_fullcard, null);
                    final ImageView fullacardimage = (ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);
                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(ColleagueGroup.this).create();
                    deleteDialog.setView(deleteDialogView);

                    Button cancleBTN = (Button) deleteDialogView.findViewById(R.id.cancelfullcard);
                    cancleBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            deleteDialog.cancel();
                        }
                    });

                    deleteDialog.show();
                }
            });

        }
        // return to list activity
        returnToListButton = (Button) findViewById(R.id.return_to_list_button);
        // Set up outside the profile check, so the user can leave even when loading failed.
        returnToListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToList();
            }
        });

        // Both save controls show the interstitial first when the purchase check fails, then start
        // the contact insert either way.
        Button contactsave = (Button) findViewById(R.id.contact_button);
        contactsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(MainActivity.bp.isPurchased(MainActivity.productID))) {
                    interstitialAd.show();
                }
                    startContactsActivityIntent();
            }
        });
        // to_add_contacts is only looked up when the profile loaded, so the null check keeps a
        // failed load from throwing here.
        if (to_add_contacts != null) to_add_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!(MainActivity.bp.isPurchased(MainActivity.productID))) {
                    interstitialAd.show();
                }
                    startContactsActivityIntent();
            }
        });



    }

    /**
     * Hides the group and edit items of the options menu for this screen; the menu is stored so
     * later handlers can find items again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options, menu);
        this.menu = menu;
        MenuItem Menu_open = menu.findItem(R.id.nav_group);
        MenuItem Menu_edit = menu.findItem(R.id.nav_edit);
        Menu_open.setVisible(false);
        Menu_edit.setVisible(false);
        return true;
    }

    /**
     * Returns true for the handled items and defers any other ID to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.nav_group:
                menu.findItem(R.id.nav_group).setVisible(false);

                break;
             // Deletes the colleague entry for this profile's ID, raises
             // ProfileListActivity.colleguegroupopen as onBackPressed does, and opens the list
             // screen; this activity is not finished here.
             case R.id.nav_delete:
                 dBhelper.deleteprofile_colleague(profile.getId());
                ProfileListActivity.colleguegroupopen = true;
                Intent intent = new Intent(this, ProfileListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // Reads the values from the text views, so it shares what is shown; the text adds an
            // app line after the email.
            case R.id.nav_share_contact:
                String name = textViewName.getText().toString();
                String jobtitle = textViewJobTitle.getText().toString();
                String company = textViewCompany.getText().toString();
                String telephone = textViewTelephone.getText().toString();
                String email = textViewEmail.getText().toString();
                String applink = "Hey, download this app!= https://play.google.com/store/apps/details?id=com.example.cardscanner";
                String titleAndContent = "Name: " + name + "\n"
                        + " Job Titile: " + jobtitle + "\n"
                        + " Company:" + company + "\n"
                        + " Telephone:" + telephone + "\n"
                        + " Email:" + email + "\n"
                        + " App:" + applink;
                Intent sendIntent = new Intent();
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                startActivity(sendIntent);
                break;
               default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    // Requests for permission and write into contacts app
    public void startContactsActivityIntent() {
        // When WRITE_CONTACTS is not granted (checkSelfPermission returns something other than
        // PERMISSION_GRANTED, which is 0) the method only asks for it and inserts nothing on that
        // call. Once granted, the insert intent is started only if some app can resolve it,
        // pre-filled with name, email, phone, company and job title from the views.
        String permission = Manifest.permission.WRITE_CONTACTS;
        Intent contactsIntent = new Intent(Intent.ACTION_INSERT);
        contactsIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        if (ContextCompat.checkSelfPermission(this, permission) != 0) {
            String[] permissionArr = {permission};

            ActivityCompat.requestPermissions(this, permissionArr, contacts_permission);
        } else {
            // check whether contacts intent can be done
            if (contactsIntent.resolveActivity(getPackageManager()) != null) {
                contactsIntent.putExtra(ContactsContract.Intents.Insert.NAME, textViewName.getText().toString());
                contactsIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, textViewEmail.getText().toString());
                contactsIntent.putExtra(ContactsContract.Intents.Insert.PHONE, textViewTelephone.getText().toString());
                contactsIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, textViewCompany.getText().toString());
                contactsIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, textViewJobTitle.getText().toString());
                startActivity(contactsIntent);
            }
        }
    }

    /**
     * Simply return to ProfileListActivity
     *
     */
    private void returnToList() {
        // Starts the list and finishes this screen so back does not return here; unlike
        // onBackPressed it leaves the group flag unchanged.
        Intent intent = new Intent(this, ProfileListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the colleague profile whose ID was passed along via the intent.
     */
    private Profile loadProfile() {
        Profile profile = null;
        try{
            // A missing extra yields -1, which is logged and leaves profile null; any exception
            // from the lookup is logged with its stack trace and also yields null, which onCreate
            // turns into the read-failure alert.
            int profileId = getIntent().getIntExtra(PROFILE_ID_KEY, -1);


            if(profileId < 0){
                Log.d(ColleagueGroup.class.getName(), "Profile ID is not passed on from the previous activity");
            }else{

                profile = dBhelper.load_colleague(profileId);

            }


        }catch(Exception e){
            Log.e(ColleagueGroup.class.getName(), "Failed to load profile!");
            Log.e(ColleagueGroup.class.getName(), Log.getStackTraceString(e));
        }
        return profile;
    }



    /**
     * Public and taking a View, so it has the form of a layout onClick handler; it does the same
     * as the mail button listener.
     */
    public void clicktomail(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{textViewEmail.getText().toString()});
        startActivity(Intent.createChooser(i, "Send mail..."));

    }

    /**
     * Opens the dialer with the primary number as shown in its view.
     */
    public void clicktocall(View view) {
        String phone = textViewTelephone.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                "tel", phone, null));
        startActivity(intent);
    }

    /**
     * Opens the dialer with the second number as shown in its view.
     */
    public void clicktocall_second(View view) {
        String phone = textViewOtherNumber.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                "tel", phone, null));
        startActivity(intent);
    }

    /**
     * Raises ProfileListActivity.colleguegroupopen before starting the list, then finishes this
     * screen in place of the default back behavior.
     */
    @Override
    public void onBackPressed() {
        ProfileListActivity.colleguegroupopen=true;
        Intent intent = new Intent(this, ProfileListActivity.class);
        startActivity(intent);
        finish();
    }



}
