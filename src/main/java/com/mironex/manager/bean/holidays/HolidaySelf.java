package com.mironex.manager.bean.holidays;

import com.mironex.manager.bean.hotellist.Self;

/**
 * One paging link ({"href": "..."}) of a list response.
 */
public class HolidaySelf extends Self {
}
