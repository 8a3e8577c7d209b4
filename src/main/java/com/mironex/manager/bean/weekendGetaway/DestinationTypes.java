package com.mironex.manager.bean.weekendGetaway;

/**
 * One destination type (tag) of the weekend list: {"id", "name"}.
 */
public class DestinationTypes {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
