// Stand-in for the Facebook SDK's LikeActionController.
package com.facebook.share.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's LikeActionController, in the patched shape the SDK's code uses
 * (with OnLikeListener): the like state of one object for the device's Facebook user, kept by the
 * stand-in for as long as the app runs.
 */
public class LikeActionController {
    public interface OnLikeListener {
        void onLike(boolean liked, String objectId);
    }

    /**
     * Held in memory for the process only and shared by every controller, whereas the SDK's like
     * state lives with Facebook.
     */
    private static final Set<String> likedObjects = new HashSet<String>();

    private final String objectId;

    public LikeActionController(String objectId) {
        this.objectId = objectId;
    }

    public boolean isObjectLiked() {
        synchronized (likedObjects) {
            return likedObjects.contains(objectId);
        }
    }

    /** Likes the object, or unlikes it when liked; returns whether it is liked now. */
    public boolean toggleLike() {
        synchronized (likedObjects) {
            if (likedObjects.remove(objectId)) {
                return false;
            }
            likedObjects.add(objectId);
            return true;
        }
    }
}
