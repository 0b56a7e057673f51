/*
 * Shows one saved card profile in detail. onCreate reads the integer id passed under
 * PROFILE_ID_KEY, loads the record through DBhelper, fills the text views and hides each optional
 * row whose text came out empty. It then wires icons that hand the primary or second number, the
 * email or a share text to other apps. If no profile comes back, a dialog leads back to
 * ProfileListActivity and the detail views stay unfilled. The card picture is decoded from the
 * profile's image path in a short delayed task and can be opened full-size by tapping it. Saving
 * to the phone's contacts goes through startContactsActivityIntent, which needs WRITE_CONTACTS
 * first; ads are loaded only when isPurchased does not report the product bought.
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

/**
 * Several fields here are static (the image path and file, the byte arrays and two layouts), so
 * they are shared by every instance of this activity rather than owned by one screen.
 */
public class Profile_Group_Activity extends AppCompatActivity {


    /**
     * Intent extra key for the profile's integer id; loadProfile reads it with a default of -1, so
     * an absent extra and any negative id both count as no profile.
     */
    public static final String PROFILE_ID_KEY = "profile_id_key";
    public static final String PROFILE_DATA_KEY = "profile_data_key";
    /**
     * Request code passed to requestPermissions when WRITE_CONTACTS has not been granted yet.
     */
    private static final int CONTACTS_PERMISSION = 5;
    static ProfileListActivity profileListActivity;
    /**
     * Both set inside the delayed image task from profile.getImagepath(), not in onCreate itself.
     */
    static String imagePaAth;
    static File imagefile;
    ImageView rounded_image;
    ByteArrayOutputStream stream;
    byte[] imageBuffer;
    AdView adView;
    InterstitialAd interstitialAd;
    DBhelper dBhelper;
    /**
     * Holds the decoded card picture, replaced by its rotated copy for landscape images; the two
     * tap dialogs read it at tap time, so it is null before the delayed task has run or when
     * decoding failed.
     */
    Bitmap cardBitmap;
    Bitmap fullBitmap;
    ImageView tocallsecond, tomessagesecond, tocall_contact, tosms_contact, tomail_contact, fullcardimage;
    static RelativeLayout toshare_contact, to_add_contacts;
    EditText add_group_text;
    Profile profile;
    Menu menu;
    ImageView cardimage;
    static byte[] byteArray;
    static byte[] imageBytes;
    private TextView textViewName;
    private TextView textViewJobTitle;
    private ProfileDao profileDao;
    int idprofileEdit;
    private TextView textViewCompany;
    private TextView textViewTelephone;
    private TextView textViewEmail;
    private TextView textVieWebsite;
    private TextView textViewAddress;
    private TextView textViewAnniversary;
    private TextView textViewNickName;
    private TextView textViewOtherNumber;
    private String name;
    private String phone;
    private String email;
    private String company;
    private String postal;
    private String job_title;
    private Button returnToListButton;
    RelativeLayout aniversay_layout;
    RelativeLayout nickname_layout;
    RelativeLayout address_layout;
    RelativeLayout other_phone;
    RelativeLayout website_layout;
    RelativeLayout addtofolwinggroup;
    ScrollView contact_view;
    Button familygroup,businessgroup,vipgroup,colleaguegroup,customergroup;
    private Button addtogroup, create_new_group;
    /**
     * Multiplied by 100 when posting the image task, so the value 1 means a 100 ms delay, not one
     * second.
     */
    int secondsDelayed = 1;
    Boolean profileedit=false;
    private List<String> profile_data = new ArrayList<String>();

