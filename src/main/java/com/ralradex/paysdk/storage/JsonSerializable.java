/*
 * fromJson returns false to reject stored text, and AccountFile.read passes that result on to its
 * caller.
 */
package com.ralradex.paysdk.storage;

/**
 * An entry of an AccountFile, stored as JSON under its cache key.
 */
public interface JsonSerializable {
    boolean fromJson(String json);

    String toJson();

    String getCacheKey();
}
