/*
 * Holds one AttractionType in the _embedded field, read and replaced through its getter and
 * setter.
 */
package com.mironex.manager.bean.sightseeing;

import com.mironex.manager.HIQJson;

public class AttractionParent extends HIQJson {
    private AttractionType _embedded;

    public AttractionType get_embedded() {
        return _embedded;
    }

    public void set_embedded(AttractionType _embedded) {
        this._embedded = _embedded;
    }

}
