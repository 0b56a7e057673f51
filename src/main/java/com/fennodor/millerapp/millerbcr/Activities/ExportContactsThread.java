/*
 * Writes the contacts in MainActivity's static selection list to a CSV file on a worker thread.
 * run writes a fixed twenty-column header. For each selected id it loads the profile from the
 * activity's card database, splits its marker-delimited phone strings into type and value columns,
 * splits the name into first and last parts and writes one row in header order. On success it
 * sends message 0 to the handler, dismisses the progress dialog and posts a ProfileListLoader to
 * the UI thread. On any exception it dismisses the dialog, shows a failure toast and skips those
 * steps.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import app.model.ContactListItem;

import java.io.FileWriter;

class ExportContactsThread extends Thread {
    /**
     * Supplies the card database for profile lookups and the UI thread for the toast and the
     * reload.
     */
    final MainActivity activity;
    /**
     * FileWriter opened on this path replaces any existing file rather than appending to it.
     */
    final String filePath;
    /**
     * Gets message 0 only after the file was written and closed without an exception.
     */
    final Handler handler;
    /**
     * Dismissed on both the success and the failure path.
     */
    final ProgressDialog progressDialog;
    final AlertDialog alertDialog;


    ExportContactsThread(MainActivity activity, String filePath, Handler handler, ProgressDialog progressDialog, AlertDialog alertDialog) {
        this.activity = activity;
        this.filePath = filePath;
        this.handler = handler;
        this.progressDialog = progressDialog;
        this.alertDialog = alertDialog;
    }

    /**
     * The writer is opened, filled and closed inside one try, and the finally block closes it
     * again on every path.
     */
    @Override
    public void run(){
        FileWriter fileWriter = null;
        try {
            // Every header name and every row field is followed by a comma, so each line ends with
            // a comma before its newline.
            fileWriter = new FileWriter(filePath);
            fileWriter.append("Name");
            fileWriter.append(',');
            fileWriter.append("Given Name");
            fileWriter.append(',');
            fileWriter.append("Family Name");
            fileWriter.append(',');
            fileWriter.append("Nickname");
            fileWriter.append(',');
            fileWriter.append("Birthday");
            fileWriter.append(',');
            fileWriter.append("E-mail 1 - Type");
            fileWriter.append(',');
            fileWriter.append("E-mail 1 - Value");
            fileWriter.append(',');
            fileWriter.append("Phone 1 - Type");
            fileWriter.append(',');
            fileWriter.append("Phone 1 - Value");
            fileWriter.append(',');
            fileWriter.append("Phone 2 - Type");
            fileWriter.append(',');
            fileWriter.append("Phone 2 - Value");
            fileWriter.append(',');


            fileWriter.append("Phone 3 - Type");
            fileWriter.append(',');
            fileWriter.append("Phone 3 - Value");
            fileWriter.append(',');


            fileWriter.append("Address 1 - Type");
            fileWriter.append(',');
            fileWriter.append("Address 1 - Formatted");
            fileWriter.append(',');
            fileWriter.append("Organization 1 - Type");
            fileWriter.append(',');
            fileWriter.append("Organization 1 - Name");
            fileWriter.append(',');
            fileWriter.append("Organization 1 - Title");
            fileWriter.append(',');
            fileWriter.append("Website 1 - Type");
            fileWriter.append(',');
            fileWriter.append("Website 1 - Value");
            fileWriter.append(',');
            fileWriter.append('\n');


            // With an empty selection only the header line is written, and the export still counts
            // as a success.
            if(MainActivity.selectedContactIds.size() != 0) {
                int k = 0;
                while (k < MainActivity.selectedContactIds.size()) {
                    // One profile is fetched per id in list order, so rows follow the order of the
                    // selection.
                    ContactListItem contactListItem = activity.cardDatabase.getProfile(MainActivity.selectedContactIds.get(k));
                    StringBuilder phone_no_1 = new StringBuilder();
                    StringBuilder phone_no_2 = new StringBuilder();
                    // These start as a single space, and that space is what reaches the CSV when
                    // the parsing below leaves a field untouched.
                    String first_name = " ";
                    String last_name = " ";
                    String phone_1_type = " ", phone_1_value = " ", phone_2_type = " ", phone_2_value = " ", phone_3_type = " ", phone_3_value = " ";

                    // stored numbers carry marker strings between type and value and between further numbers
                    try {
                        String othernumber1;
                        String othernumber2 = contactListItem.getPrimaryContactNumber();
                        othernumber1 = contactListItem.getOthernumber();
                        if (othernumber2 != null) {
                            // Example: "Mobile_NameTypeandPhoneNumber_555" gives type "Mobile" and
                            // value "555". Without the marker, the value column gets the stored
                            // number and the type column keeps its placeholder.
                            if (othernumber2.contains("_NameTypeandPhoneNumber_")) {
                                // If nothing follows the marker, split drops the empty trailing
                                // part and typeandPhone[1] throws. The catch below then leaves
                                // phone_1_type set and phone_1_value as a space.
                                String[] typeandPhone = othernumber2.split("_NameTypeandPhoneNumber_");
                                phone_1_type = typeandPhone[0];
                                phone_1_value = typeandPhone[1];
                                phone_no_1.append(phone_1_value);
                            } else {
                                phone_1_value = othernumber2;
                                phone_no_1.append(contactListItem.getPrimaryContactNumber());
                            }
                        }
                        if (othernumber1 != null) {
                            // Example:
                            // "Work_NameTypeandPhoneNumber_111_NewNumberAdded_Home_NameTypeandPhoneNumberThird_222"
                            // gives phone 2 as Work/111 and phone 3 as Home/222. Without
                            // "_NewNumberAdded_", everything after the type marker becomes phone
                            // 2's value.
                            if (othernumber1.contains("_NameTypeandPhoneNumber_")) {
                                String[] typeandPhone2 = othernumber1.split("_NameTypeandPhoneNumber_");
                                phone_2_type = typeandPhone2[0];
                                phone_2_value = typeandPhone2[1];
                                if (phone_2_value.contains("_NewNumberAdded_")) {
                                    String[] alternativNumber = phone_2_value.split("_NewNumberAdded_");
                                    phone_2_value = alternativNumber[0];
                                    phone_no_2.append(phone_2_type).append(": ").append(phone_2_value);
                                    // Without the third marker, phone 3 keeps its placeholder even
                                    // though phone 2's value was cut at "_NewNumberAdded_".
                                    if (alternativNumber[1].contains("_NameTypeandPhoneNumberThird_")) {
                                        String[] typeandPhone3 =alternativNumber[1].split("_NameTypeandPhoneNumberThird_");
                                        phone_3_type = typeandPhone3[0];
                                        phone_3_value = typeandPhone3[1];
                                        // The CSV has only three phone columns, so this branch and
                                        // everything under it change none of the column variables.
                                        if (phone_3_value.contains("_NewNumberAddedFourth_")) {
                                            String[] alternativNumber1 = phone_3_value.split("_NewNumberAddedFourth_");
                                            phone_3_value = alternativNumber1[0];
                                            // the joined further numbers are built but not written to the file
                                            String otherNumbers = phone_2_value + phone_3_type + ": " + phone_3_value + "   ";
                                            if (alternativNumber1[1].contains("_NameTypeandPhoneNumberFourth_")) {
                                                String[] forthtypeandPhone3 = alternativNumber1[1].split("_NameTypeandPhoneNumberFourth_");
                                                String type_1 = forthtypeandPhone3[0];
                                                String value_1 = forthtypeandPhone3[1];
                                                if (value_1.contains("_NewNumberAddedFifth_")) {
                                                    String[] alternativNumber2 = value_1.split("_NewNumberAddedFifth_");
                                                    value_1 = alternativNumber2[0];
                                                    otherNumbers = otherNumbers + type_1 + ": " + value_1 + "   ";

                                                    if (alternativNumber2[1].contains("_NameTypeandPhoneNumberFifth_")) {
                                                        String[] typeandPhone5 = alternativNumber2[1].split("_NameTypeandPhoneNumberFifth_");
                                                        String type_2 = typeandPhone5[0];
                                                        String value_2 = typeandPhone5[1];
                                                        if (value_2.contains("_NewNumberAddedSixth_")) {
                                                            String[] alternativNumber3 = value_2.split("_NewNumberAddedSixth_");
                                                            value_2 = alternativNumber3[0];
                                                            otherNumbers = otherNumbers + type_2 + ": " + value_2 + "   ";

                                                            if (alternativNumber3[1].contains("_NameTypeandPhoneNumberSixth_")) {
                                                                String[] typeandPhone6 = alternativNumber3[1].split("_NameTypeandPhoneNumberSixth_");
                                                                String type_3 = typeandPhone6[0];
                                                                String value_3 = typeandPhone6[1];
                                                                otherNumbers = otherNumbers + type_3 + ": " + value_3 + "   ";
                                                            }
                                                        } else {
                                                            otherNumbers = otherNumbers + type_2 + ": " + value_2 + "   ";
                                                        }
                                                    }
                                                } else {
                                                    otherNumbers = otherNumbers + type_1 + ": " + value_1 + "   ";
                                                }
                                            }


                                        } else {
                                            String otherNumbers = phone_2_value + phone_3_type + ": " + phone_3_value + "   ";
                                        }
                                    }
                                } else {
                                    phone_no_2.append("\n").append(phone_2_type).append(": ").append(phone_2_value);
                                }
                            } else {
                                contactListItem.getOthernumber();
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // An index failure from a malformed marker string stops only the phone
                        // parsing. Columns set before it keep their values, and the row is still
                        // written.
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }


                    String name = " ";
                    try {
                        name = contactListItem.getName();
                        // Only the first two space-separated words are used, so "Ann Lee Smith"
                        // gives Ann and Lee. A name without a space leaves both parts as a single
                        // space, and the full name still goes to the Name column.
                        if (name != null && name.contains(" ")) {
                            try {
                                first_name = name.split(" ")[0];
                                last_name = name.split(" ")[1];
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    String s = contactListItem.getAddress();

                    if (s != null) {
                        try {
                            // Commas become spaces, so "12 Main St, Springfield" is written as "12
                            // Main St  Springfield". csvField then quotes it only for a double
                            // quote or a newline.
                            if (s.contains(",")) {
                                s = s.replace(",", " ");
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                     {
                        // Fields are written in header order. A missing value is written as a
                        // single space, like the placeholder columns.
                        fileWriter.append(csvField(contactListItem.getName()));
                        fileWriter.append(',');
                        fileWriter.append(csvField(first_name));
                        fileWriter.append(',');
                        fileWriter.append(csvField(last_name));
                        fileWriter.append(',');
                        fileWriter.append(csvField(contactListItem.getNickname()));
                        fileWriter.append(',');
                        // The Birthday column is filled from the anniversary field.
                        fileWriter.append(csvField(contactListItem.getAnniversary()));
                        fileWriter.append(',');
                        // A lone space fills each Type column that has no source value: the e-mail
                        // type here, then the address, organization and website types below.
                        fileWriter.append(" ");
                        fileWriter.append(',');
                        fileWriter.append(csvField(contactListItem.getEmail()));
                        fileWriter.append(',');
                        fileWriter.append(phone_1_type);
                        fileWriter.append(',');
                        fileWriter.append(phone_1_value);
                        fileWriter.append(',');
                        fileWriter.append(phone_2_type);
                        fileWriter.append(',');
                        fileWriter.append(phone_2_value);
                        fileWriter.append(',');

                        fileWriter.append(phone_3_type);
                        fileWriter.append(',');
                        fileWriter.append(phone_3_value);
                        fileWriter.append(',');

                        fileWriter.append(" ");
                        fileWriter.append(',');
                        fileWriter.append(csvField(s));
                        fileWriter.append(',');
                        fileWriter.append(" ");
                        fileWriter.append(',');
                        fileWriter.append(csvField(contactListItem.getCompany()));

                        fileWriter.append(',');
                        fileWriter.append(csvField(contactListItem.getJobTitle()));
                        fileWriter.append(',');
                        fileWriter.append(" ");
                        fileWriter.append(',');
                        fileWriter.append(csvField(contactListItem.getWebsite()));
                        fileWriter.append(',');
                        fileWriter.append('\n');

                        // k advances only after the row's last field, so an exception earlier in
                        // the row leaves the loop through the outer catch.
                        k++;
                    }
                }

            }

            // Closing flushes the buffered text. The later close in finally has no effect on an
            // already closed FileWriter.
            fileWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // The failure is shown, and the selection stays for another try.
            progressDialog.dismiss();
            // A Toast has to be shown from the UI thread, so it is posted from this worker. The
            // return skips the handler message and the reload.
            activity.runOnUiThread(() -> Toast.makeText(activity, "Export failed", Toast.LENGTH_LONG).show());
            return;
        } finally {
            // Runs after the success path and after the return in the catch, so the file is closed
            // either way.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // These steps run once the export succeeded: message 0 is sent, the progress dialog is
        // dismissed and the list reload is queued on the UI thread.
        handler.sendEmptyMessage(0);
        progressDialog.dismiss();

        activity.runOnUiThread(new ProfileListLoader(this));
    }

    /**
     * Formats one free-text field for CSV. Null becomes a single space. A value with a comma,
     * double quote or newline is wrapped in quotes with its inner quotes doubled. Anything else is
     * returned unchanged.
     */
    private static String csvField(String value) {
        if (value == null) {
            return " ";
        }
        // Example: Say "hi" becomes "Say ""hi""", and a,b becomes "a,b".
        if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }
}
