/*
 * Builds vCard 3.0 text on a background thread for every contact whose id is in
 * MainActivity.selectedContactIds, and hands it to the activity's writeDataToFile with the target
 * file and name. Each contact is read from the card database, its phone fields are split on the
 * app's stored markers, and one BEGIN:VCARD to END:VCARD block is appended per contact. On success
 * the handler gets message 0, the progress dialog is dismissed and ExportCompleteRunnable is
 * posted to the UI thread. Any exception instead dismisses the progress dialog, shows a toast and
 * skips the completion step.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import app.model.ContactListItem;

import java.io.File;

class VCardExportThread extends Thread {

    final File file;
    final String fileName;
    /**
     * Receives message 0 only after a successful run; the failure path sends nothing.
     */
    final Handler handler;
    final ProgressDialog progressDialog;
    /**
     * Left open by this thread and dismissed by ExportCompleteRunnable on the UI thread, while
     * progressDialog is dismissed here.
     */
    final AlertDialog dialog;

    VCardExportThread(MainActivity mainActivity, File any_thing, String any_thing2, Handler handler, ProgressDialog progressDialog, AlertDialog alertDialog) {
        file = any_thing;
        fileName = any_thing2;
        this.handler = handler;
        this.progressDialog = progressDialog;
        dialog = alertDialog;
        activity = mainActivity;
    }

    /**
     * Supplies the card database and writeDataToFile; any view work must go through runOnUiThread
     * because run executes off the UI thread.
     */
    final MainActivity activity;

    @Override
    public void run() {
        String static_vCardStars = "BEGIN:VCARD";
        String vCardVersion = "VERSION:3.0";
        String full_name = "FN:", name_vcard = "N:", organization = "ORG:", title = "TITLE:";

        String phno_two = "TEL;TYPE=CELL:", email_vcard = "EMAIL;TYPE=INTERNET:", primaryNumber = "TEL;TYPE=WORK;TYPE=PREF:",

                address_vcard = "ADR;TYPE=home:", url_vcard = "URL:", nickname_vcard = "NICKNAME:",

                anniversary_vcard = "ANNIVERSARY:", categories_vcard = "CATEGORIES:N/A", endStars = "END:VCARD";

        try {

            // With no selected ids nothing is written, yet the success steps below still run and
            // show the generated-file dialog.
            if (MainActivity.selectedContactIds.size() != 0) {
                StringBuilder vcardText = new StringBuilder();
                for (int i = 0; i < MainActivity.selectedContactIds.size(); i++) {
                    // A null profile, name or phone field throws NullPointerException, which only
                    // the outer catch handles, so one such contact fails the whole export.
                    ContactListItem validateContacts = activity.cardDatabase.getProfile(MainActivity.selectedContactIds.get(i));
                    StringBuilder first = new StringBuilder();
                    StringBuilder second = new StringBuilder();
                    // written as the work number
                    String primaryNumb = " ";
                    // written as the cell number
                    String anotherNumb = " ";
                    // The single-space defaults survive when the other number has no marker, or
                    // when a split throws before the value is assigned.
                    try {
                        String primaryContactNumber = validateContacts.getPrimaryContactNumber();
                        String otherNumber = validateContacts.getOthernumber();
                        // Without the marker the WORK line gets the stored value as it is.
                        if (primaryContactNumber.contains("_NameTypeandPhoneNumber_")) {
                            // Example: "Work_NameTypeandPhoneNumber_12345" splits into ["Work",
                            // "12345"], so WORK gets 12345. A value ending in the marker splits
                            // into one element, because split drops trailing empty strings, and
                            // index 1 then throws into the IndexOutOfBoundsException catch below.
                            String[] check_phoneNo_addedNewPhoneNumber = primaryContactNumber.split("_NameTypeandPhoneNumber_");
                            primaryNumb = check_phoneNo_addedNewPhoneNumber[1];
                            first.append(primaryNumb);
                        } else {
                            primaryNumb = primaryContactNumber;
                            first.append(validateContacts.getPrimaryContactNumber());
                        }

                        // The other number holds a type and number pair, optionally followed after
                        // _NewNumberAdded_ by third to sixth pairs, each level with its own marker
                        // names.
                        if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                            // The marker names don't contain one another; for example,
                            // _NameTypeandPhoneNumberThird_ lacks _NameTypeandPhoneNumber_, so
                            // this first split leaves the later pairs intact.
                            String[] check2_phoneNo_addedNewPhoneNumber = otherNumber.split("_NameTypeandPhoneNumber_");
                            String anotherType = check2_phoneNo_addedNewPhoneNumber[0];
                            anotherNumb = check2_phoneNo_addedNewPhoneNumber[1];
                            // Example:
                            // "Mobile_NameTypeandPhoneNumber_555_NewNumberAdded_Home_NameTypeandPhoneNumberThird_777"
                            // gives type Mobile. Splitting on _NewNumberAdded_ leaves anotherNumb
                            // as "555", which is what the CELL line receives, and the rest goes on
                            // to the third-level parsing.
                            if (anotherNumb.contains("_NewNumberAdded_")) {
                                check2_phoneNo_addedNewPhoneNumber = anotherNumb.split("_NewNumberAdded_");
                                anotherNumb = check2_phoneNo_addedNewPhoneNumber[0];
                                second.append(anotherType).append(": ").append(anotherNumb);
                                String thirdEntry = check2_phoneNo_addedNewPhoneNumber[1];

                                // the further numbers are parsed, but not written to the vCard
                                if (thirdEntry.contains("_NameTypeandPhoneNumberThird_")) {

                                    check2_phoneNo_addedNewPhoneNumber = thirdEntry.split("_NameTypeandPhoneNumberThird_");
                                    String typeThird = check2_phoneNo_addedNewPhoneNumber[0];
                                    String third_phone = check2_phoneNo_addedNewPhoneNumber[1];

                                    if (third_phone.contains("_NewNumberAddedFourth_")) {

                                        check2_phoneNo_addedNewPhoneNumber = third_phone.split("_NewNumberAddedFourth_");
                                        // numbers starts from anotherNumb and gathers the later
                                        // pairs as "type: number" entries, each followed by three
                                        // spaces.
                                        String numbers = anotherNumb + typeThird + ": " + check2_phoneNo_addedNewPhoneNumber[0] + "   ";
                                        String fourthEntry = check2_phoneNo_addedNewPhoneNumber[1];

                                        if (fourthEntry.contains("_NameTypeandPhoneNumberFourth_")) {

                                            check2_phoneNo_addedNewPhoneNumber = fourthEntry.split("_NameTypeandPhoneNumberFourth_");
                                            String typeFourth = check2_phoneNo_addedNewPhoneNumber[0];
                                            String fourth_phone = check2_phoneNo_addedNewPhoneNumber[1];

                                            if (fourth_phone.contains("_NewNumberAddedFifth_")) {

                                                check2_phoneNo_addedNewPhoneNumber = fourth_phone.split("_NewNumberAddedFifth_");
                                                numbers = numbers + typeFourth + ": " + check2_phoneNo_addedNewPhoneNumber[0] + "   ";
                                                String fifthEntry = check2_phoneNo_addedNewPhoneNumber[1];
                                                if (fifthEntry.contains("_NameTypeandPhoneNumberFifth_")) {

                                                    check2_phoneNo_addedNewPhoneNumber = fifthEntry.split("_NameTypeandPhoneNumberFifth_");
                                                    String typeFifth = check2_phoneNo_addedNewPhoneNumber[0];
                                                    String fifth_phone = check2_phoneNo_addedNewPhoneNumber[1];

                                                    if (fifth_phone.contains("_NewNumberAddedSixth_")) {

                                                        check2_phoneNo_addedNewPhoneNumber = fifth_phone.split("_NewNumberAddedSixth_");
                                                        numbers = numbers + typeFifth + ": " + check2_phoneNo_addedNewPhoneNumber[0] + "   ";
                                                        String sixthEntry = check2_phoneNo_addedNewPhoneNumber[1];
                                                        if (sixthEntry.contains("_NameTypeandPhoneNumberSixth_")) {

                                                            check2_phoneNo_addedNewPhoneNumber = sixthEntry.split("_NameTypeandPhoneNumberSixth_");
                                                            String typeSixth = check2_phoneNo_addedNewPhoneNumber[0];
                                                            String sixth_phone = check2_phoneNo_addedNewPhoneNumber[1];
                                                            numbers = numbers + typeSixth + ": " + sixth_phone + "   ";
                                                        }
                                                    } else {
                                                        numbers = numbers + typeFifth + ": " + fifth_phone + "   ";
                                                    }
                                                }
                                            } else {
                                                numbers = numbers + typeFourth + ": " + fourth_phone + "   ";
                                            }
                                        }
                                    } else {
                                        String numbers = anotherNumb + typeThird + ": " + third_phone + "   ";
                                    }
                                }
                            } else {
                                second.append("\n").append(anotherType).append(": ").append(anotherNumb);
                            }
                        }
                    } catch (IndexOutOfBoundsException e2) {
                        e2.printStackTrace();
                    }

                    // emptyIfNull turns null into "", so the concatenation below never prints the
                    // word "null".
                    String email = emptyIfNull(validateContacts.getEmail());
                    String jobTitle = emptyIfNull(validateContacts.getJobTitle());
                    String contactName = validateContacts.getName();
                    String company = emptyIfNull(validateContacts.getCompany());
                    String nickname = emptyIfNull(validateContacts.getNickname());
                    String website = emptyIfNull(validateContacts.getWebsite());
                    String anniversary = emptyIfNull(validateContacts.getAnniversary());
                    String address = emptyIfNull(validateContacts.getAddress());

                    // Only the first two space-separated words are used: "Ada Lovelace" gives
                    // first Ada and last Lovelace; "Mary Ann Smith" gives last Ann and drops
                    // Smith; a name without a space leaves both as a single space.
                    String last_Name = " ", first_Name = " ";
                    if (contactName.contains(" ")) {
                        last_Name = contactName.split(" ")[1];
                        first_Name = contactName.split(" ")[0];
                    }

                    try {
                        if (address != null) {
                            // Commas become spaces because vCard uses commas to separate multiple
                            // values inside a property, so "1 Main St, Springfield" is written as
                            // "1 Main St  Springfield".
                            if (address.contains(",")) {
                                address = address.replace(",", " ");
                            }
                        }
                    } catch (NullPointerException n) {
                        n.printStackTrace();
                    }
                    // Missing optional fields are written as empty values. N is ordered
                    // family;given followed by empty components.
                    vcardText.append(static_vCardStars + "\n" + vCardVersion + "\n" + full_name + contactName + "\n" + name_vcard + last_Name + ";" + first_Name + ";;;" + "\n" + organization + company + "\n" + title + jobTitle + "\n" + primaryNumber + primaryNumb + "\n" + phno_two + anotherNumb + "\n" + email_vcard + email + "\n" + address_vcard + address + "\n" + url_vcard + website + "\n" + nickname_vcard + nickname + "\n" + anniversary_vcard + anniversary + "\n" + categories_vcard + "\n" + endStars);
                    // Each card ends with its own newline, so the next BEGIN:VCARD starts on a
                    // fresh line.
                    vcardText.append("\n");
                }
                // All cards are written in one call after the loop, so an exception on any contact
                // means nothing reaches writeDataToFile.
                activity.writeDataToFile(vcardText.toString(), file, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is shown, and the selection stays for another try.
            progressDialog.dismiss();
            // The toast is posted to the UI thread because this code runs on the export thread.
            activity.runOnUiThread(() -> Toast.makeText(activity, "Export failed", Toast.LENGTH_LONG).show());
            return;
        }
        handler.sendEmptyMessage(0);
        progressDialog.dismiss();
        activity.runOnUiThread(new ExportCompleteRunnable(this));
    }

    /**
     * Used for the optional fields only; the name and the phone numbers go through without it.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
