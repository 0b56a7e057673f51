/*
 * Runs after a contact export to reset the main screen. It dismisses the export thread's dialog,
 * leaves selection mode, reloads and sorts the contacts from the card database, and installs a
 * fresh adapter and item click listener. Then it hides the bottom panel and shows the generated
 * file's path. It touches views, so it has to run on the UI thread.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.profile.list.ProfileListAdapter2;

import com.business.card.scanner.reader.R;

import java.util.ArrayList;

class ProfileListLoader implements Runnable {
    final ExportContactsThread exportThread;

    ProfileListLoader(ExportContactsThread paramExportContactsThread) {
        this.exportThread = paramExportContactsThread;
    }

    public void run() {
        this.exportThread.alertDialog.dismiss();
        // A new empty static list and a false selectionMode drop any contacts selected before the
        // export.
        MainActivity.selectedContactIds = new ArrayList<>();
        this.exportThread.activity.selectionMode = Boolean.valueOf(false);
        MainActivity activity = this.exportThread.activity;
        // When the bottom panel is showing, it slides down with the bottomdown animation and the
        // tabs and dark overlay are hidden.
        if (activity.bottomSlideLayout.getVisibility() == View.VISIBLE) {
            this.exportThread.activity.bottomTabsLayout.setVisibility(View.GONE);
            this.exportThread.activity.darkLayout.setVisibility(View.GONE);
            this.exportThread.activity.emptyLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.exportThread.activity, R.anim.bottomdown);
            this.exportThread.activity.bottomSlideLayout.startAnimation(animation);
            this.exportThread.activity.bottomSlideLayout.setVisibility(View.GONE);
        }
        this.exportThread.activity.contacts = activity.cardDatabase.getAllProfiles(this.exportThread.activity);
        // Defaults to profiledates when unset. Only profiledates and date are sorted; any other
        // value keeps the order getAllProfiles returns.
        this.exportThread.activity.sortingType = activity.prefs.getString("sortingType", "profiledates");
        if (this.exportThread.activity.sortingType.equals("profiledates") || this.exportThread.activity.sortingType.equals("date"))
        {
            this.exportThread.activity.contacts = this.exportThread.activity.sortProfiles(this.exportThread.activity.contacts);
        }
        // A new adapter over the reloaded list, plus a new click listener, keeps tap positions in
        // step with the contacts list that the listener indexes.
        this.exportThread.activity.profileAdapter = new ProfileListAdapter2(this.exportThread.activity, this.exportThread.activity.contacts, Boolean.valueOf(false));
        this.exportThread.activity.contactList2.setAdapter(this.exportThread.activity.profileAdapter);
        this.exportThread.activity.contactList2.setOnItemClickListener(new ProfileItemClickListener(this));

        // The panel is hidden again here whatever its earlier visibility, so it always ends gone
        // with emptyLayout visible.
        this.exportThread.activity.darkLayout.setVisibility(View.GONE);
        this.exportThread.activity.bottomTabsLayout.setVisibility(View.GONE);
        this.exportThread.activity.emptyLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this.exportThread.activity, R.anim.bottomdown);
        this.exportThread.activity.bottomSlideLayout.startAnimation(animation);
        this.exportThread.activity.bottomSlideLayout.setVisibility(View.GONE);
        this.exportThread.activity.showFileGeneratedDialog(this.exportThread.filePath);
    }
}
