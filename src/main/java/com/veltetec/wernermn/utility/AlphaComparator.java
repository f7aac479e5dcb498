package com.veltetec.wernermn.utility;

import java.util.Comparator;

/**
 * Orders by locMiles as text, so "10" sorts before "9".
 */
public class AlphaComparator implements Comparator<LocationModule> 
{
		public int compare(LocationModule s1, LocationModule s2) 
		{
			return s1.getLocMiles().compareTo(s2.getLocMiles());
		}
}
