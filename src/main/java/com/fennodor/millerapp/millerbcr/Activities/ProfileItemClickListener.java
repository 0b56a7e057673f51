package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.ContactListItem;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
        final ProfileListLoader loader;

        ProfileItemClickListener(ProfileListLoader paramProfileListLoader) {
            this.loader = paramProfileListLoader;
        }

        public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
            // paramInt indexes contacts directly, so the adapter must show exactly this list in
            // the same order. Section header rows open nothing.
            if (!((ContactListItem) this.loader.exportThread.activity.contacts.get(paramInt)).isSectionHeader()) {
                int profileId = ((ContactListItem) this.loader.exportThread.activity.contacts.get(paramInt)).getId();
                Intent intent = new Intent(this.loader.exportThread.activity, ProfileViewActivity.class);
                // The receiving activity must read these same extra keys.
                intent.putExtra("profile_id_key", profileId);
                intent.putExtra("ClickCounter", this.loader.exportThread.activity.clickCounter);
                this.loader.exportThread.activity.startActivity(intent);
            }
        }
    }
