/*
 * Wraps the "results" array of a blog shortlist response; getBlogs returns that list itself, or
 * null when the key is absent.
 */
package com.mironex.manager.bean.blog;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BlogSLEmbeded {

    @SerializedName("results")
    private ArrayList<BlogSLResult> results = null;


    public ArrayList<BlogSLResult> getBlogs() {
        return results;
    }

    public void setBlogs(ArrayList<BlogSLResult> results) {
        this.results = results;
    }

}
