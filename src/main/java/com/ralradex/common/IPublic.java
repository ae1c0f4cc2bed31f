package com.ralradex.common;

/**
 * Marker for the classes that make up the SDK's public surface.
 */
public interface IPublic {
}
