// Stand-in for the Facebook SDK's FacebookException.
package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException (the SDK is served by no registry here):
 * the error that the stand-in's sign-in, share and Graph calls hand to their callbacks.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
