/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.mironex.manager.bean.hoteldetails;

public class Entertainment {
}
