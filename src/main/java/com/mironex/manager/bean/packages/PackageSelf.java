package com.mironex.manager.bean.packages;

import com.mironex.manager.bean.hotellist.Self;

/**
 * One paging link ({"href": "..."}) of a list response.
 */
public class PackageSelf extends Self {
}
