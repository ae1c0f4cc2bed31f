// Stand-in for the Facebook SDK's HttpMethod.
package com.facebook;

/**
 * Stand-in for the Facebook SDK's HttpMethod: the verbs the SDK's Graph requests use.
 */
public enum HttpMethod {
    GET,
    DELETE
}
