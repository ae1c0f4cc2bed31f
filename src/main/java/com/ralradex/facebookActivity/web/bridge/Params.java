/*
 * Holds the positional arguments of a bridge call; setArgs keeps the given array and returns this
 * so calls can be chained.
 */
package com.ralradex.facebookActivity.web.bridge;

public class Params {
    Object[] args;

    /**
     * Fails when args was never set or is empty.
     */
    public final Object first() {
        return args[0];
    }

    public final Object[] getArgs() {
        return args;
    }

    public final Params setArgs(Object... args) {
        this.args = args;
        return this;
    }
}
