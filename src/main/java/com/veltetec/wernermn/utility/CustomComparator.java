/*
 * Orders categories by CategoryName, case-sensitively, so "Zinc" sorts before "apple".
 */
package com.veltetec.wernermn.utility;

import java.util.Comparator;

public class CustomComparator implements Comparator<Category> 
{
		public int compare(Category s1, Category s2) 
		{
			return s1.CategoryName.compareTo(s2.CategoryName);
		}
}
