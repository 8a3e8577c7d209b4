package com.mironex.manager.bean.hotelTypes;

import com.mironex.manager.HIQJson;

/**
 * Reply of the hotel types of a destination ({"_embedded": {"hotel_types": [...]}}). The offline
 * download only checks that it parses before storing the raw reply.
 */
public class HotelTypeBase extends HIQJson {
}
