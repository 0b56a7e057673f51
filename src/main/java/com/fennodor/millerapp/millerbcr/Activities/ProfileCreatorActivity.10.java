package com.fennodor.millerapp.millerbcr.Activities;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import c.b.a.a.a.c_2;
import app.model.ContactCard;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProfileCreatorActivity extends AppCompatActivity implements c_2.c_3 {

    private EditText jobTitleField;
    private EditText companyField;
    private EditText phoneField;
    private EditText emailField;
    private EditText addressField;
    private EditText websiteField;
    private EditText anniversaryField;
    private EditText nicknameField;
    private EditText otherNumberField;
    private EditText thirdNumberField;
    private EditText fourthNumberField;
    private EditText fifthNumberField;
    private EditText sixthNumberField;
    private Button backButton;
    LinearLayout thirdNumberLayout;
    LinearLayout fourthNumberLayout;
    Spinner phoneTypeSpinner;
    LinearLayout fifthNumberLayout;
    Spinner phoneTypeSpinnerAlt;
    LinearLayout sixthNumberLayout;
    Spinner otherNumberTypeSpinner;
    File frontImageFile;
    Spinner otherNumberTypeSpinnerAlt;
    File backImageFile;
    ProgressDialog progressDialog;
    Spinner thirdNumberTypeSpinner;
    Spinner thirdNumberTypeSpinnerAlt;
    Spinner fourthNumberTypeSpinner;
    CheckBox checkBox;
    Spinner fourthNumberTypeSpinnerAlt;
    Spinner fifthNumberTypeSpinner;
    Spinner fifthNumberTypeSpinnerAlt;
    Spinner sixthNumberTypeSpinner;
    ContactCard contactCard;
    private EditText nameField;
    Spinner sixthNumberTypeSpinnerAlt;
    Boolean isSaved = false;
    int scanCount = 0;

    Map<String, Integer> colorIndexMap = new HashMap<>();
    String frontImageName;
    String backImageName;

    int profileId;

    /**
     * Runs the save off the main thread, then, on the main thread, either opens the view screen
     * with the entered fields as extras or shows the invalid-save dialog.
     */
    private class ProfileSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                saveCard();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Each number is stored as "<type>_NameTypeandPhoneNumber[Third..Sixth]_<number>",
        // and the extra numbers are chained with "_NewNumberAdded[Fourth..Sixth]_".
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String nameofprofile;
            try {
                // Dismissed before the isSaved check so the progress dialog closes on both the
                // success and the invalid-save paths.
                progressDialog.dismiss();
                if (isSaved) {
                    // The scanned image files are removed only after a successful save. On failure
                    // they stay on disk so another attempt can still use them.
                    if (frontImageFile != null && frontImageFile.exists()) {
                        frontImageFile.delete();
                    }
                    if (backImageFile != null && backImageFile.exists()) {
                        backImageFile.delete();
                    }
                    Intent intent = new Intent(ProfileCreatorActivity.this, ProfileCreatorViewScreen.class);
                    // A single space in backImageName marks a card with no back image. Otherwise
                    // both names travel in one extra joined by "_-_-_", for example
                    // "f.jpg_-_-_b.jpg".
                    if (!backImageName.equals(" ")) {
                        intent.putExtra("imageString", frontImageName + "_-_-_" + backImageName);
                        nameofprofile = nameField.getText().toString();
                    } else {
                        intent.putExtra("imageString", frontImageName);
                        nameofprofile = nameField.getText().toString();
                    }
                    intent.putExtra("nameofprofile", nameofprofile);
                    String phone = phoneField.getText().toString();
                    String otherNumber = otherNumberField.getText().toString();
                    // Every spinner is read up front, visible or hidden. getSelectedItem returns
                    // null when a spinner has no item, and the resulting NullPointerException is
                    // caught at the end, so no screen is opened.
                    String phoneType = phoneTypeSpinner.getSelectedItem().toString();
                    String phoneTypeAlt = phoneTypeSpinnerAlt.getSelectedItem().toString();
                    String otherNumberType = otherNumberTypeSpinner.getSelectedItem().toString();
                    String otherNumberTypeAlt = otherNumberTypeSpinnerAlt.getSelectedItem().toString();

                    // The type comes from whichever spinner of the pair is visible, with the plain
                    // spinner checked first. If neither is visible, the number is passed with no
                    // type prefix. An empty field stays empty.
                    if (!TextUtils.isEmpty(phone)) {
                        if (phoneTypeSpinner.getVisibility() == View.VISIBLE) {
                            phone = phoneType + "_NameTypeandPhoneNumber_" + phone;
                        } else if (phoneTypeSpinnerAlt.getVisibility() == View.VISIBLE) {
                            phone = phoneTypeAlt + "_NameTypeandPhoneNumber_" + phone;
                        }
                    }

                    if (!TextUtils.isEmpty(otherNumber)) {
                        if (otherNumberTypeSpinner.getVisibility() == View.VISIBLE) {
                            otherNumber = otherNumberType + "_NameTypeandPhoneNumber_" + otherNumber;
                        } else if (otherNumberTypeSpinnerAlt.getVisibility() == View.VISIBLE) {
                            otherNumber = otherNumberTypeAlt + "_NameTypeandPhoneNumber_" + otherNumber;
                        }
                    }

                    String thirdNumber = thirdNumberField.getText().toString();
                    String fourthNumber = fourthNumberField.getText().toString();
                    String fifthNumber = fifthNumberField.getText().toString();
                    String sixthNumber = sixthNumberField.getText().toString();
                    String thirdType = thirdNumberTypeSpinner.getSelectedItem().toString();
                    String thirdTypeAlt = thirdNumberTypeSpinnerAlt.getSelectedItem().toString();
                    String fourthType = fourthNumberTypeSpinner.getSelectedItem().toString();
                    String fourthTypeAlt = fourthNumberTypeSpinnerAlt.getSelectedItem().toString();
                    String fifthType = fifthNumberTypeSpinner.getSelectedItem().toString();
                    String fifthTypeAlt = fifthNumberTypeSpinnerAlt.getSelectedItem().toString();
                    String sixthType = sixthNumberTypeSpinner.getSelectedItem().toString();
                    String sixthTypeAlt = sixthNumberTypeSpinnerAlt.getSelectedItem().toString();

                    // Extra numbers count only when their row is visible and non-empty. The third
                    // takes the "Third" tag only when otherNumber already holds an entry.
                    // Otherwise it becomes the first entry and takes the plain tag.
                    if (thirdNumberLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(thirdNumber)) {
                        if (thirdNumberTypeSpinner.getVisibility() == View.VISIBLE) {
                            if (!TextUtils.isEmpty(otherNumber)) {
                                thirdNumber = thirdType + "_NameTypeandPhoneNumberThird_" + thirdNumber;
                            } else {
                                thirdNumber = thirdType + "_NameTypeandPhoneNumber_" + thirdNumber;
                            }
                        } else if (thirdNumberTypeSpinnerAlt.getVisibility() == View.VISIBLE) {
                            if (!TextUtils.isEmpty(otherNumber)) {
                                thirdNumber = thirdTypeAlt + "_NameTypeandPhoneNumberThird_" + thirdNumber;
                            } else {
                                thirdNumber = thirdTypeAlt + "_NameTypeandPhoneNumber_" + thirdNumber;
                            }
                        }

                        // For example, with other number "A_NameTypeandPhoneNumber_111" and third
                        // "B" / "222", otherNumber becomes
                        // "A_NameTypeandPhoneNumber_111_NewNumberAdded_B_NameTypeandPhoneNumberThird_222".
                        if (!TextUtils.isEmpty(otherNumber)) {
                            otherNumber = otherNumber + "_NewNumberAdded_" + thirdNumber;
                        } else {
                            otherNumber = thirdNumber;
                        }
                    }

                    // The fourth number takes the next tag not yet present in otherNumber. If
                    // nothing precedes it, it gets the plain tag. If only the plain tag is
                    // present, it gets "Third", and after "Third" it gets "Fourth". The plain tag
                    // "_NameTypeandPhoneNumber_" is not a substring of
                    // "_NameTypeandPhoneNumberThird_", so each contains check sees one slot only.
                    // An entry stored without a type prefix carries no tag, so it occupies no
                    // slot.
                    if (fourthNumberLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(fourthNumber)) {
                        if (fourthNumberTypeSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    fourthNumber = fourthType + "_NameTypeandPhoneNumberFourth_" + fourthNumber;
                                } else {
                                    fourthNumber = fourthType + "_NameTypeandPhoneNumberThird_" + fourthNumber;
                                }
                            } else {
                                fourthNumber = fourthType + "_NameTypeandPhoneNumber_" + fourthNumber;
                            }
                        } else if (fourthNumberTypeSpinnerAlt.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    fourthNumber = fourthTypeAlt + "_NameTypeandPhoneNumberFourth_" + fourthNumber;
                                } else {
                                    fourthNumber = fourthTypeAlt + "_NameTypeandPhoneNumberThird_" + fourthNumber;
                                }
                            } else {
                                fourthNumber = fourthTypeAlt + "_NameTypeandPhoneNumber_" + fourthNumber;
                            }
                        }

                        // Separators follow their own sequence. The first appended entry uses
                        // "_NewNumberAdded_", then "Fourth", "Fifth" and "Sixth" in turn, picked
                        // by which separators are already present, whatever tag the new number
                        // itself received.
                        if (!TextUtils.isEmpty(otherNumber)) {
                            if (otherNumber.contains("_NewNumberAdded_")) {
                                otherNumber = otherNumber + "_NewNumberAddedFourth_" + fourthNumber;
                            } else {
                                otherNumber = otherNumber + "_NewNumberAdded_" + fourthNumber;
                            }
                        } else {
                            otherNumber = fourthNumber;
                        }
                    }

                    // Same slot rule one level deeper. If the third and fourth rows were empty, a
                    // fifth number following the other number is tagged "Third" and joined with
                    // "_NewNumberAdded_".
                    if (fifthNumberLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(fifthNumber)) {
                        if (fifthNumberTypeSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    if (otherNumber.contains("_NameTypeandPhoneNumberFourth_")) {
                                        fifthNumber = fifthType + "_NameTypeandPhoneNumberFifth_" + fifthNumber;
                                    } else {
                                        fifthNumber = fifthType + "_NameTypeandPhoneNumberFourth_" + fifthNumber;
                                    }
                                } else {
                                    fifthNumber = fifthType + "_NameTypeandPhoneNumberThird_" + fifthNumber;
                                }
                            } else {
                                fifthNumber = fifthType + "_NameTypeandPhoneNumber_" + fifthNumber;
                            }
                        } else if (fifthNumberTypeSpinnerAlt.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    if (otherNumber.contains("_NameTypeandPhoneNumberFourth_")) {
                                        fifthNumber = fifthTypeAlt + "_NameTypeandPhoneNumberFifth_" + fifthNumber;
                                    } else {
                                        fifthNumber = fifthTypeAlt + "_NameTypeandPhoneNumberFourth_" + fifthNumber;
                                    }
                                } else {
                                    fifthNumber = fifthTypeAlt + "_NameTypeandPhoneNumberThird_" + fifthNumber;
                                }
                            } else {
                                fifthNumber = fifthTypeAlt + "_NameTypeandPhoneNumber_" + fifthNumber;
                            }
                        }

                        if (!TextUtils.isEmpty(otherNumber)) {
                            if (otherNumber.contains("_NewNumberAdded_")) {
                                if (otherNumber.contains("_NewNumberAddedFourth_")) {
                                    otherNumber = otherNumber + "_NewNumberAddedFifth_" + fifthNumber;
                                } else {
                                    otherNumber = otherNumber + "_NewNumberAddedFourth_" + fifthNumber;
                                }
                            } else {
                                otherNumber = otherNumber + "_NewNumberAdded_" + fifthNumber;
                            }
                        } else {
                            otherNumber = fifthNumber;
                        }
                    }

                    // Same slot rule again. With all six filled in, otherNumber holds five entries
                    // tagged plain through "Sixth", joined by "_NewNumberAdded_" through
                    // "_NewNumberAddedSixth_".
                    if (sixthNumberLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(sixthNumber)) {
                        if (sixthNumberTypeSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    if (otherNumber.contains("_NameTypeandPhoneNumberFourth_")) {
                                        if (otherNumber.contains("_NameTypeandPhoneNumberFifth_")) {
                                            sixthNumber = sixthType + "_NameTypeandPhoneNumberSixth_" + sixthNumber;
                                        } else {
                                            sixthNumber = sixthType + "_NameTypeandPhoneNumberFifth_" + sixthNumber;
                                        }
                                    } else {
                                        sixthNumber = sixthType + "_NameTypeandPhoneNumberFourth_" + sixthNumber;
                                    }
                                } else {
                                    sixthNumber = sixthType + "_NameTypeandPhoneNumberThird_" + sixthNumber;
                                }
                            } else {
                                sixthNumber = sixthType + "_NameTypeandPhoneNumber_" + sixthNumber;
                            }
                        } else if (sixthNumberTypeSpinnerAlt.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    if (otherNumber.contains("_NameTypeandPhoneNumberFourth_")) {
                                        if (otherNumber.contains("_NameTypeandPhoneNumberFifth_")) {
                                            sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumberSixth_" + sixthNumber;
                                        } else {
                                            sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumberFifth_" + sixthNumber;
                                        }
                                    } else {
                                        sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumberFourth_" + sixthNumber;
                                    }
                                } else {
                                    sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumberThird_" + sixthNumber;
                                }
                            } else {
                                sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumber_" + sixthNumber;
                            }
                        }

                        if (!TextUtils.isEmpty(otherNumber)) {
                            if (otherNumber.contains("_NewNumberAdded_")) {
                                if (otherNumber.contains("_NewNumberAddedFourth_")) {
                                    if (otherNumber.contains("_NewNumberAddedFifth_")) {
                                        otherNumber = otherNumber + "_NewNumberAddedSixth_" + sixthNumber;
                                    } else {
                                        otherNumber = otherNumber + "_NewNumberAddedFifth_" + sixthNumber;
                                    }
                                } else {
                                    otherNumber = otherNumber + "_NewNumberAddedFourth_" + sixthNumber;
                                }
                            } else {
                                otherNumber = otherNumber + "_NewNumberAdded_" + sixthNumber;
                            }
                        } else {
                            otherNumber = sixthNumber;
                        }
                    }

                    // The scan count is sent on every successful save, including when it is still
                    // zero.
                    intent.putExtra("scan_counter", scanCount);
                    intent.putExtra("jobTitleInput", jobTitleField.getText().toString());
                    intent.putExtra("companyInput", companyField.getText().toString());
                    // "telephoneInput" carries only the first number. Every other number is packed
                    // into the single "othernumberInput" string.
                    intent.putExtra("telephoneInput", phone);
                    intent.putExtra("emailInput", emailField.getText().toString());
                    intent.putExtra("websiteInput", websiteField.getText().toString());
                    intent.putExtra("othernumberInput", otherNumber);
                    intent.putExtra("nicknameInput", nicknameField.getText().toString());
                    intent.putExtra("anniversaryInput", anniversaryField.getText().toString());
                    intent.putExtra("addressInput", addressField.getText().toString());
                    intent.putExtra("profileNotes", contactCard.getProfileNotes());
                    // A profileId of 0 means no existing profile, so the extra is left out and the
                    // receiving screen sees no id rather than 0.
                    if (profileId != 0) {
                        intent.putExtra("idoFprofile", profileId);
                    }
                    startActivity(intent);
                } else {
                    showInvalidSaveDialog();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
