package com.mironex.blogs;

import android.app.Activity;
import android.content.Intent;

import com.mironex.AppTest;
import com.mironex.BlogOverviewActivity;
import com.mironex.NativeBlogListActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class BlogTest extends AppTest {

	@Test
	public void blogList() {
		final Activity list = launch(NativeBlogListActivity.class, new Intent());
		idle(2000);
		try { screenshot(list, new java.io.File("target/screenshots/bloglist.png")); } catch (Exception e) { throw new RuntimeException(e); }
		System.out.println("TEXTS " + screenTexts(list));
	}

	@Test
	public void readBlog() {
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		final Activity blog = launch(BlogOverviewActivity.class, new Intent().putExtra("blogId", 301).putExtra("blogTitle", "x"));
		idle(2000);
		try { screenshot(blog, new java.io.File("target/screenshots/blog.png")); } catch (Exception e) { throw new RuntimeException(e); }
		System.out.println("TEXTS " + screenTexts(blog));
	}
}
