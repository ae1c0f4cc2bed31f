/*
 * The two operations: creating an order, and checking and delivering.
 */
package com.ralradex.paysdk.wallet;

public enum OperationType {
    CREATE_ORDER,
    CHECK_AND_DELIVERY
}
