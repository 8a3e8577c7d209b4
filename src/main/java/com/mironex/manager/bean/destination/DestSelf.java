package com.mironex.manager.bean.destination;

import com.mironex.manager.bean.hotellist.Self;

/**
 * One paging link ({"href": "..."}) of a list response.
 */
public class DestSelf extends Self {
}
