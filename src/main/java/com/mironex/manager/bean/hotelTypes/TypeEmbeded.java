/*
 * Gson wrapper that maps a JSON object's "hotel_types" array into a list of HotelType, exposed
 * through a plain getter and setter.
 */
package com.mironex.manager.bean.hotelTypes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TypeEmbeded {
    @SerializedName(value = "hotel_types")
    ArrayList<HotelType> hotel_types;

    public ArrayList<HotelType> getHotel_types() {
        return hotel_types;
    }

    public void setHotel_types(ArrayList<HotelType> hotel_types) {
        this.hotel_types = hotel_types;
    }
}
