/*
 * Holds what one row of the downloaded list reads: the values are set once in the constructor and
 * exposed only through getters.
 */
package com.alsavex.videodownloaderhd.listvideos;

import android.graphics.Bitmap;

/**
 * One file of the DownloadAll folder: its full path, its thumbnail (null when it cannot be decoded
 * as video) and its bare name.
 */
public class LocalVideo {
    /**
     * Holds the file's path as text; MainActivityTest reads it back as the data of the VIEW intent
     * that a row opens.
     */
    private String url;
    private Bitmap image;
    private String videoname;

    public LocalVideo(String url, Bitmap image, String videoname) {
        this.url = url;
        this.image = image;
        this.videoname = videoname;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getVideoname() {
        return videoname;
    }
}
