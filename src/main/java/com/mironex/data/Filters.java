package com.mironex.data;

import java.util.List;

/**
 * One filter category of the hotel filter reply: {"category_id", "category_name",
 * "sub_categories": [...]}. Ids are kept as the Strings sent.
 */
public class Filters
{
    private String category_id;

    private String category_name;

    private List<Sub_categories> sub_categories;

    public String getCategory_id ()
    {
        return category_id;
    }

    public String getCategory_name ()
    {
        return category_name;
    }

    public List<Sub_categories> getSub_categories ()
    {
        return sub_categories;
    }
}
