/*
 * Shows the card images of a batch scan as a scrolling list and turns a tapped card into a profile
 * draft. A tap splits the entry into its sides and reads them one at a time with the on-device
 * text recognizer. Each recognizer success callback appends that side's lines and then reads the
 * next side, so the sides are read in order and a failure stops the chain. Once every side has
 * been read, the collected lines and image paths go to ProfileCreatorActivity.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.business.card.scanner.reader.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The cards of a batch scan ("bulkCardsList": one image path per card, a two-sided card as
 * "front_-_-_-_back"). Tapping a card reads its text, front then back, and opens
 * ProfileCreatorActivity with it, as a single scan does.
 */
public class BulkCardsActivity extends AppCompatActivity {
    /**
     * Holds one entry per card, exactly as received; a row's position indexes into this list on a
     * tap.
     */
    ArrayList<String> bulkCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_cards);
        bulkCards = getIntent().getStringArrayListExtra("bulkCardsList");
        ListView cardList = findViewById(R.id.bulkCardsListView);
        cardList.setAdapter(new ArrayAdapter<String>(this, 0, bulkCards) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view can be cast to ImageView, because this adapter only ever returns
                // ImageViews.
                ImageView cardImage = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and height, a sixteenth of the
                // pixels, which is enough for a list thumbnail.
                options.inSampleSize = 4;
                // Only the front side, the part before the separator, is shown in the list.
                cardImage.setImageBitmap(BitmapFactory.decodeFile(getItem(position).split("_-_-_-_")[0], options));
                cardImage.setAdjustViewBounds(true);
                return cardImage;
            }
        });
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap starts a fresh read at side 0 with an empty line list.
                readSide(bulkCards.get(position).split("_-_-_-_"), 0, new ArrayList<String>());
            }
        });
    }

    /** Reads side {@code side} of the card into {@code lines}, then the next side, then opens the form. */
    void readSide(final String[] sides, final int side, final ArrayList<String> lines) {
        // Reaching past the last side ends the chain; with one side that happens after one read,
        // with two sides after two.
        if (side == sides.length) {
            // A card on which no side gave any text opens no form, only the rescan message.
            if (lines.isEmpty()) {
                Toast.makeText(this, R.string.no_text_found_please_rescan, Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing the flag tells the creator screen that this is a scan and not a card made
            // by hand, which MainActivity marks by setting it true.
            MainActivity.manualCreateFlag = false;
            Intent intent = new Intent(this, ProfileCreatorActivity.class);
            intent.putStringArrayListExtra("data_of_scans", lines);
            intent.putExtra("cardimage", sides[0]);
            if (sides.length == 2) {
                intent.putExtra("cardimagebackside", sides[1]);
            }
            // The batch flag is true only for a two-sided card, so a one-sided card is sent with
            // the same extras as a single scan.
            intent.putExtra("ifBacthMode", sides.length == 2);
            startActivity(intent);
            return;
        }
        // The side is decoded at full size for recognition, unlike the sampled thumbnail in the
        // list.
        Bitmap bitmap = BitmapFactory.decodeFile(sides[side]);
        FirebaseVision.getInstance().getOnDeviceTextRecognizer().processImage(FirebaseVisionImage.fromBitmap(bitmap))
                .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                    @Override
                    public void onSuccess(FirebaseVisionText text) {
                        for (FirebaseVisionText.TextBlock block : text.getTextBlocks()) {
                            // A recognized block can hold several lines, so each block is split on
                            // newlines and the lines stay in recognizer order.
                            Collections.addAll(lines, block.getText().split("\n"));
                        }
                        readSide(sides, side + 1, lines);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // After a failure neither the remaining sides nor the form are started;
                        // the user only sees the recognizer's message.
                        Toast.makeText(BulkCardsActivity.this, getString(R.string.please_scan_card_again_error, e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
