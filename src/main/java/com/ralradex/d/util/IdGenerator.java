/*
 * Hands out increasing int ids from one shared atomic counter, so concurrent callers get distinct
 * values; the first id is 1.
 */
package com.ralradex.d.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static final AtomicInteger next = new AtomicInteger(0);

    public static int nextId() {
        return next.incrementAndGet();
    }
}
