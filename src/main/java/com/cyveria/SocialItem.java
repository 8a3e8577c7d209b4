package com.cyveria;

import java.io.Serializable;

/**
 * A share target found on the device for a campaign: icon, label, the activity to start, its
 * place in the list and the colour its label is drawn in.
 */
public class SocialItem implements Serializable {

    public int appIcon;
    public String appname;
    public String packagename;
    public String classname;
    public int sortOrder;
    public int textColor;

    public SocialItem(int appIcon, String appname, String packagename, String classname, int sortOrder, int textColor) {
        this.appIcon = appIcon;
        this.appname = appname;
        this.packagename = packagename;
        this.classname = classname;
        this.sortOrder = sortOrder;
        this.textColor = textColor;
    }
}
