/*
 * Stand-in for the PremiumHelper SDK's permission helper (part of an ads and purchases service,
 * not rebuilt here): it holds the activity and the one permission it is made for.
 */
package com.zipoapps.permissions;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionRequester {
    private final AppCompatActivity activity;
    private final String permission;

    public PermissionRequester(AppCompatActivity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }
}
