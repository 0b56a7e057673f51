package helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import app.model.ContactCard;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Shares one card as a vCard 3.0 file: writes "<name>.vcf" into the BusinessCardScanner folder and
 * hands it to the share chooser.
 */
public class VCardShare {
    private final Context context;
    private final ContactCard card;

    public VCardShare(Context context, ContactCard card) {
        this.context = context;
        this.card = card;
    }

    /**
     * The first two words of the name become given and family name; commas in the address become
     * spaces, since a comma separates values inside an ADR component.
     */
    public void share() {
        String name = card.getName() == null ? "" : card.getName().trim();
        String[] words = name.split("\\s+");
        String address = card.getAddress() == null ? "" : card.getAddress().replace(",", " ");
        String vcard = "BEGIN:VCARD\nVERSION:3.0\n"
                + "FN:" + name + "\n"
                + "N:" + (words.length > 1 ? words[1] : "") + ";" + words[0] + ";;;\n"
                + "ORG:" + orEmpty(card.getCompany()) + "\n"
                + "TITLE:" + orEmpty(card.getJobTitle()) + "\n"
                + "TEL;TYPE=WORK;TYPE=PREF:" + card.getPrimaryContactNumber() + "\n"
                + "TEL;TYPE=CELL:" + orEmpty(card.getOthernumber()) + "\n"
                + "EMAIL;TYPE=INTERNET:" + orEmpty(card.getEmail()) + "\n"
                + "ADR;TYPE=home:" + address + "\n"
                + "URL:" + orEmpty(card.getWebsite()) + "\n"
                + "NICKNAME:" + orEmpty(card.getNickname()) + "\n"
                + "ANNIVERSARY:" + orEmpty(card.getAnniversary()) + "\n"
                + "END:VCARD\n";
        File folder = new File(Environment.getExternalStorageDirectory(), "BusinessCardScanner");
        folder.mkdirs();
        String fileName = name.replaceAll("[^A-Za-z0-9 ]", "");
        File file = new File(folder, (fileName.isEmpty() ? "contact" : fileName) + ".vcf");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(vcard);
        } catch (IOException e) {
            Log.e(VCardShare.class.getName(), Log.getStackTraceString(e));
            return;
        }
        // The file goes out as a file:// uri, which the default VM policy would refuse.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/x-vcard");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(shareIntent, name));
    }

    private static String orEmpty(Object value) {
        return value == null ? "" : value.toString();
    }
}
