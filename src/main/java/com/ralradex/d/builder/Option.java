package com.ralradex.d.builder;

/**
 * Marker for what a web command is handed beside its parameters (e.g. the script callback).
 */
public interface Option {
}
