/*
 * Stand-in for Firebase Authentication's UserProfileChangeRequest (see FirebaseAuth).
 */
package com.google.firebase.auth;

public class UserProfileChangeRequest {
    private final String displayName;

    private UserProfileChangeRequest(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Only a display name can be set here, unlike Firebase's builder, which also has setPhotoUri.
     */
    public static class Builder {
        private String displayName;

        public Builder setDisplayName(String name) {
            displayName = name;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName);
        }
    }
}
