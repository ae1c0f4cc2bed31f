/*
 * Raw Comparator over File objects that puts longer names first and sorts equal lengths in reverse
 * order: "main.10" before "main.9", "main.2" before "main.1".
 */
package com.ralradex.paysdk.flow;

import java.io.File;
import java.util.Comparator;

/**
 * 文件名长的抛前面
 */
final class NameLengthComparator implements Comparator
{
   public int compare(Object o1, Object o2)
   {
    final File f1 = (File) o1;
    final File f2 = (File) o2;
    final String f1Name = f1.getName();
    final String f2Name = f2.getName();
    
    if(f1Name.length() > f2Name.length())
    	return -1;
    else if (f1Name.length() < f2Name.length()) 
    	return 1;
    else
    	return f2Name.compareTo(f1Name);
   }
}
