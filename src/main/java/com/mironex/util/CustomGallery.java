/*
 * Plain holder for a gallery item's sdcard path and selection flag.
 */
package com.mironex.util;

public class CustomGallery {

	public boolean isSeleted = false;
	public String sdcardPath;

}
