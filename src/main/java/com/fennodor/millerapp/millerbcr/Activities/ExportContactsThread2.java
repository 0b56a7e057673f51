/*
 * Writes the contacts whose ids are in MainActivity.selectedContactIds to a CSV file on a worker
 * thread, then restores the main screen. run() writes an 18-column header, loads each selected
 * profile from cardDatabase and splits its packed phone-number strings and its name into columns.
 * It replaces commas with spaces in the anniversary, email, company, job title, address and
 * website values. On success it signals the handler, dismisses the progress dialog and, on the UI
 * thread, clears the selection, rebuilds the contact list and shows the generated-file dialog. On
 * any exception that reaches the outer catch it only dismisses the progress dialog and shows a
 * toast.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import app.model.ContactListItem;
import app.profile.list.ProfileListAdapter2;

import com.business.card.scanner.reader.R;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

class ExportContactsThread2 extends Thread {
    /**
     * Export dialog, closed only after a successful write.
     */
    private final AlertDialog alertDialog;
    /**
     * Target CSV path, also handed to the generated-file dialog at the end.
     */
    final String filePath;
    /**
     * Receives an empty message with what 0 after the file is written, never on failure.
     */
    final Handler handler;
    /**
     * Dismissed on both the success and the failure path.
     */
    final ProgressDialog progressDialog;
    final MainActivity mainActivity;

    ExportContactsThread2(final MainActivity mainActivity, final String filePath, final Handler handler, final ProgressDialog progressDialog, final AlertDialog alertDialog) {
        this.mainActivity=mainActivity;
        this.filePath = filePath;
        this.handler = handler;
        this.progressDialog = progressDialog;
        this.alertDialog = alertDialog;
    }

    /**
     * Null becomes a single space so the column still holds a value, and commas become spaces so a
     * value can never push later fields into the wrong column, e.g. "Acme, Inc" becomes "Acme
     * Inc".
     */
    private static String csvValue(String value) {
        return value == null ? " " : value.replace(",", " ");
    }

    @Override
    public void run() {
        FileWriter fw = null;
        try {
            // FileWriter(String) replaces any existing file content. Every header name and every
            // data field is followed by a comma, so each line ends with an empty trailing field.
            fw = new FileWriter(filePath);
            fw.append("First Name");
            fw.append(',');
            fw.append("Middle Name");
            fw.append(',');
            fw.append("Last Name");
            fw.append(',');
            fw.append("Birthday");
            fw.append(',');
            fw.append("Anniversary");
            fw.append(',');
            fw.append("Notes");
            fw.append(',');
            fw.append("E-mail Address");
            fw.append(',');
            fw.append("Primary Phone");
            fw.append(',');
            fw.append("Home Phone");
            fw.append(',');
            fw.append("Mobile Phone");
            fw.append(',');
            fw.append("Home Fax");
            fw.append(',');
            fw.append("Home Address");
            fw.append(',');
            fw.append("Business Fax");
            fw.append(',');
            fw.append("Company");
            fw.append(',');
            fw.append("Job Title");
            fw.append(',');
            fw.append("Department");
            fw.append(',');
            fw.append("Business Address");
            fw.append(',');
            fw.append("Web Page");
            fw.append(',');
            fw.append('\n');
            // With an empty selection only the header row is written and the success path still
            // runs.
            if (MainActivity.selectedContactIds.size() != 0) {
                for (int i = 0; i < MainActivity.selectedContactIds.size(); i++) {
                    // One database lookup per id, in selection order. If getProfile returns null,
                    // both inner try blocks swallow the NullPointerException but getAddress then
                    // throws into the outer catch, which abandons the whole export.
                    ContactListItem contactListItem = mainActivity.cardDatabase.getProfile(MainActivity.selectedContactIds.get(i));
                    // A single space is the value a column gets when its part is absent or parsing
                    // stops early.
                    String firstname = " ";
                    String lastname = " ";
                    String primaryno = " ";
                    String homeno = " ";
                    String mobileno = " ";
                    String homefax = " ";
                    String busfax = " ";
                    StringBuilder primaryLabel = new StringBuilder();
                    StringBuilder homeLabel = new StringBuilder();
                    // Stored numbers are "type<marker>number" pairs chained by further marker strings;
                    // on a parse error the fields keep what was read so far.
                    try {

                        String prno = contactListItem.getPrimaryContactNumber();
                        String homenumber = contactListItem.getOthernumber();
                        // Only the part after the marker is exported, e.g.
                        // "Work_NameTypeandPhoneNumber_555" gives "555"; without the marker the
                        // primary column gets the stored value.
                        if (prno.contains("_NameTypeandPhoneNumber_")) {
                            // String.split takes a regular expression, but these markers hold only
                            // letters and underscores, so they match literally. A value ending in
                            // the marker, e.g. "Work_NameTypeandPhoneNumber_", splits to one
                            // element, so index 1 throws; the catch below leaves primary as a
                            // space and skips the home parsing.
                            String[] splitprno = prno.split("_NameTypeandPhoneNumber_");
                            primaryno = splitprno[1];
                            primaryLabel.append(primaryno);
                        } else {
                            primaryLabel.append(contactListItem.getPrimaryContactNumber());
                            primaryno = prno;
                        }

                        // The other-number field chains type/number pairs through numbered
                        // markers, and each nested level peels off one pair into the home, mobile,
                        // home fax and business fax columns in turn. For example,
                        // "Home_NameTypeandPhoneNumber_111_NewNumberAdded_Mobile_NameTypeandPhoneNumberThird_222"
                        // gives home "111" and mobile "222", and both fax columns stay a space.
                        // The markers never contain one another, e.g.
                        // "_NameTypeandPhoneNumberThird_" does not contain
                        // "_NameTypeandPhoneNumber_", so each split only matches its own level.
                        if (homenumber.contains("_NameTypeandPhoneNumber_")) {
                            String[] splithomeno = homenumber.split("_NameTypeandPhoneNumber_");
                            String homeType = splithomeno[0];
                            homeno = splithomeno[1];

                            if (homeno.contains("_NewNumberAdded_")) {
                                String[] splitmobilenumber = homeno.split("_NewNumberAdded_");
                                homeno = splitmobilenumber[0];
                                homeLabel.append(homeType).append(": ").append(homeno);
                                String newNumberTag = splitmobilenumber[1];

                                if (newNumberTag.contains("_NameTypeandPhoneNumberThird_")) {
                                    String[] splitNumberTypeTag = newNumberTag.split("_NameTypeandPhoneNumberThird_");
                                    String mobileType = splitNumberTypeTag[0];
                                    mobileno = splitNumberTypeTag[1];

                                    // Everything after the fourth-level marker is cut off the
                                    // mobile number here, so mobile keeps only its own digits.
                                    if (mobileno.contains("_NewNumberAddedFourth_")) {
                                        String[] mobileno2split = mobileno.split("_NewNumberAddedFourth_");
                                        mobileno = mobileno2split[0];
                                        String allNumbers = homeno + mobileType + ": " + mobileno + "   ";
                                        String mobileno2val = mobileno2split[1];

                                        if (mobileno2val.contains("_NameTypeandPhoneNumberFourth_")) {
                                            String[] mobileno2valsplit = mobileno2val.split("_NameTypeandPhoneNumberFourth_");
                                            String homefaxType = mobileno2valsplit[0];
                                            homefax = mobileno2valsplit[1];

                                            if (homefax.contains("_NewNumberAddedFifth_")) {
                                                String[] mobileno3split = homefax.split("_NewNumberAddedFifth_");
                                                homefax = mobileno3split[0];
                                                allNumbers = allNumbers + homefaxType + ": " + homefax + "   ";
                                                String mobileno3val = mobileno3split[1];

                                                if (mobileno3val.contains("_NameTypeandPhoneNumberFifth_")) {
                                                    String[] mobileno3valsplit = mobileno3val.split("_NameTypeandPhoneNumberFifth_");
                                                    String busfaxType = mobileno3valsplit[0];
                                                    busfax = mobileno3valsplit[1];

                                                    // A pair after the sixth-level marker is parsed but
                                                    // gets no column of its own in the row.
                                                    if (busfax.contains("_NewNumberAddedSixth_")) {
                                                        String[] mobileno4split = busfax.split("_NewNumberAddedSixth_");
                                                        busfax = mobileno4split[0];
                                                        allNumbers = allNumbers + busfaxType + ": " + busfax + "   ";
                                                        String mobileno4val = mobileno4split[1];

                                                        if (mobileno4val.contains("_NameTypeandPhoneNumberSixth_")) {
                                                            String[] mobileno4valsplit = mobileno4val.split("_NameTypeandPhoneNumberSixth_");
                                                            allNumbers = allNumbers + mobileno4valsplit[0] + ": " + mobileno4valsplit[1] + "   ";

                                                        }
                                                    } else {
                                                        allNumbers = allNumbers + busfaxType + ": " + busfax + "   ";
                                                    }
                                                }
                                            } else {
                                                allNumbers = allNumbers + homefaxType + ": " + homefax + "   ";
                                            }
                                        }
                                    } else {
                                        String allNumbers = homeno + mobileType + ": " + mobileno + "   ";
                                    }
                                }

                            } else {
                                homeLabel.append("\n").append(homeType).append(": ").append(homeno);
                            }

                        } else {
                            // Without the marker the home column ends up as a single space, unlike
                            // the primary column, which falls back to the stored value.
                            homeno = contactListItem.getOthernumber();
                            homeno = " ";
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException np) {
                        np.printStackTrace();
                    }

                    try {
                        String name = contactListItem.getName();
                        // Only the first two space-separated words are used, e.g. "A B C" gives
                        // first name "A" and last name "B", with "C" not exported. A leading space
                        // gives an empty first name, and a null name leaves both as a space.
                        if (name.contains(" ")) {
                            firstname = name.split(" ")[0];
                            lastname = name.split(" ")[1];
                        } else {
                            firstname = name;
                            lastname = " ";
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException np) {
                        np.printStackTrace();
                    }

                    String address = contactListItem.getAddress();
                    if (address != null) {
                        try {
                            if (address.contains(",")) {
                                address = address.replace(",", " ");
                            }
                        } catch (NullPointerException np) {
                            np.printStackTrace();
                        }
                    }

                    // Single-space fields fill Middle Name, Birthday, Notes, Home Address and
                    // Department, which keeps the 18 values lined up with the header.
                    fw.append(firstname);
                    fw.append(',');
                    fw.append(" ");
                    fw.append(',');
                    fw.append(lastname);
                    fw.append(',');
                    fw.append(" ");
                    fw.append(',');
                    fw.append(csvValue(contactListItem.getAnniversary()));
                    fw.append(',');
                    fw.append(" ");
                    fw.append(',');
                    fw.append(csvValue(contactListItem.getEmail()));
                    fw.append(',');
                    fw.append(primaryno);
                    fw.append(',');
                    fw.append(homeno);
                    fw.append(',');
                    fw.append(mobileno);
                    fw.append(',');


                    fw.append(homefax);
                    fw.append(',');
                    fw.append(" ");
                    fw.append(',');
                    fw.append(busfax);
                    fw.append(',');
                    fw.append(csvValue(contactListItem.getCompany()));
                    fw.append(',');
                    fw.append(csvValue(contactListItem.getJobTitle()));
                    fw.append(',');
                    fw.append(" ");
                    fw.append(',');
                    // A missing value is written as a single space.
                    fw.append(csvValue(address));
                    fw.append(',');
                    fw.append(csvValue(contactListItem.getWebsite()));
                    fw.append(',');
                    fw.append('\n');

                }

            }
            fw.close();
        } catch (Exception e) {
            // Opening or writing the file, or a null profile at getAddress, lands here. The partly
            // written file stays on disk, no handler message is sent and the export dialog stays
            // open.
            e.printStackTrace();
            // The failure is shown, and the selection stays for another try.
            progressDialog.dismiss();
            mainActivity.runOnUiThread(() -> Toast.makeText(mainActivity, "Export failed", Toast.LENGTH_LONG).show());
            return;
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // This runs once the whole file is written.
        handler.sendEmptyMessage(0);
        progressDialog.dismiss();
        // View changes are posted to the UI thread because this method runs on the worker thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
                MainActivity.selectedContactIds = new ArrayList<>();
                mainActivity.selectionMode = false;
                if (mainActivity.bottomSlideLayout.getVisibility() == View.VISIBLE) {
                    mainActivity.bottomTabsLayout.setVisibility(View.GONE);
                    mainActivity.darkLayout.setVisibility(View.GONE);
                    mainActivity.emptyLayout.setVisibility(View.VISIBLE);
                    Animation bottomDown = AnimationUtils.loadAnimation(mainActivity,
                            R.anim.bottomdown);
                    mainActivity.bottomSlideLayout.startAnimation(bottomDown);
                    mainActivity.bottomSlideLayout.setVisibility(View.GONE);
                }

                mainActivity.contacts = mainActivity.cardDatabase.getAllProfiles(mainActivity);
                // The sort preference defaults to "profiledates"; only it and "date" go through
                // sortProfiles, and any other value keeps the order getAllProfiles returned.
                mainActivity.sortingType = mainActivity.prefs.getString("sortingType", "profiledates");

                if (mainActivity.sortingType.equals("profiledates") || mainActivity.sortingType.equals("date")) {
                    mainActivity.contacts = mainActivity.sortProfiles(mainActivity.contacts);
                }
                mainActivity.profileAdapter = new ProfileListAdapter2(mainActivity, mainActivity.contacts, false);
                mainActivity.contactList2.setAdapter(mainActivity.profileAdapter);
                // Section header rows ignore clicks. Other rows open ProfileViewActivity with the
                // profile id and the activity's clickCounter as extras. The position indexes
                // mainActivity.contacts as it is at click time, so replacing that list later
                // changes which contact a position maps to.
                mainActivity.contactList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (!((ContactListItem) mainActivity.contacts.get(i)).isSectionHeader()) {
                            int profileId = ((ContactListItem) mainActivity.contacts.get(i)).getId();
                            Intent intent = new Intent(mainActivity,
                                    ProfileViewActivity.class);

                            intent.putExtra("profile_id_key", profileId);
                            intent.putExtra("ClickCounter", mainActivity.clickCounter);
                            mainActivity.startActivity(intent);
                        }
                    }
                });
                // These hides and the slide-down run whatever the earlier visibility check found,
                // so the bottom panel always ends up gone.
                mainActivity.bottomTabsLayout.setVisibility(View.GONE);
                mainActivity.darkLayout.setVisibility(View.GONE);
                mainActivity.emptyLayout.setVisibility(View.VISIBLE);
                Animation bottomDown = AnimationUtils.loadAnimation(mainActivity,
                        R.anim.bottomdown);
                mainActivity.bottomSlideLayout.startAnimation(bottomDown);
                mainActivity.bottomSlideLayout.setVisibility(View.GONE);


                // Shown last, after the list is rebuilt, with the same path the file was written
                // to.
                mainActivity.showFileGeneratedDialog(filePath);
            }
        });

    }
}
