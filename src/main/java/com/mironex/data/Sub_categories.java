package com.mironex.data;

/**
 * One option of a hotel filter category: {"id", "name", "total"} (total = hotels matching it).
 * Values are kept as the Strings sent.
 */
public class Sub_categories
{
    private String id;

    private String name;

    private String total;

    public String getId ()
    {
        return id;
    }

    public String getName ()
    {
        return name;
    }

    public String getTotal ()
    {
        return total;
    }
}
