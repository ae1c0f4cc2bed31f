/*
 * Two launch modes, normal and bringToFront, for callers to choose between.
 */
package com.ralradex.paysdk.wallet;

public enum LaunchMode {
    normal,
    bringToFront
}
