// Stand-in for the in-app billing sample's IabResult.
package com.android.vending.billing;

/**
 * Stand-in for the in-app billing sample's IabResult (Google Play billing is served by no registry
 * here): a billing response code (0 is success) and its message.
 */
public class IabResult {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    private final int response;
    private final String message;

    /**
     * Keeps the message as given, unlike the sample, which appends the response's description to
     * it.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFailure() {
        return response != OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
