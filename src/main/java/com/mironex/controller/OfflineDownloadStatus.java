/*
 * Callback through which a download reports a numeric status code.
 */
package com.mironex.controller;

public interface OfflineDownloadStatus {
    public void status(int current);
}
