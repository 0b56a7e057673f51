/*
 * Exactly one of loader and exportCompleteRunnable is non-null, depending on the constructor used,
 * and onItemClick picks its branch from that. Both branches do the same work. They skip section
 * header rows, read the contact id at the tapped position and start ProfileViewActivity with that
 * id and the activity's clickCounter.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.ContactListItem;

/**
 * Opens the profile screen for a tapped contact row, reaching the activity through the export
 * thread of the loader or of the export runnable.
 */
class ProfileItemClickListener implements AdapterView.OnItemClickListener {
        final ProfileListLoader loader;
        final ExportCompleteRunnable exportCompleteRunnable;

        ProfileItemClickListener(ProfileListLoader paramProfileListLoader) {
            this.loader = paramProfileListLoader;
            this.exportCompleteRunnable = null;
        }

        ProfileItemClickListener(ExportCompleteRunnable exportCompleteRunnable) {
            this.loader = null;
            this.exportCompleteRunnable = exportCompleteRunnable;
        }

        public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
            // The runnable branch returns here, so the loader branch runs only when
            // exportCompleteRunnable is null.
            if (this.exportCompleteRunnable != null) {
                int i = paramInt;
                // The position indexes activity.contacts directly, so that list must match the
                // rows shown; ProfileListLoader builds its adapter from the same list.
                if (!((ContactListItem) exportCompleteRunnable.exportThread.activity.contacts.get(i)).isSectionHeader()) {
                    int profileId = ((ContactListItem) exportCompleteRunnable.exportThread.activity.contacts.get(i)).getId();
                    Intent intent = new Intent(exportCompleteRunnable.exportThread.activity,
                            ProfileViewActivity.class);

                    // The id goes under profile_id_key and the counter under ClickCounter; these
                    // keys must match what the started activity reads.
                    intent.putExtra("profile_id_key", profileId);
                    intent.putExtra("ClickCounter", exportCompleteRunnable.exportThread.activity.clickCounter);
                    exportCompleteRunnable.exportThread.activity.startActivity(intent);
                }
                return;
            }
            if (!((ContactListItem) this.loader.exportThread.activity.contacts.get(paramInt)).isSectionHeader()) {
                int profileId = ((ContactListItem) this.loader.exportThread.activity.contacts.get(paramInt)).getId();
                Intent intent = new Intent(this.loader.exportThread.activity, ProfileViewActivity.class);
                intent.putExtra("profile_id_key", profileId);
                intent.putExtra("ClickCounter", this.loader.exportThread.activity.clickCounter);
                this.loader.exportThread.activity.startActivity(intent);
            }
        }
    }
