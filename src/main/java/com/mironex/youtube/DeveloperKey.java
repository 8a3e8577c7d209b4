/*
 * Exposes the YouTube API developer key as one public static constant string.
 */
package com.mironex.youtube;

public class DeveloperKey {
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
}
