/*
 * Pairs a Links object with a BlogEmbedded payload under the HIQJson base type.
 */
package com.mironex.manager.bean.blog;

import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Links;

public class BlogSearchParent extends HIQJson {
    private Links links;


    private BlogEmbedded embedded;
}
