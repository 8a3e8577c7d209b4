package com.mironex.manager.bean.hotelTypes;

/**
 * One entry of "hotel_types". The app reads none of its members.
 */
public class HotelType {
}
