package com.mironex.manager.bean.weekendGetaway;

/**
 * Current weather of a weekend destination: {"icon" (image URL), "weather" (text)}.
 */
public class Weather {

    private String icon;
    private String weather;

    public String getIcon() {
        return icon;
    }

    public String getWeather() {
        return weather;
    }
}
