/*
 * A raw Comparator that sorts Files by their bare name only, ignoring the directory path. For
 * example, the names "a.txt", "ab.txt" and "b.txt" end up ordered "ab.txt", "b.txt", "a.txt".
 */
package com.ralradex.paysdk.flow;

import java.io.File;
import java.util.Comparator;

final class FileNameLengthComparator implements Comparator {
    // Longer names first; equal lengths in reverse lexical order.
    @Override
    public final int compare(Object lhs, Object rhs) {
        String nameLhs = ((File) lhs).getName();
        String nameRhs = ((File) rhs).getName();

        return nameLhs.length() > nameRhs.length() ? -1
                : nameLhs.length() < nameRhs.length() ? 1
                : nameRhs.compareTo(nameLhs);
    }
}
