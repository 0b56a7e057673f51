package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.business.card.scanner.reader.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProfileCreatorActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    Bitmap backImage;
    private EditText editText;
    TextView textView;
    List<String> modellist = new ArrayList<>();

    CheckBox checkBox, familyCheckBox, businessCheckBox, colleaguesCheckBox, customerCheckBox;

    static File cacheDir;

    String backImageName;

    File backImageFile;

    private void showInvalidSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.profile_creator_save_invalid_title);
        builder.setMessage(R.string.profile_creator_save_invalid_message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    private void confirmExit() {
        showConfirmDialog(R.string.profile_creator_confirm_exit, R.string.profile_creator_button_exit,
                MainActivity.class);
    }

    private void confirmRescan() {
        showConfirmDialog(R.string.profile_creator_confirm_rescan, R.string.profile_creator_button_rescan,
                CameraReaderActivity.class);
    }

    private void showConfirmDialog(int message, int buttonString, final Class action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_confirmation);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton(buttonString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Removes the scanned front image before leaving, so it does not linger in
                // storage.
                if (frontImageFile != null) {
                    if (frontImageFile.exists()) {
                        frontImageFile.delete();
                    }
                }

                Intent i_nn = new Intent(ProfileCreatorActivity.this, action);
                i_nn.putExtra("false", "false");
                startActivity(i_nn);
                // Finishing keeps this screen off the back stack after switching.
                finish();
            }
        });
        builder.show();
    }


    File frontImageFile;
    Bitmap frontBitmap;
    Bitmap backBitmap;

    /**
     * Always writes to "<name>.jpg" in the app cache, overwriting any earlier file of that name.
     * The path is returned even if compressing or writing failed, so the file may be empty or
     * absent.
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String name) {

        cacheDir = context.getCacheDir();

        File file = new File(cacheDir, name + ".jpg");
        try {

            OutputStream fos = new FileOutputStream(file);
            // The inner catch keeps a compress failure from skipping the flush and close below.
            try {

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                Log.e("ExceptionTwo", String.valueOf(e));
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("ExceptionTwo", String.valueOf(e));
        }
        return file.getAbsolutePath();
    }


    /**
     * Tapping a checkbox's label toggles that box. Ids not listed here are ignored.
     */
    public void CheckTextClicked(View view) {
        if (view.getId() == R.id.checkboxtextbusiness) {
            if (businessCheckBox.isChecked()) {
                businessCheckBox.setChecked(false);
            } else {
                businessCheckBox.setChecked(true);

            }
        } else if (view.getId() == R.id.checkboxtextfamily) {
            if (familyCheckBox.isChecked()) {
                familyCheckBox.setChecked(false);
            } else {
                familyCheckBox.setChecked(true);

            }

        } else if (view.getId() == R.id.checkboxtextcollegues) {
            if (colleaguesCheckBox.isChecked()) {
                colleaguesCheckBox.setChecked(false);
            } else {
                colleaguesCheckBox.setChecked(true);

            }

        } else if (view.getId() == R.id.checkboxtextcustomer) {
            if (customerCheckBox.isChecked()) {
                customerCheckBox.setChecked(false);
            } else {
                customerCheckBox.setChecked(true);

            }
        } else if (view.getId() == R.id.checkboxtextvip) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);

            }
        }
    }

    // True when more than two days have passed since the stored "firstdate"
    public boolean isMoreThanTwoDaysSinceFirstDate() {

        // The pattern has no time part, and MMM month names are parsed in the device's default
        // locale, so "firstdate" must have been written with the same pattern and locale or
        // parsing throws.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");


        Calendar calendar3 = Calendar.getInstance();
        Date date3dd = calendar3.getTime();


        SharedPreferences sharedPreferenceProduction = PreferenceManager.getDefaultSharedPreferences(this);
        String firstTime = sharedPreferenceProduction.getString("firstdate", " ");

        // A blank space is the default returned when "firstdate" was never stored. In that case,
        // and on a parse failure, the method returns false.
        if (!firstTime.equals(" ") && !firstTime.equals(null)) {

            try {

                Date date1 = sdf.parse(firstTime);
                Date date3 = date3dd;
                // This is negative when the stored date lies in the future, which also yields
                // false.
                Long difference = date3.getTime() - date1.getTime();
                TimeUnit time = TimeUnit.DAYS;

                long hour = time.convert(difference, TimeUnit.MILLISECONDS);
                // DAYS.convert truncates toward zero, so this needs at least three whole days. The
                // stored date parses to midnight, so two days later at 23:00 gives 2 and false,
                // while three days later at 00:01 gives 3 and true.
                if (hour > 2) {
                    return true;
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


}
