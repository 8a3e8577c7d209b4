package com.mironex.manager.bean.sightseeing;

import com.mironex.manager.bean.hotellist.Self;

/**
 * One paging link ({"href": "..."}) of a list response.
 */
public class SightSelf extends Self {
}
