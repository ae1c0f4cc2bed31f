// Stand-in for the Facebook SDK's LoginResult.
package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginResult: what a successful sign-in hands to the callback.
 */
public class LoginResult {
}
