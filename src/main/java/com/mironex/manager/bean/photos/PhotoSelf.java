package com.mironex.manager.bean.photos;

import com.mironex.manager.bean.hotellist.Self;

/**
 * One paging link ({"href": "..."}) of a list response.
 */
public class PhotoSelf extends Self {
}
