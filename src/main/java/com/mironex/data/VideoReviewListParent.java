package com.mironex.data;

import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Embedded;
import com.mironex.manager.bean.hotellist.Links;

/**
 * A page of video reviews of a hotel, sightseeing place or destination: _embedded.videos and the
 * paging _links.
 */
public class VideoReviewListParent extends HIQJson
{
    private Embedded _embedded;

    private Links _links;

    public Embedded get_embedded ()
    {
        return _embedded;
    }

    public Links get_links ()
    {
        return _links;
    }
}
