package com.mironex.controller;

/**
 * Progress callback of an offline download: a percentage, or -400 when the download failed.
 */
public interface UpdateNotification {
    void updateNotification(int current);
}
