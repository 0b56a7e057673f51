package com.fennodor.millerapp.millerbcr.Activities;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.b.a.a.a.c_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Form for creating a profile from scanned card text or from text passed in the "data_of_scans"
 * intent extra. It has one phone field plus five extra number rows, each with its own layout and
 * spinner, which are set visible when a number is filled in.
 */
public class ProfileCreatorActivity extends AppCompatActivity implements c_2.c_3 {
    private EditText firstNameField;
    private EditText phoneField;
    private EditText emailField;
    private EditText addressField;
    ArrayList<String> scanData;
    private EditText websiteField;
    private EditText secondNumberField;
    private EditText thirdNumberField;
    private EditText fourthNumberField;
    private EditText fifthNumberField;
    private EditText sixthNumberField;
    private Button saveButton;
    TextView titleView;
    private Button actionButton;
    LinearLayout backButtonLayout;
    LinearLayout secondNumberLayout;
    LinearLayout thirdNumberLayout;
    LinearLayout fourthNumberLayout;
    LinearLayout fifthNumberLayout;
    LinearLayout sixthNumberLayout;
    Spinner secondNumberSpinner;
    ProgressDialog progressDialog;
    Spinner thirdNumberSpinner;
    Spinner fourthNumberSpinner;
    c.d.a.a.b.a_2 dbHelper;
    Spinner fifthNumberSpinner;
    Spinner sixthNumberSpinner;
    private EditText nameField;
    /**
     * HashMap keeps no insertion order, so the order of its keys is not the order the numbers were
     * scanned. populateFields only adds to these maps and lists and never clears them. A second
     * call therefore counts every line again on top of the first.
     */
    Map<String, Integer> phoneCountMap = new HashMap<>();
    Map<String, Integer> emailCountMap = new HashMap<>();
    List<String> collectedLines = new ArrayList<>();
    List<String> fieldValues = new ArrayList<>();
    List<String> domainNames = new ArrayList<>();
    List<String> addressLines = new ArrayList<>();
    String backImageName;
    boolean isAnyFieldWithData;
    ArrayList<String> backupList;

