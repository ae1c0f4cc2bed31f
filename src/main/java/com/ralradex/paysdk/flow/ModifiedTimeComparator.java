/*
 * Raw Comparator that orders File objects by lastModified, oldest first; any other argument type
 * throws ClassCastException.
 */
package com.ralradex.paysdk.flow;

import java.io.File;
import java.util.Comparator;

/**
 * 时间排序
 */
final class ModifiedTimeComparator implements Comparator
{
   public int compare(Object o1, Object o2)
   {
    final File f1 = (File) o1;
    final File f2 = (File) o2;
    final long f1Time = f1.lastModified();
    final long f2Time = f2.lastModified();
    return Long.compare(f1Time, f2Time);
   }
}
