/*
 * A panel whose refresh method has an empty body, so calling it changes nothing.
 */
package com.ralradex.paysdk;

/**
 * The J-point page's content, refreshed when a watched package comes or goes; the page is opened by
 * nothing in this version, so it shows nothing.
 */
final class JPointPanel {

    void refresh() {
    }
}
