/*
 * Shows each file item as a row with its name, path, a type icon and a checkbox, and keeps the
 * checkbox in step with the shared MainActivity.selectedFilePaths list. getView ticks the box when
 * the item's path is already in that list. Each click then adds the path to that list or removes
 * it.
 */
package app.profile.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;

import app.model.FileItem;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends ArrayAdapter<FileItem> {
    private List<FileItem> files = new ArrayList<FileItem>();
    Context context;
    Boolean isCsv;

    public FileListAdapter(Context context, ArrayList<FileItem> files, Boolean menuItem) {
        super(context, 0, files);
        this.context = context;
        this.files = files;
        this.isCsv = menuItem;

    }

    @Override
    public int getCount() {
        // Counts the same list that was handed to the superclass constructor, so both sizes agree
        // as long as that list is changed in one place.
        return files.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so the checked state is
        // rebuilt from selectedFilePaths each time rather than carried over in a recycled view.
        View rowView = mInflater.inflate(R.layout.fileslist_items, parent, false);
        TextView fileNmae = rowView.findViewById(R.id.fileNametextView);
        TextView filePath = rowView.findViewById(R.id.filepathtextView);
        ImageView file = rowView.findViewById(R.id.filesIcon);
        final CheckBox checkBox = rowView.findViewById(R.id.filesCheckBox);
        final FileItem file1 = files.get(position);

        // Matching is exact string equality on the full path; a path listed more than once still
        // just ticks the box.
        for (String path : MainActivity.selectedFilePaths
        ) {
            if (file1.getFilePath().equals(path)) {
                checkBox.setChecked(true);
            }

        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already toggled the box, so isChecked reads the new state;
                // unchecking removes only the first matching entry.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(true);
                    MainActivity.selectedFilePaths.add(file1.getFilePath());
                } else {
                    checkBox.setChecked(false);
                    if (MainActivity.selectedFilePaths.size() != 0) {
                        int index = MainActivity.selectedFilePaths.indexOf(file1.getFilePath());
                        MainActivity.selectedFilePaths.remove(index);
                    }

                }
            }
        });
        fileNmae.setText(file1.getName());
        filePath.setText(file1.getFilePath());
        // The flag is unboxed here, so the constructor must not receive null; true gives every row
        // the csv icon and false the vcf icon.
        if (isCsv) {
            file.setBackground(context.getResources().getDrawable(R.drawable.csv));
        } else {
            file.setBackground(context.getResources().getDrawable(R.drawable.vcf));
        }
        return rowView;
    }
}
