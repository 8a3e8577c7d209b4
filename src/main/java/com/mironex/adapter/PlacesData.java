/*
 * Holds one place name in a public mutable field.
 */
package com.mironex.adapter;

public class PlacesData {

	public String place_name;

}
