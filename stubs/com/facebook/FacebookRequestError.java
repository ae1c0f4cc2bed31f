// Stand-in for the Facebook SDK's FacebookRequestError.
package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookRequestError: why a Graph request failed.
 */
public class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // The SDK's toString also lists the HTTP status and error codes.
        return "{FacebookRequestError: " + errorMessage + "}";
    }
}
