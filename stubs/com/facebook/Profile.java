// Stand-in for the Facebook SDK's Profile.
package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's Profile: the signed-in user's public profile, kept as the
 * current one.
 */
public class Profile {
    private static Profile currentProfile;

    /**
     * Ignores every argument, which the SDK's Profile keeps for its getters.
     */
    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
