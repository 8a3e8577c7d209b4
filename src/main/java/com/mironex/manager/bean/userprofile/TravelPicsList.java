/*
 * Declares an empty class with no fields or methods.
 */
package com.mironex.manager.bean.userprofile;

public class TravelPicsList {
}
