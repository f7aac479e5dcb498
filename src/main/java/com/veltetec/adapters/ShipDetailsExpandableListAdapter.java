/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.veltetec.adapters;

public class ShipDetailsExpandableListAdapter {
}
