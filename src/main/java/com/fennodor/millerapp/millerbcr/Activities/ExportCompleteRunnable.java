/*
 * Runs on the UI thread once a vCard export has been written, and returns the main screen to its
 * normal state. It dismisses the export thread's dialog, clears the static selection and leaves
 * selection mode. It then reloads all profiles from the card database, sorts them when the saved
 * sorting type asks for it and rebuilds the list adapter. Finally the bottom panel is hidden and
 * the generated-file dialog is shown for the exported file name.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.profile.list.ProfileListAdapter2;

import com.business.card.scanner.reader.R;

import java.util.ArrayList;

class ExportCompleteRunnable implements Runnable {

    final VCardExportThread exportThread;

    ExportCompleteRunnable(VCardExportThread exportThread) {
        this.exportThread = exportThread;
    }

    @Override
    public void run() {
        exportThread.dialog.dismiss();
        // A fresh empty list, so the next selection starts with nothing chosen.
        MainActivity.selectedContactIds = new ArrayList<>();
        exportThread.activity.selectionMode = false;

        if (exportThread.activity.bottomSlideLayout.getVisibility() == View.VISIBLE) {

            exportThread.activity.bottomTabsLayout.setVisibility(View.GONE);
            exportThread.activity.darkLayout.setVisibility(View.GONE);
            exportThread.activity.emptyLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(exportThread.activity, R.anim.bottomdown);
            exportThread.activity.bottomSlideLayout.startAnimation(animation);
            exportThread.activity.bottomSlideLayout.setVisibility(View.GONE);

        }
        exportThread.activity.contacts = exportThread.activity.cardDatabase.getAllProfiles(exportThread.activity);
        exportThread.activity.sortingType = exportThread.activity.prefs.getString("sortingType", "profiledates");
        // Only the "profiledates" default and "date" go through sortProfiles; any other saved
        // value keeps the order the database returned.
        if (exportThread.activity.sortingType.equals("profiledates") || exportThread.activity.sortingType.equals("date")){
            exportThread.activity.contacts  = exportThread.activity.sortProfiles(exportThread.activity.contacts);
        }
        // The adapter and click listener are both replaced, so the list shows the freshly reloaded
        // contacts.
        exportThread.activity.profileAdapter = new ProfileListAdapter2(exportThread.activity, exportThread.activity.contacts, false);
        exportThread.activity.contactList2.setAdapter(exportThread.activity.profileAdapter);
        exportThread.activity.contactList2.setOnItemClickListener(new ProfileItemClickListener(this));
        // These steps run whether or not the panel was visible above, so the panel ends up hidden
        // in both cases.
        exportThread.activity.bottomTabsLayout.setVisibility(View.GONE);
        exportThread.activity.darkLayout.setVisibility(View.GONE);
        exportThread.activity.emptyLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(exportThread.activity, R.anim.bottomdown);
        exportThread.activity.bottomSlideLayout.startAnimation(animation);
        exportThread.activity.bottomSlideLayout.setVisibility(View.GONE);

        exportThread.activity.showFileGeneratedDialog(exportThread.fileName);
    }

}
