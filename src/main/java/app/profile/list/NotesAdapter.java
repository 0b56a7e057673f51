/*
 * Shows a profile's notes as list rows and lets the user edit or delete any note through a popup
 * menu on each row. Both the edit save in showEditDialog and the delete rebuild the whole notes
 * string from the shared list. Each entry is written as title, "_-_", text and "newLinenew". The
 * string goes to ProfileDatabase, to every built-in group table that holds the contact and to
 * every custom group table that holds it. The notes field and noteList are the same list object,
 * so a removal for an edit or delete changes what the adapter displays. After a save, the hosting
 * screen is told to reload its notes according to its activity class.
 */
package app.profile.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.BusinessGroup;
import com.fennodor.millerapp.millerbcr.Activities.ColleagueGroup;
import com.fennodor.millerapp.millerbcr.Activities.CustomerGroup;
import com.fennodor.millerapp.millerbcr.Activities.GeneralGroupsProfileGroup;
import com.fennodor.millerapp.millerbcr.Activities.ProfileCreatorViewScreen;
import com.fennodor.millerapp.millerbcr.Activities.ProfileViewActivity;
import com.fennodor.millerapp.millerbcr.Activities.Profile_Group_Activity;
import com.fennodor.millerapp.millerbcr.Activities.VipGroup;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.GroupItem;
import app.model.NoteItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotesAdapter extends ArrayAdapter<NoteItem> {
    Context context;
    private ArrayList<NoteItem> notes;
    private ProfileDatabase store;
    /**
     * Ends up as the same list object as notes, so the index passed to remove matches the row
     * position that getView shows.
     */
    private ArrayList<NoteItem> noteList;
    /**
     * Row id of the profile whose notes are shown. It is the key for every notes write and, as a
     * string, for every group membership check.
     */
    private int profileId;
    private BusinessCardDatabase database;
    /**
     * Custom groups are read once in the constructor, so groups added after the adapter is built
     * are not visited when notes are saved.
     */
    private ArrayList<GroupItem> groups;


    /**
     * The constructor does not use title. It opens its own BusinessCardDatabase instance and calls
     * getAllGroups once.
     */
    public NotesAdapter(Context context, ArrayList<NoteItem> notes, String title, int Id) {
        super(context, 0, notes);
        this.context = context;
        this.notes = notes;
        this.store = ProfileDatabase.getInstance(context);
        noteList = new ArrayList<NoteItem>();
        noteList = notes;
        profileId = Id;
        database = new BusinessCardDatabase(context);
        groups = database.getAllGroups();
    }

    /**
     * Opens a dialog prefilled with string, the text of the note at pos. A nonblank save removes
     * that note and appends the edited text as a new entry stamped with the current time, so an
     * edited note moves to the end of the stored string and loses its old title. Only the update
     * button closes the dialog, whatever the input.
     */
    public void showEditDialog(final Context context, String string, final int pos) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        final View edNotesLay = mInflater.inflate(R.layout.notesedit_layout, null);

        final AlertDialog getNotesDialog = new AlertDialog.Builder(context).create();

        getNotesDialog.setView(edNotesLay);
        // With cancel disabled, back and outside taps do nothing, so the button handler is the
        // only exit and must always dismiss.
        getNotesDialog.setCancelable(false);

        final EditText noteTxt = (EditText) edNotesLay.findViewById(R.id.notes_Edit_Input);
        final Button updateNotesButton = (Button) edNotesLay.findViewById(R.id.updateNotesButton);


        //Setting the text to edit
        noteTxt.setText(string);

        //Bringing keyboard on screen
        noteTxt.requestFocus();

        updateNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = "";
                String notes_content = noteTxt.getText().toString();
                // Three spaces separate date and time in the stamp that becomes the new note's
                // title.
                DateFormat df = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
                Date date = new Date();

                // Only "" and a single space count as empty; any other input, such as two spaces,
                // is saved. On empty input nothing is removed and nothing is written below.
                if (!notes_content.equals("") && !notes_content.equals(" ")) {
                    noteList.remove(pos);
                }
                // Walks the list from the last index down to 0, so the stored string holds the
                // notes in reverse list order. Both branches build the same text for the first
                // entry. Example: remaining list [B(t2,x2), C(t3,x3)] gives
                // "t3_-_x3newLinenewt2_-_x2newLinenew".
                int i = noteList.size() - 1;
                while (i >= 0) {
                    if (note.equals("") || note.equals(" ")) {

                        if (noteList.get(i).getNotesTitle().equals("") || noteList.get(i).getNotesTitle().equals(" ")) {
                            note = noteList.get(i).getNotesTitle() + "_-_" + noteList.get(i).getNotesText() + "newLinenew";
                        } else {

                            note = noteList.get(i).getNotesTitle() + "_-_" + noteList.get(i).getNotesText() + "newLinenew";
                        }


                    } else {
                        note = note + noteList.get(i).getNotesTitle() + "_-_" + noteList.get(i).getNotesText() + "newLinenew";

                    }
                    i--;
                }


                if (!notes_content.equals("") && !notes_content.equals(" ")) {
                    // The edited text is appended after the existing entries, with "Note Saved: "
                    // plus the time as its title and a "newLinenew" in front. Example:
                    // "t3_-_x3newLinenew" and input "y" become "t3_-_x3newLinenewnewLinenewNote
                    // Saved: <time>_-_y".
                    note = note + "newLinenew" + "Note Saved: " + df.format(date) + "_-_" + notes_content;
                    // ProfileDatabase receives the string first. The calls below write the same
                    // string into each group table where the contact is listed.
                    store.updateNotes(profileId, note);

                    // Each built-in group is checked separately because one contact can be in
                    // several. The table names passed are used exactly as written.
                    if (database.isFamilyContactExists(String.valueOf(profileId))) {

                        database.updateProfileNotes(profileId, note, "familygroup");
                    }

                    if (database.isBusinessContactExists(String.valueOf(profileId))) {
                        database.updateProfileNotes(profileId, note, "bussinesgroup");
                    }

                    if (database.isCollegeContactExists(String.valueOf(profileId))) {

                        database.updateProfileNotes(profileId, note, "collegeuesgroup");

                    }


                    if (database.isCustomerContactExists(String.valueOf(profileId))) {
                        database.updateProfileNotes(profileId, note, "customergroup");
                    }


                    if (database.isVipContactExists(String.valueOf(profileId))) {

                        database.updateProfileNotes(profileId, note, "vipgroup");

                    }


                    // For custom groups, the table name comes from the group name. A name holding
                    // a space is trimmed and stripped of spaces and of every character outside
                    // a-z, A-Z and 0-9; a name without a space is kept as is. Both are then
                    // lowercased and suffixed with "bcsnewgroup", so "My Team!" becomes
                    // "myteambcsnewgroup" while "Team-A" becomes "team-abcsnewgroup".
                    if (groups.size() != 0) {
                        for (int i1 = 0; i1 < groups.size(); i1++) {

                            String groupname = groups.get(i1).getGroupname();
                            if (groupname.contains(" ")) {

                                groupname = groupname.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                            }
                            //Custom group tables are named after the cleaned-up group name
                            boolean alreadyexists = database.ensureGroupTable(groupname.toLowerCase() + "bcsnewgroup");

                            // The membership check and the update run only when ensureGroupTable
                            // returns true.
                            if (alreadyexists) {
                                boolean is_in_group = database.isContactInTable(String.valueOf(profileId), groupname.toLowerCase() + "bcsnewgroup");
                                if (is_in_group) {
                                    database.updateProfileNotes(profileId, note, groupname.toLowerCase() + "bcsnewgroup");
                                }
                            }


                        }
                    }


                    Toast.makeText(NotesAdapter.this.context, "Notes Updated Successfully", Toast.LENGTH_SHORT).show();

                    // Tells the hosting screen to reload its notes; each check matches one
                    // activity class and calls that class's own reload method. The first two
                    // checks use the context parameter and the rest use the adapter's context; the
                    // only caller in this class passes the adapter's context for both.
                    if (context instanceof ProfileViewActivity) {
                        ProfileViewActivity ed = (ProfileViewActivity) context;
                        ed.refreshNotes();


                    }

                    if (context instanceof ProfileCreatorViewScreen) {
                        ProfileCreatorViewScreen ed = (ProfileCreatorViewScreen) context;
                        ed.refreshNotes();
                    }

                    if (NotesAdapter.this.context instanceof BusinessGroup) {
                        BusinessGroup ed = (BusinessGroup) NotesAdapter.this.context;
                        ed.showNotes();
                    }

                    if(NotesAdapter.this.context instanceof Profile_Group_Activity)
                    {
                        Profile_Group_Activity ed = (Profile_Group_Activity) NotesAdapter.this.context;
                        ed.showNotes();
                    }

                    if(NotesAdapter.this.context instanceof ColleagueGroup)
                    {
                        ColleagueGroup ed = (ColleagueGroup) NotesAdapter.this.context;
                        ed.showNotes();
                    }

                    if(NotesAdapter.this.context instanceof CustomerGroup)
                    {
                        CustomerGroup ed = (CustomerGroup) NotesAdapter.this.context;
                        ed.loadNotes();
                    }

                    if(NotesAdapter.this.context instanceof VipGroup)
                    {
                        VipGroup ed = (VipGroup) NotesAdapter.this.context;
                        ed.showNotes();
                    }

                    if(NotesAdapter.this.context instanceof GeneralGroupsProfileGroup)
                    {
                        GeneralGroupsProfileGroup ed = (GeneralGroupsProfileGroup) NotesAdapter.this.context;
                        ed.loadNotes();
                    }

                }


                // Runs for both empty and saved input. The keyboard is hidden using the field's
                // window token before the dialog is dismissed.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(NotesAdapter.this.context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(noteTxt.getWindowToken(), 0);
                getNotesDialog.dismiss();

            }
        });

        // Asks for the keyboard to show when the dialog window appears, so the focused EditText is
        // ready for typing. It is set before show so that it applies to the first display.
        getNotesDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getNotesDialog.show();

    }

    @Override
    public int getCount() {
        // Counts the shared list, so a removal made through noteList lowers the count.
        return notes.size();
    }


    /**
     * Builds a new row on every call and ignores the recycled view arg1. It wires the row's
     * edit/delete control to a popup menu for that position.
     */
    @Override
    public View getView(int pos, View arg1, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.add_notes_list_item_view, parent, false);
        final LinearLayout deleteEditLayout = rowView.findViewById(R.id.todelete_andeditnotes);
        // Final copy of pos so the nested listeners can capture the row index. It stays fixed even
        // if the list shrinks later.
        final int position = pos;


        if (pos == (notes.size() - 1)) {
            deleteEditLayout.setVisibility(View.GONE);
        } else {
            deleteEditLayout.setVisibility(View.VISIBLE);
        }

        // Runs after the position check and sets visibility in both branches, so it alone decides.
        // A note whose text contains "From" (case-sensitive) shows no edit/delete control, and any
        // other note shows it.
        if (notes.get(pos).getNotesText().contains("From")) {
            deleteEditLayout.setVisibility(View.GONE);
        } else {
            deleteEditLayout.setVisibility(View.VISIBLE);
        }
        deleteEditLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ViewHolder")
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(NotesAdapter.this.getContext(), deleteEditLayout);
                //inflating menu from xml resource
                popupMenu.getMenuInflater().inflate(R.menu.notesmenulist, popupMenu.getMenu());
                //adding click listener

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.nav_delete) {
                            String content = "";
                            // Removes the chosen note from the list the adapter displays before
                            // the stored string is rebuilt. No notifyDataSetChanged follows; the
                            // host's reload call below is the only refresh.
                            noteList.remove(position);

                            // Uses the same reverse walk as the edit save. For list [A(t1,x1),
                            // B(t2,x2)], removing A gives "t2_-_x2newLinenew". Removing the last
                            // note leaves content empty, and that empty string is written.
                            int i = noteList.size() - 1;

                            //Updating to the Main Note Table
                            while (i >= 0) {
                                if (content.equals("")) {

                                    content = noteList.get(i).getNotesTitle() + "_-_" + noteList.get(i).getNotesText() + "newLinenew";
                                } else {
                                    content = content + noteList.get(i).getNotesTitle() + "_-_" + noteList.get(i).getNotesText() + "newLinenew";
                                }

                                i--;
                            }


                            // Writes to the same set of tables as the edit save: the main store,
                            // the built-in groups, then the custom group tables named by the same
                            // rule.
                            store.updateNotes(profileId, content);

                            if (database.isFamilyContactExists(String.valueOf(profileId))) {

                                database.updateProfileNotes(profileId, content, "familygroup");
                            }

                            if (database.isBusinessContactExists(String.valueOf(profileId))) {
                                database.updateProfileNotes(profileId, content, "bussinesgroup");
                            }

                            if (database.isCollegeContactExists(String.valueOf(profileId))) {

                                database.updateProfileNotes(profileId, content, "collegeuesgroup");

                            }


                            if (database.isCustomerContactExists(String.valueOf(profileId))) {
                                database.updateProfileNotes(profileId, content, "customergroup");
                            }


                            if (database.isVipContactExists(String.valueOf(profileId))) {

                                database.updateProfileNotes(profileId, content, "vipgroup");

                            }


                            if (groups.size() != 0) {
                                for (int i1 = 0; i1 < groups.size(); i1++) {

                                    String groupname = groups.get(i1).getGroupname();
                                    if (groupname.contains(" ")) {

                                        groupname = groupname.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                    }
                                    //Custom group tables are named after the cleaned-up group name
                                    boolean alreadyexists = database.ensureGroupTable(groupname.toLowerCase() + "bcsnewgroup");

                                    if (alreadyexists) {
                                        boolean is_in_group = database.isContactInTable(String.valueOf(profileId), groupname.toLowerCase() + "bcsnewgroup");
                                        if (is_in_group) {
                                            database.updateProfileNotes(profileId, content, groupname.toLowerCase() + "bcsnewgroup");
                                        }
                                    }


                                }
                            }
                            Toast.makeText(NotesAdapter.this.context, NotesAdapter.this.context.getResources().getString(R.string.notes_deleted_successfully), Toast.LENGTH_SHORT).show();

                            if (context instanceof ProfileViewActivity) {
                                ProfileViewActivity ed = (ProfileViewActivity) context;
                                ed.refreshNotes();


                            }

                            if (context instanceof ProfileCreatorViewScreen) {
                                ProfileCreatorViewScreen ed = (ProfileCreatorViewScreen) context;
                                ed.refreshNotes();
                            }

                            if (NotesAdapter.this.context instanceof BusinessGroup) {
                                BusinessGroup ed = (BusinessGroup) NotesAdapter.this.context;
                                ed.showNotes();
                            }

                            if(NotesAdapter.this.context instanceof Profile_Group_Activity)
                            {
                                Profile_Group_Activity ed = (Profile_Group_Activity) NotesAdapter.this.context;
                                ed.showNotes();
                            }

                            if(NotesAdapter.this.context instanceof ColleagueGroup)
                            {
                                ColleagueGroup ed = (ColleagueGroup) NotesAdapter.this.context;
                                ed.showNotes();
                            }

                            if(NotesAdapter.this.context instanceof CustomerGroup)
                            {
                                CustomerGroup ed = (CustomerGroup) NotesAdapter.this.context;
                                ed.loadNotes();
                            }
                            if(NotesAdapter.this.context instanceof VipGroup)
                            {
                                VipGroup ed = (VipGroup) NotesAdapter.this.context;
                                ed.showNotes();
                            }

                            if(NotesAdapter.this.context instanceof GeneralGroupsProfileGroup)
                            {
                                GeneralGroupsProfileGroup ed = (GeneralGroupsProfileGroup) NotesAdapter.this.context;
                                ed.loadNotes();
                            }



                        } else if (item.getItemId() == R.id.nav_edit) {
                            // Prefills the dialog with the note's text, not its title, and passes
                            // the row index that showEditDialog removes on save.
                            showEditDialog(NotesAdapter.this.context, notes.get(position).getNotesText(), position);
                        }
                        // Returns true for every item, so the click counts as handled even when it
                        // is neither delete nor edit.
                        return true;
                    }
                });

                popupMenu.show();

            }
        });


        TextView np = (TextView) rowView.findViewById(R.id.noteTextview_Date);
        TextView memo = (TextView) rowView.findViewById(R.id.noteTextview_memotxt);

        // The title goes into the view with id noteTextview_Date. Notes saved through the edit
        // dialog carry the "Note Saved: " time stamp as their title.
        np.setText(notes.get(pos).getNotesTitle());

        memo.setText(notes.get(pos).getNotesText());

        return rowView;
    }
}
