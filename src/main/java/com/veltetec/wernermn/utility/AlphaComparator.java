package com.veltetec.wernermn.utility;

import java.util.Comparator;

/**
 * Orders by locMiles as a number, so "9" sorts before "10".
 */
public class AlphaComparator implements Comparator<LocationModule> 
{
		public int compare(LocationModule s1, LocationModule s2) 
		{
			return Double.compare(Double.parseDouble(s1.getLocMiles()), Double.parseDouble(s2.getLocMiles()));
		}
}
