package com.mironex.manager;

/**
 * JSONParser casts every parsed result to this type, so parse targets must extend it.
 */
public class HIQJson {
    //Consider this class as base class for all the json classes.
    // All classes containing json object will extend this class to make it possible to pass abstract object.
}
