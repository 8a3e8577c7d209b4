/*
 * Page details of a hotel filter result, held as thirteen string fields with plain getters and
 * setters. Nothing here parses or checks the values, so numeric-looking counts such as page_size
 * and total_items stay strings and callers must convert them themselves.
 */
package com.mironex.data;

public class Page_info 
{
    /**
     * Every field starts null, since none has an initial value, and stays null until its setter
     * runs.
     */
    private String hiqmax;

    private String page_size;

    private String total_items;

    private String wmax;

    private String cout;

    private String wmin;

    private String dId;

    private String page_count;

    private String total_all_items;

    private String userMin;

    private String hiqmin;

    private String cin;

    private String userMax;

    public String getHiqmax ()
    {
        return hiqmax;
    }

    public void setHiqmax (String hiqmax)
    {
        this.hiqmax = hiqmax;
    }

    public String getPage_size ()
    {
        return page_size;
    }

    public void setPage_size (String page_size)
    {
        this.page_size = page_size;
    }

    public String getTotal_items ()
    {
        return total_items;
    }

    public void setTotal_items (String total_items)
    {
        this.total_items = total_items;
    }

    public String getWmax ()
    {
        return wmax;
    }

    public void setWmax (String wmax)
    {
        this.wmax = wmax;
    }

    public String getCout ()
    {
        return cout;
    }

    public void setCout (String cout)
    {
        this.cout = cout;
    }

    public String getWmin ()
    {
        return wmin;
    }

    public void setWmin (String wmin)
    {
        this.wmin = wmin;
    }

    public String getDId ()
    {
        return dId;
    }

    public void setDId (String dId)
    {
        this.dId = dId;
    }

    public String getPage_count ()
    {
        return page_count;
    }

    public void setPage_count (String page_count)
    {
        this.page_count = page_count;
    }

    public String getTotal_all_items ()
    {
        return total_all_items;
    }

    public void setTotal_all_items (String total_all_items)
    {
        this.total_all_items = total_all_items;
    }

    public String getUserMin ()
    {
        return userMin;
    }

    public void setUserMin (String userMin)
    {
        this.userMin = userMin;
    }

    public String getHiqmin ()
    {
        return hiqmin;
    }

    public void setHiqmin (String hiqmin)
    {
        this.hiqmin = hiqmin;
    }

    public String getCin ()
    {
        return cin;
    }

    public void setCin (String cin)
    {
        this.cin = cin;
    }

    public String getUserMax ()
    {
        return userMax;
    }

    public void setUserMax (String userMax)
    {
        this.userMax = userMax;
    }

    /**
     * Lists the fields in declaration order. String concatenation turns any unset field into the
     * text "null" rather than failing.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [hiqmax = "+hiqmax+", page_size = "+page_size+", total_items = "+total_items+", wmax = "+wmax+", cout = "+cout+", wmin = "+wmin+", dId = "+dId+", page_count = "+page_count+", total_all_items = "+total_all_items+", userMin = "+userMin+", hiqmin = "+hiqmin+", cin = "+cin+", userMax = "+userMax+"]";
    }
}
