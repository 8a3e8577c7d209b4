package com.mironex.manager.bean.packages;

import com.mironex.manager.HIQJson;

import java.util.List;

/**
 * Reply of the city search: {"results": [{"title", "cityId"}]}.
 */
public class SearchCityModel extends HIQJson {

    private List<ResultModel> results;

    public List<ResultModel> getResults() {
        return results;
    }

    public void setResults(List<ResultModel> results) {
        this.results = results;
    }
}
