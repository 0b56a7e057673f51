/*
 * Shows one saved business card from the VIP group. onCreate reads a profile id from the launching
 * Intent, loads the record through DBhelper, fills the text views and, after a short delay,
 * decodes the card image from its stored file path. Rows whose optional fields are empty are
 * hidden. The icons and the menu turn the displayed text into dial, SMS, email, share and
 * add-contact Intents, so those actions use what the TextViews show rather than the Profile
 * object. When loading fails, an alert offers the way back to the list and the detail views stay
 * unbound.
 */
package com.fennodor.millerapp.millerbcr;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class VipGroup extends AppCompatActivity {
    EditText add_group_text;

    /**
     * Request code passed to requestPermissions for the contacts write permission; the value only
     * tells this request apart from others in a permission result.
     */
    private static final int CONTACTS_PERMISSION = 5;
    /**
     * Intent extra read by loadProfile. Senders must put an int, since getIntExtra falls back to
     * -1 for a missing or differently typed extra.
     */
    public static final String PROFILE_ID_KEY = "profile_id_key";
    public static final String PROFILE_DATA_KEY = "profile_data_key";
    AdView adView;
    /**
     * Static, so it is shared by every instance and outlives the activity; onCreate sets it from
     * the still-empty stream.
     */
    static byte[] byteArray;
    private TextView textViewName,textVieWebsite;
    private TextView textViewJobTitle;
    private TextView textViewCompany;
    private TextView textViewTelephone;
    private TextView textViewEmail;

    private TextView textViewNickName,textViewOtherNumber,textViewAnniversary,textViewAddress;
    private String name;
    private String job_title;
    private String company;
    private String phone;
    private String email;
    private String postal;
    int idprofileEdit;
    private Button create_new_group,addtogroup;
    private ProfileDao profileDao;
    private Button returnToListButton;
    ScrollView contact_view;

    static ProfileListActivity profileListActivity;
    ImageView cardimage;
    ImageView fullcardimage,rounded_image;
    ImageView tomail_contact,tosms_contact,tocallsecond,tomessagesecond,tocall_contact;
    ByteArrayOutputStream stream;
    static byte[] bytes;
    DBhelper dBhelper;
    Profile profile;
    InterstitialAd interstitialAd;
    Boolean profileedit = false;
    RelativeLayout toshare_contact,to_add_contacts;
    RelativeLayout addtofolwinggroup,nickname_layout,address_layout,aniversay_layout,website_layout,other_phone;
    Button familygroup, businessgroup, vipgroup, colleaguegroup, customergroup;
    /**
     * bp holds the bitmap currently shown, replaced by the rotated copy for landscape images. The
     * full-card dialogs read it at click time, so it is null until the delayed decode has run, or
     * if that decode fails.
     */
    Bitmap bpf,bp;
    byte []bf;
    /**
     * Static fields overwritten by each delayed decode, whichever instance runs it.
     */
    static File imagefile;
    static  String imagePAth;
    Menu menu;
    /**
     * Multiplier for the delayed image decode: 1 * 100 gives 100 milliseconds, not seconds.
     */
    int secondsDelayed = 1;
    private List<String> profile_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // using toolbar as ActionBar
        setContentView(R.layout.activity_profile__group_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView textview = findViewById(R.id.toolbar_title);
        textview.setText("Vip Group");
        profileListActivity = new ProfileListActivity();

        setSupportActionBar(toolbar);

        adView = (AdView) findViewById(R.id.ad_View);
        interstitialAd =new InterstitialAd(this);

        // When the purchase check for MainActivity.productID is true, the banner is hidden and no
        // interstitial is requested. Otherwise both ads are loaded here, so the interstitial can
        // be ready when a contact button is tapped later.
        if (MainActivity.bp.isPurchased(MainActivity.productID)) {
            adView.setVisibility(View.GONE);
            interstitialAd.setAdUnitId(null);
        }else {

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }



        // Must be obtained before loadProfile, which reads dBhelper.
        dBhelper = DBhelper.getInstance(this);

        // loadProfile returns null when the id extra is missing or loading throws. In that case
        // only the alert is shown, and none of the views or listeners in the else branch are set
        // up.
        profile = loadProfile();
        if (profile == null) {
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
            tocallsecond = (ImageView)findViewById(R.id.to_call_secondry);
            tomessagesecond = (ImageView)findViewById(R.id.to_sms_secondry);
            to_add_contacts = (RelativeLayout)findViewById(R.id.add_contact);
            rounded_image = (ImageView)findViewById(R.id.roundedImageView);
            website_layout =(RelativeLayout)findViewById(R.id.website_layout);
            address_layout =(RelativeLayout)findViewById(R.id.address_layout);
            nickname_layout =(RelativeLayout)findViewById(R.id.nickname_layout);
            other_phone =(RelativeLayout)findViewById(R.id.secondry_phone_layout);
            aniversay_layout =(RelativeLayout)findViewById(R.id.anniversy_layout);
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
            textVieWebsite =(TextView)findViewById(R.id.text_view_website);
            textViewAddress =(TextView)findViewById(R.id.text_view_address);
            textViewAnniversary =(TextView)findViewById(R.id.text_view_job_aniversay);
            textViewNickName =(TextView)findViewById(R.id.text_view_nickname);
            textViewOtherNumber =(TextView)findViewById(R.id.text_view_telephone_secondry);
            // TextView.setText shows null as empty text, so missing optional fields end up as ""
            // and are hidden by the checks below.
            textVieWebsite.setText(profile.getWebsite());
            textViewAnniversary.setText(profile.getAnniversary());
            textViewAddress.setText(profile.getAddress());
            textViewOtherNumber.setText( profile.getOthernumber());
            textViewNickName.setText(profile.getNickname());


            textViewName.setText(profile.getName());
            textViewJobTitle.setText(profile.getJobTitle());
            textViewCompany.setText(profile.getCompany());
            textViewTelephone.setText(profile.getPrimaryContactNumber());
            textViewEmail.setText(profile.getEmail());



            // toByteArray copies the current contents, so byteArray is zero-length here; the JPEG
            // written later in the runnable goes only into stream.
            stream = new ByteArrayOutputStream();
            byteArray = stream.toByteArray();


            // Decoding runs on the main thread 100 ms later (secondsDelayed * 100). The text views
            // are already filled, and the visibility checks below run before it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    imagePAth = profile.getImagepath();
                    imagefile=new File(imagePAth);
                    bp = BitmapFactory.decodeFile(imagefile.getAbsolutePath());
                    // decodeFile returns null for a missing or non-image file; returning here
                    // leaves both image views empty and bp null.
                    if (bp == null) {
                        return;
                    }
                    // Quality 0 is the lowest of JPEG's 0–100 range; the output is appended to
                    // stream.
                    bp.compress(Bitmap.CompressFormat.JPEG, 0, stream);

                    // Only strictly wider images rotate: a 1600x900 card becomes 900x1600, while a
                    // square or portrait image is shown as decoded.
                    if (bp.getWidth() > bp.getHeight())
                    {
                        // landscape card: rotate it upright
                        Matrix mat=new Matrix();
                        mat.postRotate(90);
                        Bitmap bMapRotate=Bitmap.createBitmap(bp, 0, 0,bp.getWidth(), bp.getHeight(), mat, true);
                        // createBitmap with a 90° matrix returns a new bitmap, so the source can
                        // be recycled; bp is reassigned right after, so nothing later touches the
                        // recycled one.
                        bp.recycle();
                        bp=bMapRotate;

                        // Requests a blurred copy with intensity 10 from the BlurImage library,
                        // loaded asynchronously into cardimage.
                        BlurImage.with(getApplicationContext())
                                .load(bMapRotate)
                                .intensity(10)
                                .Async(true)
                                .into(cardimage);

                        //******************  Set values in Image view or Button from bitmap
                        cardimage.setImageBitmap(bMapRotate);
                        rounded_image.setImageBitmap(bMapRotate);
                    }
                    else{

                        BlurImage.with(getApplicationContext())
                                .load(bp)
                                .intensity(10)
                                .Async(true)
                                .into(cardimage);

                    }

                    // Runs after either branch, so both image views end up showing bp, rotated or
                    // not.
                    cardimage.setImageBitmap(bp);
                    rounded_image.setImageBitmap(bp);



                }}, secondsDelayed * 100);
            // matches("") uses an empty regex, which is true only for an empty string. A row is
            // hidden only when its text is exactly empty; a field holding just spaces stays
            // visible.
            if (textVieWebsite.getText().toString().matches("")){
                website_layout.setVisibility(View.GONE);
            }

            if (textViewAnniversary.getText().toString().matches("")){
                aniversay_layout.setVisibility(View.GONE);
            }
            if (textViewNickName.getText().toString().matches("")){
                nickname_layout.setVisibility(View.GONE);
            }
            if (textViewAddress.getText().toString().matches("")){
                address_layout.setVisibility(View.GONE);
            }
            if (textViewOtherNumber.getText().toString().matches("")){
                other_phone.setVisibility(View.GONE);
            }

            tomail_contact.setOnClickListener(new  View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // message/rfc822 narrows the chooser to apps that handle email. EXTRA_EMAIL
                    // takes a String array, here holding the single displayed address.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL , new String[]{textViewEmail.getText().toString()});
                    startActivity(Intent.createChooser(i, "Send mail..."));
                }
            });
            tocall_contact.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = textViewTelephone.getText().toString();
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed; fromParts encodes the number as
                    // the scheme-specific part.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);
                }
            });

            tosms_contact.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number =textViewTelephone.getText().toString();
                    // ACTION_VIEW on an sms: Uri opens a messaging app addressed to the primary
                    // number.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    startActivity(intent);
                }
            });
            toshare_contact.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = textViewName.getText().toString();
                    String jobtitle = textViewJobTitle.getText().toString();
                    String company = textViewCompany.getText().toString();
                    String telephone = textViewTelephone.getText().toString();
                    String email = textViewEmail.getText().toString();
                    // Built from the on-screen text; an empty field still produces its label line
                    // with nothing after it.
                    String titleAndContent = "Name:   "+name+"\nJob Titile:   "+jobtitle+"\nCompany:   "+company+"\nTelephone:   "+telephone+"\nEmail:   "+email;
                    Intent sendIntent = new Intent();
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");


                    sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                    startActivity(sendIntent);
                }
            });
            // The secondary-number listeners mirror the primary ones but read textViewOtherNumber.
            tomessagesecond.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = textViewOtherNumber.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    startActivity(intent);
                }
            });
            tocallsecond.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = textViewOtherNumber.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);
                }
            });

            // Shows the card in a dialog. bp is read at click time, so the dialog shows the
            // rotated image, or no image if the decode has not run yet or failed.
            rounded_image.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    LayoutInflater inflater = LayoutInflater.from(VipGroup.this);
                    final View deleteDialogView = inflater.inflate(R.layout.dialoge_for_fullcard, null);


                    ImageView fullacardimage = (ImageView)deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);

                    // Uses the platform android.app.AlertDialog with the inflated layout; the
                    // cancel button inside that layout dismisses it.
                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(VipGroup.this).create();
                    deleteDialog.setView(deleteDialogView);
                    Button cancleBTN = (Button)deleteDialogView.findViewById(R.id.cancelfullcard);
                    cancleBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.cancel();
                        }
                    });
                    deleteDialog.show();
                }
            });


            // Same full-card dialog, opened from the large card image.
            cardimage.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    LayoutInflater inflater = LayoutInflater.from(VipGroup.this);
                    final View deleteDialogView = inflater.inflate(R.layout.dialoge_for_fullcard, null);


                    ImageView fullacardimage = (ImageView)deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);

                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(VipGroup.this).create();
                    deleteDialog.setView(deleteDialogView);
                    Button cancleBTN = (Button)deleteDialogView.findViewById(R.id.cancelfullcard);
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

        // Bound outside the profile check, so the return button works even when loading failed.
        returnToListButton = (Button) findViewById(R.id.return_to_list_button);
        returnToListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToList();
            }
        });
        // Both contact triggers show the interstitial first for non-purchasers, then open the
        // contact editor.
        Button contactsave = findViewById(R.id.contact_button);
        contactsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MainActivity.bp.isPurchased(MainActivity.productID)) {
                    interstitialAd.show();
                }
                startContactsActivityIntent();

            }

        });
        // to_add_contacts is only assigned when the profile loaded, so this check skips the
        // listener on the failure path.
        if (to_add_contacts != null) to_add_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MainActivity.bp.isPurchased(MainActivity.productID)) {
                    interstitialAd.show();
                }
                startContactsActivityIntent();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in a field so the nav_group case can reach it; the group and edit
        // entries are hidden on this screen.
        getMenuInflater().inflate(R.menu.options, menu);
        this.menu=menu ;

        MenuItem menuOpen = menu.findItem(R.id.nav_group);
        MenuItem menuOpena = menu.findItem(R.id.nav_edit);


        menuOpen.setVisible(false);
        menuOpena.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the item as handled; the default case defers to the superclass for items not
        // listed here.
        boolean status = true;
        switch (item.getItemId()) {
            case R.id.nav_delete: {
                // Deletes the record by the loaded profile's id through DBhelper, then sets the
                // VIP flag and opens the list in a new task.
                dBhelper.deleteprofile_vip(profile.getId());

                ProfileListActivity.vipgroupopen = true;

                Intent intent = new Intent(this,ProfileListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            }
            case R.id.nav_group: {
                menu.findItem(R.id.nav_group).setVisible(false);
                break;
            }

            // Menu variant of sharing: labels are spaced differently from the icon share, and an
            // app download line is appended.
            case R.id.nav_share_contact:{
                String name = textViewName.getText().toString();
                String jobtitle = textViewJobTitle.getText().toString();
                String company = textViewCompany.getText().toString();
                String telephone = textViewTelephone.getText().toString();
                String email = textViewEmail.getText().toString();
                String applink = "Hey, download this app!= https://play.google.com/store/apps/details?id=com.business.card.scanner.reader";
                String titleAndContent = "Name: "+name+"\n Job Titile: "+jobtitle+"\n Company:"+company+"\n Telephone:"+telephone+"\n Email:"+email+"\n App:"+applink;
                Intent sendIntent = new Intent();
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");


                sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                startActivity(sendIntent);
                break;
            }

            default: {
                status = super.onOptionsItemSelected(item);
                break;
            }
        }
        return status;
    }




    /**
     * Checks WRITE_CONTACTS first; if it is not granted, the method only requests it and does not
     * open the editor. When granted, it builds an insert Intent prefilled from the displayed name,
     * email, primary phone, company and job title. If no app resolves that Intent, nothing
     * happens.
     */
    public void startContactsActivityIntent()
    {
        String[] permissions = {Manifest.permission.WRITE_CONTACTS};
        Intent contactsIntent = new Intent(Intent.ACTION_INSERT);

        // RawContacts.CONTENT_TYPE with ACTION_INSERT asks the contacts app for a new-contact
        // editor.
        contactsIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        //Request permission to write contacts if not granted, else open the contact editor prefilled with the card data
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, CONTACTS_PERMISSION);
        } else if (contactsIntent.resolveActivity(getPackageManager()) != null) {
            contactsIntent.putExtra(ContactsContract.Intents.Insert.NAME, textViewName.getText().toString());
            contactsIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, textViewEmail.getText().toString());
            contactsIntent.putExtra(ContactsContract.Intents.Insert.PHONE, textViewTelephone.getText().toString());
            contactsIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, textViewCompany.getText().toString());
            contactsIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, textViewJobTitle.getText().toString());
            startActivity(contactsIntent);
        }
    }

    /**
     * Unlike onBackPressed and delete, this does not set vipgroupopen; finish removes this screen
     * from the back stack.
     */
    private void returnToList() {
        Intent intent = new Intent(this, ProfileListActivity.class);
        startActivity(intent);
        finish();
    }

    private Profile loadProfile() {
        Profile result = null;
        try {
            // -1 is the default for a missing extra; any negative id is treated as absent and
            // leaves result null.
            int profileId = getIntent().getIntExtra(PROFILE_ID_KEY, -1);
            if(profileId < 0){
                // The log tag is Profile_Group_Activity's class name, so these messages appear
                // under that tag rather than VipGroup's.
                Log.d(Profile_Group_Activity.class.getName(), "Profile ID is not passed on from the previous activity");
            }else{
                result=dBhelper.load_vip(profileId);

            }
        } catch (Exception e) {
            // Any exception, including one from load_vip, is logged with its stack trace and
            // swallowed, so the caller only sees null.
            Log.e(Profile_Group_Activity.class.getName(), "Failed to load profile!");
            Log.e(Profile_Group_Activity.class.getName(), Log.getStackTraceString(e));
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Back always starts the list activity with the VIP
        // flag set and then finishes this screen, rather than popping to whatever was underneath.
        ProfileListActivity.vipgroupopen = true;
        Intent intent = new Intent(this,ProfileListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Public void with one View parameter, the form Android requires for android:onClick handlers;
     * it does the same as the mail icon listener.
     */
    public void clicktomail(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL , new String[]{textViewEmail.getText().toString()});
        startActivity(Intent.createChooser(i, "Send mail..."));
    }

    public void clicktocall(View view) {
        String phone = textViewTelephone.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

    /**
     * Dials the secondary number rather than the primary one.
     */
    public void clicktocall_second(View view) {
        String phone = textViewOtherNumber.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }
}