    // Reads the scanned card text, sorts each line into names, phones, emails, websites and
    // addresses, and fills the profile form fields.
    private boolean populateFields(boolean isCardScan) {
        // When isCardScan is true, the text comes from the scanData field. When false, it comes
        // from the "data_of_scans" intent extra, which is also kept in backupList. Each source has
        // two near-identical branches, split by device language.
        if (isCardScan) {

            // The leading '!' means this first branch runs for languages not in the list, and the
            // else branch runs for listed ones. Only the else branch also checks the city list and
            // starts DataLoadTask. getDisplayLanguage() gives the language name written in the
            // default locale's own language, so each literal is compared against that localized
            // name.
            if (!(Locale.getDefault().getDisplayLanguage().equals("English") ||
                    Locale.getDefault().getDisplayLanguage().equals("French") ||
                    Locale.getDefault().getDisplayLanguage().equals("Spanish") ||
                    Locale.getDefault().getDisplayLanguage().equals("German") ||
                    Locale.getDefault().getDisplayLanguage().equals("Norwegian") ||
                    Locale.getDefault().getDisplayLanguage().equals("Polish") ||
                    Locale.getDefault().getDisplayLanguage().equals("Swedish") ||
                    Locale.getDefault().getDisplayLanguage().equals("Finnish") ||
                    Locale.getDefault().getDisplayLanguage().equals("Indonesian") ||
                    Locale.getDefault().getDisplayLanguage().equals("Italian") ||
                    Locale.getDefault().getDisplayLanguage().equals("Malay") ||
                    Locale.getDefault().getDisplayLanguage().equals("Portuguese") ||
                    Locale.getDefault().getDisplayLanguage().equals("Turkish") ||
                    Locale.getDefault().getDisplayLanguage().equals("Filipino"))) {
                ArrayList<String> scanLines;
                try {
                    scanLines = scanData;
                } catch (Exception e) {
                    Log.w(ProfileCreatorActivity.class.getName(),
                            Log.getStackTraceString(e));
                    return false;
                }

                // A null or empty list skips all parsing. The method then returns
                // isAnyFieldWithData as it already stood.
                if (scanLines != null && !scanLines.isEmpty()) {
                    for (String data : scanLines) {
                        for (String s : data.split("\n")) {

                            // The flag is set for each line read, so any input that yields at
                            // least one line makes the method return true. It is never set back to
                            // false in this method.
                            isAnyFieldWithData = true;

                            // These prefixes are removed before counting, so collectPhone and
                            // collectEmail get the line without them. replaceAll treats its
                            // argument as a regex, but none of these labels has a special
                            // character, so each one matches literally.
                            if (s.contains("NOTE:"))
                                s = s.replaceAll("NOTE:", "");
                            if (s.contains("MECARD:N:"))
                                s = s.replaceAll("MECARD:N:", "");
                            if (s.contains("ADR:"))
                                s = s.replaceAll("ADR:", "");
                            if (s.contains("URL:"))
                                s = s.replaceAll("URL:", "");
                            int containsPhone = collectPhone(s, phoneCountMap);
                            int containsEmail = collectEmail(s, emailCountMap);

                            // Lines containing '@' are excluded so that an email ending in ".com"
                            // is not taken as a website. Every matching line overwrites
                            // websiteField, so the last match wins. s is reassigned inside this
                            // block, so the address and text checks below see the line with its
                            // label removed.
                            if (!s.contains("@") && (s.startsWith("www") || s.startsWith("http") || s
                                    .startsWith("https") || s.endsWith(".com") || s.contains("facebook") || s.endsWith(".in") || s.endsWith(".pk") || s
                                    .endsWith(".edu") || s.endsWith(".gov") || s.endsWith(".org") || s.endsWith(".uk") || s.endsWith(".net") || s.endsWith(".ca") || s.endsWith(".de") || s
                                    .endsWith(".jp") || s.endsWith(".fr") || s.endsWith(".au") || s.endsWith(".us") || s.endsWith(".ru") || s.endsWith(".ch") || s
                                    .endsWith(".it") || s.endsWith(".mil") || s.endsWith(".es") || s.endsWith(".no") || s.endsWith(".se") || s.endsWith(".nl"))) {

                                // Only the first matching label is removed, so the order of these
                                // checks matters. The colon forms come before the bare words, and
                                // "Website" and "website" are tested before "Web", so "Website" is
                                // never cut down to "site". String.replace is literal and removes
                                // every occurrence of that one label.
                                if (s.contains("web site:")) {
                                    s = s.replace("web site:", "");
                                } else {
                                    if (s.contains("Web site:")) {
                                        s = s.replace("Web site:", "");
                                    } else {
                                        if (s.contains("Web Site:")) {
                                            s = s.replace("Web Site:", "");
                                        } else {

                                            if (s.contains("website:")) {
                                                s = s.replace("website:", "");
                                            } else {
                                                if (s.contains("Website:")) {
                                                    s = s.replace("Website:", "");
                                                } else {
                                                    if (s.contains("Website")) {
                                                        s = s.replace("Website", "");
                                                    } else {
                                                        if (s.contains("website")) {
                                                            s = s.replace("website", "");
                                                        } else {
                                                            if (s.contains("Web")) {
                                                                s = s.replace("Web", "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                websiteField.setText(s);
                            }

                            // Keywords match case-insensitively anywhere in the line; only "#" is
                            // tested on the raw text. A line added here is not excluded from
                            // anything, so it can also be the website or reach collectTextLine
                            // below.
                            if (s.toLowerCase().contains("centre") || s.toLowerCase().contains("basement") || s.toLowerCase().contains("province") || s.toLowerCase().contains("society") || s.toLowerCase().contains("city") || s.contains("#") || s.toLowerCase().contains("floor") || s.toLowerCase().contains("road") || s.toLowerCase().contains("mall") || s.toLowerCase().contains("p#") || s.toLowerCase().contains("opposite") || s.toLowerCase().contains("colony") || s.toLowerCase().contains("center") || s.toLowerCase().contains("garden") || s.toLowerCase().contains("plaza") || s.toLowerCase().contains("town") || s.toLowerCase().contains("nearby") || s.toLowerCase().contains("adjacent") || s.toLowerCase().contains("avenue") || s.toLowerCase().contains("boulevard") || s.toLowerCase().contains("street") || s.toLowerCase().contains("block") || s.toLowerCase().contains("lane") || s.toLowerCase().contains("suite") || s.toLowerCase().contains("state") || s.toLowerCase().contains("valley") || s.toLowerCase().contains("campus") || s.toLowerCase().contains("east") || s.toLowerCase().contains("west") || s.toLowerCase().contains("north") || s.toLowerCase().contains("south") || s.toLowerCase().contains("chamber")) {
                                addressLines.add(s);
                            }

                            // Lines that are neither a phone number nor an email
                            if (containsPhone + containsEmail == 0) {
                                collectTextLine(s, collectedLines);
                            }
                        }
                    }

                    // Lines are joined in scan order with a trailing space, so ["12 Main Street",
                    // "Springfield"] gives "12 Main Street Springfield ". When no address line was
                    // found, the field is left untouched.
                    if (!addressLines.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String add : addressLines)
                            stringBuilder.append(add).append(" ");
                        addressField.setText(stringBuilder.toString());
                    }
                    String phoneNumber = mostFrequentKey(phoneCountMap);

                    if (m.a.a.a.a_2.b(phoneNumber)) {
                        isAnyFieldWithData = true;

                        // This keeps digits, commas, whitespace, '+', parentheses and '-'; the '-'
                        // is last in the class, so it is literal. Example: "Tel: +1 (555)
                        // 123-4567" becomes " +1 (555) 123-4567". The leading space stays because
                        // the result is not trimmed.
                        String phoneDigit = phoneNumber.replaceAll(
                                "[^0-9,\\s+()-]", "");
                        phoneField.setText(phoneDigit);
                    }

                    // Extra number rows are filled by position. keyAtIndex is asked for index 2
                    // only once the map holds at least two keys, and rows 3 to 6 follow the same
                    // rule with their own index. A row's layout and spinner are set visible only
                    // when its value is filled in. Otherwise this method leaves their visibility
                    // as it was.
                    if (phoneCountMap.size() > 1) {
                        String faxNumber = keyAtIndex(phoneCountMap, 2);

                        // The second to sixth rows each repeat this pattern: the same digit
                        // filter, then the field, layout and spinner for that row.
                        if (m.a.a.a.a_2.b(faxNumber)) {
                            isAnyFieldWithData = true;

                            String faxDigit = faxNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            secondNumberField.setText(faxDigit);

                            secondNumberLayout.setVisibility(View.VISIBLE);

                            secondNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 2) {
                        String thirdNumber = keyAtIndex(phoneCountMap, 3);

                        if (m.a.a.a.a_2.b(thirdNumber)) {
                            isAnyFieldWithData = true;

                            String digit = thirdNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            thirdNumberField.setText(digit);

                            thirdNumberLayout.setVisibility(View.VISIBLE);

                            thirdNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    String emailID = mostFrequentKey(emailCountMap);

                    if (phoneCountMap.size() > 3) {
                        String fourthNumber = keyAtIndex(phoneCountMap, 4);

                        if (m.a.a.a.a_2.b(fourthNumber)) {
                            isAnyFieldWithData = true;

                            String digitFourth = fourthNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            fourthNumberField.setText(digitFourth);

                            fourthNumberLayout.setVisibility(View.VISIBLE);

                            fourthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 4) {
                        String fifthNumber = keyAtIndex(phoneCountMap, 5);

                        if (m.a.a.a.a_2.b(fifthNumber)) {
                            isAnyFieldWithData = true;

                            String digitFifth = fifthNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            fifthNumberField.setText(digitFifth);

                            fifthNumberLayout.setVisibility(View.VISIBLE);

                            fifthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 5) {
                        String sixthNumber = keyAtIndex(phoneCountMap, 6);

                        if (m.a.a.a.a_2.b(sixthNumber)) {
                            isAnyFieldWithData = true;

                            String digitSixth = sixthNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            sixthNumberField.setText(digitSixth);

                            sixthNumberLayout.setVisibility(View.VISIBLE);

                            sixthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    // The email is handled after all phone rows, so the phone fields are already
                    // filled when the email and name parsing below runs.
                    if (m.a.a.a.a_2.b(emailID)) {
                        isAnyFieldWithData = true;

                        String cleanedEmail;
                        if (emailID.contains("Email:")) {
                            cleanedEmail = emailID.replaceAll("Email:", "");
                        } else if (emailID.contains("email:")) {
                            cleanedEmail = emailID.replaceAll("email:", "");
                        } else if (emailID.contains("E-mail:")) {
                            cleanedEmail = emailID.replaceAll("E-mail:", "");
                        } else if (emailID.contains("E-mail :")) {
                            cleanedEmail = emailID.replaceAll("E-mail :", "");
                        } else if (emailID.contains("EMAIL:")) {
                            cleanedEmail = emailID.replaceAll("EMAIL:", "");
                        } else {
                            cleanedEmail = emailID;
                        }

                        if (cleanedEmail.contains(" ")) {
                            String[] email = cleanedEmail.split(" ");

                            if (email.length > 1) {
                                emailField.setText(email[1].trim());
                            } else {
                                emailField.setText(email[0].trim());
                            }
                        } else {
                            emailField.setText(cleanedEmail.trim());
                        }

                        String prefix = emailID.substring(0, emailID
                                .indexOf("@"));
                        String postfix = emailID.substring(
                                emailID.indexOf("@") + 1,
                                emailID.length());

                        // The dot is searched for only after the '@', so "acme.co.uk" yields
                        // "acme". With no dot there, indexOf returns -1 and substring throws.
                        String domainName = postfix.substring(0,
                                postfix.indexOf("."));
                        StringBuilder builder = new StringBuilder();

                        int counter = 0;
                        // Each dot-separated part of the local part becomes a word with a capital
                        // first letter followed by a space, so "john.smith" gives "John Smith ".
                        // An empty part, as in "john..smith", makes substring(0, 1) throw. The
                        // catch skips that letter, and the loop still appends the space.
                        for (String s : prefix.split("\\.")) {
                            counter++;
                            try {
                                builder.append(s.substring(0, 1)
                                        .toUpperCase());
                            } catch (IndexOutOfBoundsException exception) {
                                exception.printStackTrace();
                            }

                            if (s.length() > 1) {
                                builder.append(s.substring(1));
                            }

                            builder.append(" ");
                        }

                        // counter stays 0 only when split returns an empty array. That happens for
                        // a prefix made only of dots, because split drops trailing empty strings.
                        // In that case no name is added to fieldValues. An empty prefix splits to
                        // [""] and adds an empty name.
                        if (counter > 0) {
                            String name = builder.toString();

                            // The same labels as above are stripped again because the prefix came
                            // from the raw key. Only the first label found is removed.
                            if (name.contains("Email:")) {
                                name = name.replaceAll("Email:", "");
                            } else if (name.contains("email:")) {
                                name = name.replaceAll("email:", "");
                            } else if (name.contains("E-mail:")) {
                                name = name.replaceAll("E-mail:", "");
                            } else if (name.contains("E-mail :")) {
                                name = name.replaceAll("E-mail :", "");
                            }

                            fieldValues.add(name.trim());
                        }

                        // Common free-mail provider names are not used as a company name, and
                        // one-letter names are skipped. Each accepted name is added in three
                        // spellings: "acme" gives "Acme", "ACME" and "acme".
                        if (domainName.length() > 1
                                && !domainName.equals("googlemail")
                                && !domainName.equals("gmail")
                                && !domainName.equals("hotmail")
                                && !domainName.equals("live")
                                && !domainName.equals("yahoo")
                                && !domainName.equals("outlook")) {
                            domainNames
                                    .add(domainName.substring(0, 1)
                                            .toUpperCase()
                                            + domainName.substring(1));
                            domainNames.add(domainName.toUpperCase());
                            domainNames.add(domainName);
                        }
                    }

                    // Order is kept: the name taken from the email comes before the text lines in
                    // fieldValues, and the company spellings come before them in domainNames.
                    fieldValues.addAll(collectedLines);
                    domainNames.addAll(collectedLines);

                    // The first collected text line goes into firstNameField. The listed-language
                    // branch does not set it and starts DataLoadTask instead.
                    if (!collectedLines.isEmpty()) {
                        firstNameField.setText(collectedLines.get(0));
                    }
                }
            } else {
                ArrayList<String> scanLines;
                try {
                    scanLines = scanData;
                } catch (Exception e) {
                    Log.w(ProfileCreatorActivity.class.getName(),
                            Log.getStackTraceString(e));
                    return false;
                }

                if (scanLines != null && !scanLines.isEmpty()) {
                    for (String data : scanLines) {
                        for (String s : data.split("\n")) {

                            isAnyFieldWithData = true;

                            if (s.contains("NOTE:"))
                                s = s.replaceAll("NOTE:", "");
                            if (s.contains("MECARD:N:"))
                                s = s.replaceAll("MECARD:N:", "");
                            if (s.contains("ADR:"))
                                s = s.replaceAll("ADR:", "");
                            if (s.contains("URL:"))
                                s = s.replaceAll("URL:", "");
                            // This branch also strips "EMAIL:" from each line before the email is
                            // counted; the other card-scan branch does not.
                            if (s.contains("EMAIL:"))
                                s = s.replaceAll("EMAIL:", "");
                            int phoneID = collectPhone(s,
                                    phoneCountMap);

                            int emailID = collectEmail(s,
                                    emailCountMap);

                            if (!s.contains("@") && (s.startsWith("www") || s.startsWith("http") || s
                                    .startsWith("https") || s.endsWith(".com") || s.contains("facebook") || s.endsWith(".in") || s.endsWith(".pk") || s
                                    .endsWith(".edu") || s.endsWith(".gov") || s.endsWith(".org") || s.endsWith(".uk") || s.endsWith(".net") || s.endsWith(".ca") || s.endsWith(".de") || s
                                    .endsWith(".jp") || s.endsWith(".fr") || s.endsWith(".au") || s.endsWith(".us") || s.endsWith(".ru") || s.endsWith(".ch") || s
                                    .endsWith(".it") || s.endsWith(".mil") || s.endsWith(".es") || s.endsWith(".no") || s.endsWith(".se") || s.endsWith(".nl"))) {

                                // Same label order and first-match rule as the website stripping
                                // in the other card-scan branch.
                                if (s.contains("web site:")) {
                                    s = s.replace("web site:", "");
                                } else {
                                    if (s.contains("Web site:")) {
                                        s = s.replace("Web site:", "");
                                    } else {
                                        if (s.contains("Web Site:")) {
                                            s = s.replace("Web Site:", "");
                                        } else {

                                            if (s.contains("website:")) {
                                                s = s.replace("website:", "");
                                            } else {
                                                if (s.contains("Website:")) {
                                                    s = s.replace("Website:", "");
                                                } else {
                                                    if (s.contains("Website")) {
                                                        s = s.replace("Website", "");
                                                    } else {
                                                        if (s.contains("website")) {
                                                            s = s.replace("website", "");
                                                        } else {
                                                            if (s.contains("Web")) {
                                                                s = s.replace("Web", "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                websiteField.setText(s);
                            }

                            // Same keyword test as the other branches; only "#" is tested
                            // case-sensitively.
                            if (s.toLowerCase().contains("centre") || s.toLowerCase().contains("basement") || s.toLowerCase().contains("province") || s.toLowerCase().contains("society") || s.toLowerCase().contains("city") || s
                                    .contains("#") || s.toLowerCase().contains("floor") || s.toLowerCase().contains("road") || s.toLowerCase().contains("mall") || s.toLowerCase().contains("p#") || s.toLowerCase().contains("opposite") || s.toLowerCase().contains("colony") || s.toLowerCase().contains("center") || s.toLowerCase()
                                    .contains("garden") || s.toLowerCase().contains("plaza") || s.toLowerCase().contains("town") || s.toLowerCase().contains("nearby") || s.toLowerCase().contains("adjacent") || s.toLowerCase().contains("avenue") || s.toLowerCase().contains("boulevard") || s.toLowerCase().contains("street") ||
                                    s.toLowerCase().contains("block") || s.toLowerCase().contains("lane") || s.toLowerCase().contains("suite") || s.toLowerCase().contains("state") || s.toLowerCase().contains("valley") || s.toLowerCase().contains("campus") || s.toLowerCase().contains("east") || s
                                    .toLowerCase().contains("west") || s.toLowerCase().contains("north") || s.toLowerCase().contains("south") || s.toLowerCase().contains("chamber")) {
                                addressLines.add(s);
                            }

                            // A city match adds the line only when it is not already in
                            // addressLines, since the keyword test above may have added it. break
                            // stops at the first matching city, so this loop adds a line at most
                            // once. Lines with '@', ".com" or "www" are never added by this loop.
                            String[] stringArray = getResources().getStringArray(com.business.card.scanner.reader.R.array.citiesList);
                            for (String str : stringArray) {
                                if (s.toLowerCase().contains(str.toLowerCase()) && !s.contains("@") && !s.contains(".com") && !s.contains("www") && !addressLines
                                        .contains(s)) {
                                    addressLines.add(s);
                                    break;
                                }
                            }

                            if (phoneID + emailID == 0) {
                                collectTextLine(s, collectedLines);
                            }
                        }

                    }

                    if (!addressLines.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String add : addressLines)
                            stringBuilder.append(add).append(" ");
                        addressField.setText(stringBuilder.toString());
                    }
                    String phoneID = mostFrequentKey(phoneCountMap);

                    if (m.a.a.a.a_2.b(phoneID)) {
                        isAnyFieldWithData = true;

                        String phoneDigit = phoneID.replaceAll(
                                "[^0-9,\\s+()-]", "");
                        phoneField.setText(phoneDigit);
                    }

                    if (phoneCountMap.size() > 1) {
                        String faxID = keyAtIndex(phoneCountMap, 2);

                        if (m.a.a.a.a_2.b(faxID)) {
                            isAnyFieldWithData = true;

                            String faxDigit = faxID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            secondNumberField.setText(faxDigit);

                            secondNumberLayout.setVisibility(View.VISIBLE);
                            secondNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 2) {
                        String thirdID = keyAtIndex(phoneCountMap, 3);

                        if (m.a.a.a.a_2.b(thirdID)) {
                            isAnyFieldWithData = true;

                            String thirdDigit = thirdID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            thirdNumberField.setText(thirdDigit);

                            thirdNumberLayout.setVisibility(View.VISIBLE);
                            thirdNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 3) {
                        String fourthID = keyAtIndex(phoneCountMap, 4);

                        if (m.a.a.a.a_2.b(fourthID)) {
                            isAnyFieldWithData = true;

                            String fourthDigit = fourthID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            fourthNumberField.setText(fourthDigit);

                            fourthNumberLayout.setVisibility(View.VISIBLE);
                            fourthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 4) {
                        String fifthID = keyAtIndex(phoneCountMap, 5);

                        if (m.a.a.a.a_2.b(fifthID)) {
                            isAnyFieldWithData = true;

                            String fifthDigit = fifthID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            fifthNumberField.setText(fifthDigit);

                            fifthNumberLayout.setVisibility(View.VISIBLE);
                            fifthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 5) {
                        String sixthID = keyAtIndex(phoneCountMap, 6);

                        if (m.a.a.a.a_2.b(sixthID)) {
                            isAnyFieldWithData = true;

                            String sixthDigit = sixthID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            sixthNumberField.setText(sixthDigit);

                            sixthNumberLayout.setVisibility(View.VISIBLE);
                            sixthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    String emailAddress = mostFrequentKey(emailCountMap);

                    if (m.a.a.a.a_2.b(emailAddress)) {
                        isAnyFieldWithData = true;

                        String cleanedEmail;
                        if (emailAddress.contains("Email:")) {
                            cleanedEmail = emailAddress.replaceAll("Email:", "");
                        } else if (emailAddress.contains("email:")) {
                            cleanedEmail = emailAddress.replaceAll("email:", "");
                        } else if (emailAddress.contains("E-mail:")) {
                            cleanedEmail = emailAddress.replaceAll("E-mail:", "");
                        } else if (emailAddress.contains("E-mail :") || emailAddress.contains("EMAIL:")) {
                            cleanedEmail = emailAddress.replaceAll("E-mail :", "");
                        } else {
                            cleanedEmail = emailAddress;
                        }

                        if (cleanedEmail.contains(" ")) {
                            String[] email = cleanedEmail.split(" ");

                            if (email.length > 1) {
                                emailField.setText(email[1].trim());
                            } else {
                                emailField.setText(email[0].trim());
                            }
                        } else {
                            emailField.setText(cleanedEmail.trim());
                        }

                        // Same as the other branch: the prefix is cut from the raw key, so labels
                        // are stripped from the built name. The key needs an '@' and a '.' after
                        // it, or substring throws.
                        String emailPrefix = emailAddress.substring(0, emailAddress
                                .indexOf("@"));
                        String emailPostfix = emailAddress.substring(
                                emailAddress.indexOf("@") + 1, emailAddress
                                        .length());

                        String emailDomainName = emailPostfix.substring(0,
                                emailPostfix.indexOf("."));
                        StringBuilder builder = new StringBuilder();

                        int counter = 0;
                        for (String s : emailPrefix.split("\\.")) {
                            counter++;
                            try {
                                builder.append(s.substring(0, 1)
                                        .toUpperCase());
                            } catch (IndexOutOfBoundsException exception) {
                                exception.printStackTrace();
                            }

                            if (s.length() > 1) {
                                builder.append(s.substring(1));
                            }

                            builder.append(" ");
                        }

                        if (counter > 0) {
                            String name = builder.toString();

                            if (name.contains("Email:")) {
                                name = name.replaceAll("Email:", "");
                            } else if (name.contains("email:")) {
                                name = name.replaceAll("email:", "");
                            } else if (name.contains("E-mail:")) {
                                name = name.replaceAll("E-mail:", "");
                            } else if (name.contains("E-mail :")) {
                                name = name.replaceAll("E-mail :", "");
                            }

                            fieldValues.add(name.trim());
                        }

                        // Same provider exclusions and three spellings as the other branches.
                        if (emailDomainName.length() > 1
                                && !emailDomainName.equals("googlemail")
                                && !emailDomainName.equals("gmail")
                                && !emailDomainName.equals("hotmail")
                                && !emailDomainName.equals("live")
                                && !emailDomainName.equals("yahoo")
                                && !emailDomainName.equals("outlook")) {
                            domainNames.add(emailDomainName.substring(0, 1)
                                    .toUpperCase()
                                    + emailDomainName.substring(1));
                            domainNames.add(emailDomainName.toUpperCase());
                            domainNames.add(emailDomainName);
                        }
                    }

                    fieldValues.addAll(collectedLines);
                    domainNames.addAll(collectedLines);

                    if (!collectedLines.isEmpty()) {
                        // Unlike the other card-scan branch, the name field is not set here.
                        // DataLoadTask is started only when at least one text line was collected.
                        new ProfileCreatorActivity.DataLoadTask().execute();
                    }
                }
            }

        } else {

            // This is the same language split as the card-scan path. The unlisted-language branch
            // fills firstNameField directly, while the listed-language branch adds the city-list
            // check and starts DataLoadTask.
            if (!(Locale.getDefault().getDisplayLanguage().equals("English") || Locale
                    .getDefault().getDisplayLanguage().equals("French")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Spanish")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("German") || Locale.getDefault()
                    .getDisplayLanguage().equals("Norwegian")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Polish") || Locale.getDefault()
                    .getDisplayLanguage().equals("Swedish") || Locale
                    .getDefault().getDisplayLanguage().equals("Finnish")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Indonesian") || Locale.getDefault()
                    .getDisplayLanguage().equals("Italian")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Malay") || Locale.getDefault()
                    .getDisplayLanguage().equals("Portuguese")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Turkish") || Locale.getDefault()
                    .getDisplayLanguage().equals("Filipino"))) {
                ArrayList<String> manualEntryText;
                try {
                    // If reading the extra throws, a warning is logged and the method returns
                    // false with no field changed.
                    manualEntryText = getIntent()
                            .getStringArrayListExtra("data_of_scans");
                } catch (Exception e) {
                    Log.w(ProfileCreatorActivity.class.getName(),
                            Log.getStackTraceString(e));
                    return false;
                }

                if (manualEntryText != null && !manualEntryText.isEmpty()) {

                    // backupList holds the same list object as manualEntryText, not a copy, so
                    // changes through either reference show in both.
                    backupList = manualEntryText;

                    for (String data : manualEntryText) {
                        for (String s : data.split("\n")) {

                            isAnyFieldWithData = true;

                            int phoneID = collectPhone(s, phoneCountMap);

                            int emailID = collectEmail(s, emailCountMap);

                            // Lines over 20 characters are also broken into tokens on " ", ", "
                            // and a double space, and each token without '@' is passed to
                            // setWebsiteText. This lets a single token from a long line be tested
                            // on its own. The whole line is still passed once more below.
                            if (s.length() > 20
                                    && (s.contains(" ") || s.contains(", "))) {
                                if (s.contains(" ")) {
                                    for (String ss : s.split(" ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }

                                if (s.contains(", ")) {
                                    for (String ss : s.split(", ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }

                                if (s.contains("  ")) {
                                    for (String ss : s.split("  ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }
                            }

                            // This path has no label stripping and no suffix test before this
                            // call. Every line without '@' goes to setWebsiteText.
                            if (!s.contains("@")) {
                                setWebsiteText(websiteField, s);
                            }

                            if (s.toLowerCase().contains("centre") || s.toLowerCase().contains("basement") || s.toLowerCase().contains("province") || s.toLowerCase().contains("society") || s.toLowerCase().contains("city") || s
                                    .contains("#") || s.toLowerCase().contains("floor") || s.toLowerCase().contains("road") || s.toLowerCase().contains("mall") || s.toLowerCase().contains("p#") || s.toLowerCase().contains("opposite") || s.toLowerCase().contains("colony") || s.toLowerCase().contains("center") || s.toLowerCase()
                                    .contains("garden") || s.toLowerCase().contains("plaza") || s.toLowerCase().contains("town") || s.toLowerCase().contains("nearby") || s.toLowerCase().contains("adjacent") || s.toLowerCase().contains("avenue") || s.toLowerCase().contains("boulevard") || s.toLowerCase().contains("street") ||
                                    s.toLowerCase().contains("block") || s.toLowerCase().contains("lane") || s.toLowerCase().contains("suite") || s.toLowerCase().contains("state") || s.toLowerCase().contains("valley") || s.toLowerCase().contains("campus") || s.toLowerCase().contains("east") || s
                                    .toLowerCase().contains("west") || s.toLowerCase().contains("north") || s.toLowerCase().contains("south") || s.toLowerCase().contains("chamber")) {
                                addressLines.add(s);
                            }

                            if (phoneID + emailID == 0) {
                                collectTextLine(s, collectedLines);
                            }
                        }
                    }

                    if (!addressLines.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String add : addressLines)
                            stringBuilder.append(add).append(" ");
                        addressField.setText(stringBuilder.toString());
                    }
                    String manualEntryPhoneID = mostFrequentKey(phoneCountMap);

                    if (m.a.a.a.a_2.b(manualEntryPhoneID)) {
                        isAnyFieldWithData = true;

                        String manualEntryPhoneDigit = manualEntryPhoneID
                                .replaceAll("[^0-9,\\s+()-]", "");
                        phoneField.setText(manualEntryPhoneDigit);
                    }

                    if (phoneCountMap.size() > 1) {
                        String manualEntryFaxID = keyAtIndex(
                                phoneCountMap, 2);

                        if (m.a.a.a.a_2.b(manualEntryFaxID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFaxDigit = manualEntryFaxID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            secondNumberField.setText(manualEntryFaxDigit);

                            secondNumberLayout.setVisibility(View.VISIBLE);
                            secondNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 2) {
                        String manualEntryThirdID = keyAtIndex(
                                phoneCountMap, 3);

                        if (m.a.a.a.a_2.b(manualEntryThirdID)) {
                            isAnyFieldWithData = true;

                            String manualEntryThirdDigit = manualEntryThirdID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            thirdNumberField.setText(manualEntryThirdDigit);

                            thirdNumberLayout.setVisibility(View.VISIBLE);
                            thirdNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 3) {
                        String manualEntryFourthID = keyAtIndex(
                                phoneCountMap, 4);

                        if (m.a.a.a.a_2.b(manualEntryFourthID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFourthDigit = manualEntryFourthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            fourthNumberField.setText(manualEntryFourthDigit);

                            fourthNumberLayout.setVisibility(View.VISIBLE);
                            fourthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 4) {
                        String manualEntryFifthID = keyAtIndex(
                                phoneCountMap, 5);

                        if (m.a.a.a.a_2.b(manualEntryFifthID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFifthDigit = manualEntryFifthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            fifthNumberField.setText(manualEntryFifthDigit);

                            fifthNumberLayout.setVisibility(View.VISIBLE);
                            fifthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 5) {
                        String manualEntrySixthID = keyAtIndex(
                                phoneCountMap, 6);

                        if (m.a.a.a.a_2.b(manualEntrySixthID)) {
                            isAnyFieldWithData = true;

                            String manualEntrySixthDigit = manualEntrySixthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            sixthNumberField.setText(manualEntrySixthDigit);

                            sixthNumberLayout.setVisibility(View.VISIBLE);
                            sixthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    String manualEntryEmailID = mostFrequentKey(emailCountMap);

                    if (m.a.a.a.a_2.b(manualEntryEmailID)) {
                        isAnyFieldWithData = true;

                        String cleanedEmail;
                        if (manualEntryEmailID.contains("Email:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("Email:", "");
                        } else if (manualEntryEmailID.contains("email:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("email:", "");
                        } else if (manualEntryEmailID.contains("E-mail:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("E-mail:", "");
                        } else if (manualEntryEmailID.contains("E-mail :")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("E-mail :", "");
                        } else {
                            cleanedEmail = manualEntryEmailID;
                        }

                        if (cleanedEmail.contains(" ")) {
                            String[] email = cleanedEmail.split(" ");

                            if (email.length > 1) {
                                emailField.setText(email[1].trim());
                            } else {
                                emailField.setText(email[0].trim());
                            }
                        } else {
                            emailField.setText(cleanedEmail.trim());
                        }

                        // Same as the card-scan branches: the raw key is cut, so labels are
                        // stripped from the name below, and a missing '@' or dot makes substring
                        // throw.
                        String prefix = manualEntryEmailID.substring(0,
                                manualEntryEmailID.indexOf("@"));
                        String postfix = manualEntryEmailID.substring(
                                manualEntryEmailID.indexOf("@") + 1,
                                manualEntryEmailID.length());

                        String domainName = postfix.substring(0,
                                postfix.indexOf("."));
                        StringBuilder builder = new StringBuilder();

                        int counter = 0;
                        for (String s : prefix.split("\\.")) {
                            counter++;
                            try {
                                builder.append(s.substring(0, 1)
                                        .toUpperCase());
                            } catch (IndexOutOfBoundsException exception) {
                                exception.printStackTrace();
                            }

                            if (s.length() > 1) {
                                builder.append(s.substring(1));
                            }

                            builder.append(" ");
                        }

                        if (counter > 0) {
                            String name = builder.toString();

                            if (name.contains("Email:")) {
                                name = name.replaceAll("Email:", "");
                            } else if (name.contains("email:")) {
                                name = name.replaceAll("email:", "");
                            } else if (name.contains("E-mail:")) {
                                name = name.replaceAll("E-mail:", "");
                            } else if (name.contains("E-mail :")) {
                                name = name.replaceAll("E-mail :", "");
                            }

                            fieldValues.add(name.trim());
                        }

                        if (domainName.length() > 1
                                && !domainName.equals("googlemail")
                                && !domainName.equals("gmail")
                                && !domainName.equals("hotmail")
                                && !domainName.equals("live")
                                && !domainName.equals("yahoo")
                                && !domainName.equals("outlook")) {
                            domainNames
                                    .add(domainName.substring(0, 1)
                                            .toUpperCase()
                                            + domainName.substring(1));
                            domainNames.add(domainName.toUpperCase());
                            domainNames.add(domainName);
                        }
                    }

                    fieldValues.addAll(collectedLines);
                    domainNames.addAll(collectedLines);

                    if (!collectedLines.isEmpty()) {
                        firstNameField.setText(collectedLines.get(0));
                    }
                }
            } else {
                ArrayList<String> manualEntryText;
                try {
                    manualEntryText = getIntent()
                            .getStringArrayListExtra("data_of_scans");
                } catch (Exception e) {
                    Log.w(ProfileCreatorActivity.class.getName(),
                            Log.getStackTraceString(e));
                    return false;
                }

                if (manualEntryText != null && !manualEntryText.isEmpty()) {

                    backupList = manualEntryText;

                    for (String data : manualEntryText) {
                        for (String s : data.split("\n")) {

                            isAnyFieldWithData = true;

                            int phoneID = collectPhone(s, phoneCountMap);

                            int emailID = collectEmail(s, emailCountMap);

                            // Same token split as the other manual-entry branch: lines over 20
                            // characters are tested token by token and then whole.
                            if (s.length() > 20
                                    && (s.contains(" ") || s.contains(", "))) {
                                if (s.contains(" ")) {
                                    for (String ss : s.split(" ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }

                                if (s.contains(", ")) {
                                    for (String ss : s.split(", ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }

                                if (s.contains("  ")) {
                                    for (String ss : s.split("  ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }
                            }

                            if (!s.contains("@")) {
                                setWebsiteText(websiteField, s);
                            }

                            if (s.toLowerCase().contains("centre") || s.toLowerCase().contains("basement") || s.toLowerCase().contains("province") || s.toLowerCase().contains("society") || s.toLowerCase().contains("city") || s
                                    .contains("#") || s.toLowerCase().contains("floor") || s.toLowerCase().contains("road") || s.toLowerCase().contains("mall") || s.toLowerCase().contains("p#") || s.toLowerCase().contains("opposite") || s.toLowerCase().contains("colony") || s.toLowerCase().contains("center") || s.toLowerCase()
                                    .contains("garden") || s.toLowerCase().contains("plaza") || s.toLowerCase().contains("town") || s.toLowerCase().contains("nearby") || s.toLowerCase().contains("adjacent") || s.toLowerCase().contains("avenue") || s.toLowerCase().contains("boulevard") || s.toLowerCase().contains("street") ||
                                    s.toLowerCase().contains("block") || s.toLowerCase().contains("lane") || s.toLowerCase().contains("suite") || s.toLowerCase().contains("state") || s.toLowerCase().contains("valley") || s.toLowerCase().contains("campus") || s.toLowerCase().contains("east") || s
                                    .toLowerCase().contains("west") || s.toLowerCase().contains("north") || s.toLowerCase().contains("south") || s.toLowerCase().contains("chamber")) {
                                addressLines.add(s);
                            }

                            // Same city-list rule as the card-scan branch: the line is added once,
                            // skipped if already present, and excluded when it has '@', ".com" or
                            // "www".
                            String[] stringArray = getResources().getStringArray(com.business.card.scanner.reader.R.array.citiesList);
                            for (String str : stringArray) {
                                if (s.toLowerCase().contains(str.toLowerCase()) && !s.contains("@") && !s.contains(".com") && !s.contains("www") && !addressLines
                                        .contains(s)) {
                                    addressLines.add(s);
                                    break;
                                }
                            }

                            if (phoneID + emailID == 0) {
                                collectTextLine(s, collectedLines);
                            }
                        }
                    }

                    if (!addressLines.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String add : addressLines)
                            stringBuilder.append(add).append(" ");
                        addressField.setText(stringBuilder.toString());
                    }
                    String manualEntryPhoneID = mostFrequentKey(phoneCountMap);

                    if (m.a.a.a.a_2.b(manualEntryPhoneID)) {
                        isAnyFieldWithData = true;

                        String manualEntryPhoneDigit = manualEntryPhoneID
                                .replaceAll("[^0-9,\\s+()-]", "");
                        phoneField.setText(manualEntryPhoneDigit);
                    }

                    if (phoneCountMap.size() > 1) {
                        String manualEntryFaxID = keyAtIndex(
                                phoneCountMap, 2);

                        if (m.a.a.a.a_2.b(manualEntryFaxID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFaxDigit = manualEntryFaxID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            secondNumberField.setText(manualEntryFaxDigit);

                            secondNumberLayout.setVisibility(View.VISIBLE);
                            secondNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 2) {
                        String manualEntryThirdID = keyAtIndex(
                                phoneCountMap, 3);

                        if (m.a.a.a.a_2.b(manualEntryThirdID)) {
                            isAnyFieldWithData = true;

                            String manualEntryThirdDigit = manualEntryThirdID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            thirdNumberField.setText(manualEntryThirdDigit);

                            thirdNumberLayout.setVisibility(View.VISIBLE);
                            thirdNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 3) {
                        String manualEntryFourthID = keyAtIndex(
                                phoneCountMap, 4);

                        if (m.a.a.a.a_2.b(manualEntryFourthID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFourthDigit = manualEntryFourthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            fourthNumberField.setText(manualEntryFourthDigit);

                            fourthNumberLayout.setVisibility(View.VISIBLE);
                            fourthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 4) {
                        String manualEntryFifthID = keyAtIndex(
                                phoneCountMap, 5);

                        if (m.a.a.a.a_2.b(manualEntryFifthID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFifthDigit = manualEntryFifthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            fifthNumberField.setText(manualEntryFifthDigit);

                            fifthNumberLayout.setVisibility(View.VISIBLE);
                            fifthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 5) {
                        String manualEntrySixthID = keyAtIndex(
                                phoneCountMap, 6);

                        if (m.a.a.a.a_2.b(manualEntrySixthID)) {
                            isAnyFieldWithData = true;

                            String manualEntrySixthDigit = manualEntrySixthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            sixthNumberField.setText(manualEntrySixthDigit);

                            sixthNumberLayout.setVisibility(View.VISIBLE);
                            sixthNumberSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    String manualEntryEmailID = mostFrequentKey(emailCountMap);

                    if (m.a.a.a.a_2.b(manualEntryEmailID)) {
                        isAnyFieldWithData = true;

                        String cleanedEmail;
                        if (manualEntryEmailID.contains("Email:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("Email:", "");
                        } else if (manualEntryEmailID.contains("email:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("email:", "");
                        } else if (manualEntryEmailID.contains("E-mail:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("E-mail:", "");
                        } else if (manualEntryEmailID.contains("E-mail :")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("E-mail :", "");
                        } else {
                            cleanedEmail = manualEntryEmailID;
                        }

                        if (cleanedEmail.contains(" ")) {
                            String[] email = cleanedEmail.split(" ");

                            if (email.length > 1) {
                                emailField.setText(email[1].trim());
                            } else {
                                emailField.setText(email[0].trim());
                            }
                        } else {
                            emailField.setText(cleanedEmail.trim());
                        }

                        String prefix = manualEntryEmailID.substring(0,
                                manualEntryEmailID.indexOf("@"));
                        String postfix = manualEntryEmailID.substring(
                                manualEntryEmailID.indexOf("@") + 1,
                                manualEntryEmailID.length());

                        String domainName = postfix.substring(0,
                                postfix.indexOf("."));
                        StringBuilder builder = new StringBuilder();

                        int counter = 0;
                        for (String s : prefix.split("\\.")) {
                            counter++;
                            try {
                                builder.append(s.substring(0, 1)
                                        .toUpperCase());
                            } catch (IndexOutOfBoundsException exception) {
                                exception.printStackTrace();
                            }

                            if (s.length() > 1) {
                                builder.append(s.substring(1));
                            }

                            builder.append(" ");
                        }

                        if (counter > 0) {
                            String name = builder.toString();

                            if (name.contains("Email:")) {
                                name = name.replaceAll("Email:", "");
                            } else if (name.contains("email:")) {
                                name = name.replaceAll("email:", "");
                            } else if (name.contains("E-mail:")) {
                                name = name.replaceAll("E-mail:", "");
                            } else if (name.contains("E-mail :")) {
                                name = name.replaceAll("E-mail :", "");
                            }

                            fieldValues.add(name.trim());
                        }

                        if (domainName.length() > 1
                                && !domainName.equals("googlemail")
                                && !domainName.equals("gmail")
                                && !domainName.equals("hotmail")
                                && !domainName.equals("live")
                                && !domainName.equals("yahoo")
                                && !domainName.equals("outlook")) {
                            domainNames
                                    .add(domainName.substring(0, 1)
                                            .toUpperCase()
                                            + domainName.substring(1));
                            domainNames.add(domainName.toUpperCase());
                            domainNames.add(domainName);
                        }
                    }

                    fieldValues.addAll(collectedLines);
                    domainNames.addAll(collectedLines);

                    // In this branch, firstNameField is not set; DataLoadTask starts only when
                    // text lines were collected.
                    if (!collectedLines.isEmpty()) {
                        new ProfileCreatorActivity.DataLoadTask()
                                .execute();
                    }

                }
            }

        }

        // This returns the field, not a local, so a true left over from an earlier call stays true
        // even when this call reads nothing.
        return isAnyFieldWithData;
    }
}
