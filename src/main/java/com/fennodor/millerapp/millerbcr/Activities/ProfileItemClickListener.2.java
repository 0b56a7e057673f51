package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.ContactListItem;

/**
 * Opens the profile screen for a tapped contact row, reaching the activity through the export
 * runnable's thread.
 */
class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final ExportCompleteRunnable exportCompleteRunnable;

    ProfileItemClickListener(ExportCompleteRunnable exportCompleteRunnable) {
        this.exportCompleteRunnable = exportCompleteRunnable;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mainActivity.contacts directly, so that list must back the adapter;
        // section-header rows are ignored.
        if (!((ContactListItem) exportCompleteRunnable.exportThread.mainActivity.contacts.get(i)).isSectionHeader()) {
            int profileId = ((ContactListItem) exportCompleteRunnable.exportThread.mainActivity.contacts.get(i)).getId();
            Intent intent = new Intent(exportCompleteRunnable.exportThread.mainActivity,
                    ProfileViewActivity.class);

            intent.putExtra("profile_id_key", profileId);
            // The click counter is passed along with the profile id.
            intent.putExtra("ClickCounter", exportCompleteRunnable.exportThread.mainActivity.clickCounter);
            exportCompleteRunnable.exportThread.mainActivity.startActivity(intent);
        }
    }
}
