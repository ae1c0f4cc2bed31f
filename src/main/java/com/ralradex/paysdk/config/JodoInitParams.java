package com.ralradex.paysdk.config;

/**
 * Init parameters a game hands to sdk_init (params[1]); kept by InitCache.
 */
public class JodoInitParams {
}
