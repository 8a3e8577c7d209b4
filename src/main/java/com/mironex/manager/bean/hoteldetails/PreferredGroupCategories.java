package com.mironex.manager.bean.hoteldetails;

/**
 * One entry of "preferredByTravellerGroupCategories". The app reads none of its members.
 */
public class PreferredGroupCategories {
}
