/*
 * Wraps the list of destination types that Gson reads from a response's "tags" key.
 */
package com.mironex.manager.bean.weekendGetaway;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class DestinationTypesList extends HIQJson {
    /**
     * The annotation binds this to "tags"; with no initializer the list is null when that key is
     * absent.
     */
    @SerializedName("tags")
    private ArrayList<DestinationTypes> allDestinationTypes ;

    public ArrayList<DestinationTypes> getAllDestinationTypes() {
        return allDestinationTypes;
    }

    public void setAllDestinationTypes(ArrayList<DestinationTypes> allDestinationTypes) {
        this.allDestinationTypes = allDestinationTypes;
    }
}
