// Stand-in for the LINE SDK's user profile.
package jp.line.android.sdk.model;

/**
 * Stand-in for the LINE SDK's user profile: the user's mid.
 */
public class Profile {
    public final String mid;

    public Profile(String mid) {
        this.mid = mid;
    }
}