    /**
     * Order matters here: ads are set up, dBhelper is obtained, and only then is the profile
     * loaded, because loadProfile reads through dBhelper. The return button and the two
     * contact-save controls are wired after the profile check, so they exist whether or not a
     * profile loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__group_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's built-in title is emptied so only the custom toolbar_title view shows
        // text, fixed to the family group label.
        toolbar.setTitle("");
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText("Family Group");
        setSupportActionBar(toolbar);
        profileListActivity = new ProfileListActivity();
        adView = (AdView) findViewById(R.id.ad_View);
        interstitialAd = new InterstitialAd(this);
        // For a bought product the banner is hidden and no ads are requested; otherwise the banner
        // loads now and the interstitial is requested early so the contact-save buttons can show
        // it later.
        if (MainActivity.bp.isPurchased(MainActivity.productID)) {
            adView.setVisibility(View.GONE);
            interstitialAd.setAdUnitId(null);
        } else {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView.loadAd(adRequest1);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        // Must come before loadProfile, which calls dBhelper.load.
        dBhelper = DBhelper.getInstance(this);
        this.profile = loadProfile();
        // Null covers the cases loadProfile filters out: no id extra, a negative id, or a load
        // that threw.
        if (this.profile == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.profile_creator_alert_read_fail);
            // The only way out offered by the failure dialog is returnToList, which also finishes
            // this activity.
            builder.setPositiveButton(R.string.profile_viewer_return_to_list_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    returnToList();
                }
            });
            builder.show();

        } else {
            tocallsecond = (ImageView) findViewById(R.id.to_call_secondry);
            tomessagesecond = (ImageView) findViewById(R.id.to_sms_secondry);
            to_add_contacts = (RelativeLayout) findViewById(R.id.add_contact);
            rounded_image = (ImageView) findViewById(R.id.roundedImageView);
            website_layout = (RelativeLayout) findViewById(R.id.website_layout);
           address_layout    = (RelativeLayout) findViewById(R.id.address_layout);
            nickname_layout = (RelativeLayout) findViewById(R.id.nickname_layout);
            other_phone = (RelativeLayout) findViewById(R.id.secondry_phone_layout);
            aniversay_layout     = (RelativeLayout) findViewById(R.id.anniversy_layout);

                familygroup =(Button)findViewById(R.id.family_new_group) ;
                businessgroup =(Button)findViewById(R.id.business_new_group) ;
                vipgroup =(Button)findViewById(R.id.vip_new_group) ;
                colleaguegroup =(Button)findViewById(R.id.colleagues_new_group) ;
                customergroup =(Button)findViewById(R.id.customer_new_group) ;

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
            // The views are filled first because the empty-row checks below read the text back
            // from these views rather than from the profile.
            textVieWebsite.setText(profile.getWebsite());
            textViewAnniversary.setText(profile.getAnniversary());
            textViewAddress.setText(profile.getAddress());
            textViewOtherNumber.setText(profile.getOthernumber());
            textViewNickName.setText(profile.getNickname());
            textViewName.setText(profile.getName());
            textViewJobTitle.setText(profile.getJobTitle());
            textViewCompany.setText(profile.getCompany());
            textViewTelephone.setText(profile.getPrimaryContactNumber());
            textViewEmail.setText(profile.getEmail());
            stream = new ByteArrayOutputStream();

            byteArray = stream.toByteArray();
            // Load the card image shortly after layout; landscape images are rotated to portrait
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
            imagePaAth = profile.getImagepath();
            imagefile = new File(imagePaAth);
            cardBitmap = BitmapFactory.decodeFile(imagefile.getAbsolutePath());
            // A path that does not decode leaves cardBitmap null and both image views untouched,
            // and the task ends here.
            if (cardBitmap == null) {
                return;
            }
            cardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // Wider than tall counts as landscape, e.g. a 1600x900 bitmap is turned 90 degrees
            // into a 900x1600 one; a square or portrait image skips the rotation.
            if (cardBitmap.getWidth() > cardBitmap.getHeight()) {
                Matrix mat = new Matrix();
                mat.postRotate(90);
                // createBitmap with the matrix and filtering on builds a new rotated bitmap, which
                // is why the source can be recycled on the next line.
                Bitmap bMapRotate = Bitmap.createBitmap(cardBitmap, 0, 0, cardBitmap.getWidth(), cardBitmap.getHeight(), mat, true);
                // The source is recycled only after the copy exists, and cardBitmap is pointed at
                // the copy so later full-card taps show the portrait version.
                cardBitmap.recycle();
                cardBitmap = bMapRotate;
                // BlurImage works asynchronously here, loading the bitmap into cardimage at
                // intensity 10.
                BlurImage.with(getApplicationContext()).load(bMapRotate).intensity(10).Async(true).into(cardimage);
                cardimage.setImageBitmap(bMapRotate);
                rounded_image.setImageBitmap(bMapRotate);
            } else {
                BlurImage.with(getApplicationContext()).load(cardBitmap).intensity(10).Async(true).into(cardimage);
            }

            // Runs for both orientations; in the landscape case cardBitmap already is the rotated
            // copy, so these repeat the two calls above with the same bitmap.
            cardimage.setImageBitmap(cardBitmap);
            rounded_image.setImageBitmap(cardBitmap);
                }
            }, secondsDelayed * 100);

                // matches("") is true only for zero-length text, so a row is hidden when its field
                // is empty, while a value of only spaces keeps the row visible.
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
                // The message/rfc822 type plus a chooser lets the user pick a mail app, with the
                // displayed email as the single recipient.
                tomail_contact.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{textViewEmail.getText().toString()});
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    }
                });
                // ACTION_DIAL only opens the dialer with the primary number filled in; the user
                // still has to place the call, so no call permission is requested.
                tocall_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = textViewTelephone.getText().toString();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                        startActivity(intent);
                    }
                });
                // An sms: URI with ACTION_VIEW opens a messaging app addressed to the primary
                // number.
                tosms_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String number = textViewTelephone.getText().toString();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));
                    }
                });

                // Builds five labelled lines (name, job title, company, telephone, email) from the
                // displayed text and sends them as plain text; unlike the menu share, no app line
                // is added.
                toshare_contact.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String name = textViewName.getText().toString();
                        String jobtitle = textViewJobTitle.getText().toString();
                        String company = textViewCompany.getText().toString();
                        String telephone = textViewTelephone.getText().toString();
                        String email = textViewEmail.getText().toString();

                        String titleAndContent = "Name:   " + name + "\n" + "Job Titile:   " + jobtitle + "\n" + "Company:   "
                                + company + "\n" + "Telephone:   " + telephone + "\n" + "Email:   " + email;

                        Intent sendIntent = new Intent();
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                        startActivity(sendIntent);

                    }
                });
                // Same as the primary SMS icon but uses the second number, whose row is hidden
                // when that number is empty.
                tomessagesecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String number = textViewOtherNumber.getText().toString();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));
                    }
                });
                // Dials the second number the same way the primary call icon dials the first.
                tocallsecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = textViewOtherNumber.getText().toString();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                        startActivity(intent);

                    }
                });
                // Opens a dialog holding the full card bitmap; cardimage below does exactly the
                // same, and the cancel button inside the inflated layout closes it.
                rounded_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final android.app.AlertDialog deleteDialog;
                        LayoutInflater inflater = LayoutInflater.from(Profile_Group_Activity.this);
                        final View deleteDialogView = inflater.inflate(R.layout.dialoge_for_fullcard, null);
                        ImageView fullacardimage = (ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                        // Read at tap time, so the dialog shows the rotated picture once the
                        // delayed task has run, and an empty image before that.
                        fullacardimage.setImageBitmap(cardBitmap);


                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(Profile_Group_Activity.this);
                        // The dialog is built before its cancel listener is set because that
                        // listener has to reference the final deleteDialog.
                        deleteDialog = alertDialogBuilder.create();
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
                // Same full-card dialog as the round image, opened from the card picture.
                cardimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final android.app.AlertDialog deleteDialog;
                        LayoutInflater inflater = LayoutInflater.from(Profile_Group_Activity.this);
                        final View deleteDialogView = inflater.inflate(R.layout.dialoge_for_fullcard, null);
                        ImageView fullacardimage = (ImageView) deleteDialogView.findViewById(R.id.full_card_image);

                        fullacardimage.setImageBitmap(cardBitmap);

                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(Profile_Group_Activity.this);
                        deleteDialog = alertDialogBuilder.create();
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
            // Wired outside the profile check, so it is set even while the failure dialog is up.
            returnToListButton = (Button) findViewById(R.id.return_to_list_button);
            returnToListButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    returnToList();
                    // Runs after returnToList has started the list and finished this activity, and
                    // needs ProfileListActivity's static group_selected_listview to be non-null.
                    ProfileListActivity.group_selected_listview.setVisibility(View.VISIBLE);

                }
            });

                // The contact button and the add_contact row behave alike: the interstitial is
                // shown unless the product is bought, then the contact insert screen is opened.
                Button contactsave = (Button) findViewById(R.id.contact_button);
                contactsave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MainActivity.bp.isPurchased(MainActivity.productID)) {
                            interstitialAd.show();
                        }
                        startContactsActivityIntent();


                    }
                });
                // Looks up the same view again so this listener can be set even when no profile
                // loaded and the else branch never assigned it.
                to_add_contacts = (RelativeLayout) findViewById(R.id.add_contact);
                to_add_contacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MainActivity.bp.isPurchased(MainActivity.productID)) {
                            interstitialAd.show();
                        }
                        startContactsActivityIntent();


                    }
                });

        }
    /**
     * The shared options menu is inflated with its group and edit items hidden, and the menu is
     * kept so onOptionsItemSelected can look items up later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options, menu);
        this.menu = menu;
        MenuItem menuOpen = menu.findItem(R.id.nav_group);
        MenuItem menuOpena = menu.findItem(R.id.nav_edit);
        menuOpen.setVisible(false);
        menuOpena.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here; any other item takes the superclass's result.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.nav_delete:
                // Removes the profile through deleteprofile_family, then starts
                // ProfileListActivity with its familgroupopen flag set. This activity is not
                // finished here.
                dBhelper.deleteprofile_family(profile.getId());
                ProfileListActivity.familgroupopen = true;
                Intent intent = new Intent(this, ProfileListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // This item is hidden in onCreateOptionsMenu; if it is selected anyway, it is only
            // hidden again.
            case R.id.nav_group:
                menu.findItem(R.id.nav_group).setVisible(false);
                break;
            // Same five fields as the share row, with different spacing and an extra App line
            // carrying a download link.
            case R.id.nav_share_contact:
                String name = textViewName.getText().toString();
                String jobtitle = textViewJobTitle.getText().toString();
                String company = textViewCompany.getText().toString();
                String telephone = textViewTelephone.getText().toString();
                String email = textViewEmail.getText().toString();
                String applink = "Hey, download this app!= https://play.google.com/store/apps/details?id=com.business.card.scanner.reader";

                String titleAndContent = "Name: " + name + "\n" + " Job Titile: " + jobtitle + "\n" + " Company:"
                        + company + "\n" + " Telephone:" + telephone + "\n" + " Email:" + email + "\n" + " App:" +
                        applink;


                Intent sendIntent = new Intent();
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                startActivity(sendIntent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Without WRITE_CONTACTS it only requests the permission and opens nothing; once the
     * permission is granted, a later call opens the insert screen. The screen opens only if some
     * app resolves the intent, and it is prefilled with name, email, phone, company and job title
     * taken from the displayed text.
     */
    public void startContactsActivityIntent() {
        final String contactspermission = Manifest.permission.WRITE_CONTACTS;
        String[] permissions = {contactspermission};
        // Opens the system "new contact" screen prefilled with this card's details
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (ContextCompat.checkSelfPermission(this, contactspermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, CONTACTS_PERMISSION);
        } else {
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, textViewName.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, textViewEmail.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, textViewTelephone.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, textViewCompany.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, textViewJobTitle.getText().toString());
                startActivity(intent);
            }
        }
    }

    /**
     * Finishing right after starting the list drops this screen from the back stack, so going back
     * from the list does not return here.
     */
    private void returnToList() {
        Intent intent = new Intent(this, ProfileListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns null for an absent extra (read as -1) or any negative id; 0 and above go to
     * dBhelper.load as they are, e.g. id 7 loads profile 7. Any exception from the load is logged
     * with its stack trace and swallowed, so callers only ever see null.
     */
    private Profile loadProfile() {
        Profile profile = null;
        try {
            int profileId = getIntent().getIntExtra(PROFILE_ID_KEY, -1);
            if (profileId < 0) {
                Log.d(Profile_Group_Activity.class.getName(), "Profile ID is not passed on from the previous activity");
            } else {
                profile = dBhelper.load(profileId);
            }
        } catch (Exception exception) {

            Log.e(Profile_Group_Activity.class.getName(), "Failed to load profile!");
            Log.e(Profile_Group_Activity.class.getName(), Log.getStackTraceString(exception));
        }

        return profile;
    }

    /**
     * Replaces the default back behaviour: it sets the static familgroupopen flag, starts
     * ProfileListActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        ProfileListActivity.familgroupopen = true;
        Intent intent = new Intent(this,   ProfileListActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * Sends the same email intent as the mail icon listener; its public void (View) signature is
     * the form an android:onClick layout attribute needs.
     */
    public void clicktomail(View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{textViewEmail.getText().toString()});
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Dials the primary number like the call icon listener, with the same android:onClick-style
     * signature.
     */
    public void clicktocall(View v) {
        String phone = textViewTelephone.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

    /**
     * Dials the second number like the tocallsecond listener.
     */
    public void clicktocall_second(View v) {
        String phone = textViewOtherNumber.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);


    }

}
