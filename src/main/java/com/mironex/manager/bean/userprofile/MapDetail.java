package com.mironex.manager.bean.userprofile;

import java.io.Serializable;
import java.util.List;

/**
 * The travel-map card of a profile: {"title", "clusters": [Cluster...]}.
 */
public class MapDetail implements Serializable {

    private String title;
    private List<Cluster> clusters;

    public String getTitle() {
        return title;
    }

    public List<Cluster> getClusters() {
        return clusters;
    }
}
