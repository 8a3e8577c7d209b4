/*
 * Holds one city search result as a title and a string city id, both readable and settable, so
 * code can build or change entries.
 */
package com.mironex.manager.bean.packages;

/**
 * One city of the city search: {"title", "cityId"}.
 */
public class ResultModel {

    private String title;
    private String cityId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
