/*
 * A raw Comparator that orders File objects by lastModified time, oldest first. Arguments that are
 * not Files fail with ClassCastException.
 */
package com.ralradex.paysdk.flow;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        long lhsModified = ((File) lhs).lastModified();
        long rhsModified = ((File) rhs).lastModified();

        return lhsModified < rhsModified ? -1 : (lhsModified == rhsModified ? 0 : 1);
    }
}
