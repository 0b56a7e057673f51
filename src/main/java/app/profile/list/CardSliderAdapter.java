/*
 * Pages through one or two card image files, front first and back only when one is given. Each
 * page is a fresh view loaded by Picasso with memory caching turned off. Tapping a page opens a
 * dialog that shows the same file full size. The pager keys each page by its view, and nothing is
 * saved or restored across state changes.
 */
package app.profile.list;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.business.card.scanner.reader.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.util.ArrayList;

public class CardSliderAdapter extends androidx.viewpager.widget.PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    ArrayList<File> files;
    BitmapFactory.Options decodeOptions;

    public CardSliderAdapter(Context context, File front, File back) {
        this.context = context;
        files = new ArrayList<>();
        files.add(front);
        if (back != null)
            files.add(back);

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Either 1 or 2, since the front is always added and the back only when non-null.
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so a view matches only its own
        // key.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.image_slider_layout_item, container, false);

        ImageView myImage = (ImageView) view.findViewById(R.id.image);
        final RequestCreator requestCreator = Picasso.get().load(files.get(position));
        // NO_CACHE skips reading and writing Picasso's memory cache, so a file rewritten at the
        // same path shows its new content.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        requestCreator.into(myImage);

        // The page must be added to the container here, and destroyItem removes the same view when
        // the pager drops the page.
        container.addView(view, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view2 = LayoutInflater.from(context).inflate(R.layout.dialoge_for_fullcard, null);
                ImageView myImage = (ImageView) view2.findViewById(R.id.full_card_image);
                // Uses the position captured when the page was created, so the dialog shows the
                // same file as the tapped page.
                final RequestCreator requestCreator = Picasso.get().load(files.get(position));
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                requestCreator.into(myImage);
                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setView(view2);
                // Colour 0 is fully transparent, so only the card layout shows and not the default
                // dialog background.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                alertDialog.show();
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state, and restoreState below ignores whatever it
        // receives.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
