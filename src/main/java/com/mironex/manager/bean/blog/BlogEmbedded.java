package com.mironex.manager.bean.blog;

import com.mironex.manager.HIQJson;

import java.util.ArrayList;

/**
 * {"blogs": [...]}: the _embedded part of a blog list, and the whole recommendation reply.
 */
public class BlogEmbedded extends HIQJson {

    private ArrayList<Blogs> blogs;

    public ArrayList<Blogs> getBlogs() {
        return blogs;
    }
}
