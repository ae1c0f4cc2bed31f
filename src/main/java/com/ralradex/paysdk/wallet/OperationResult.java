/*
 * Success flag plus a message, returned by the record store's insert and delete.
 */
package com.ralradex.paysdk.wallet;

public final class OperationResult {
    public String message;
    public boolean success;

    public OperationResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
