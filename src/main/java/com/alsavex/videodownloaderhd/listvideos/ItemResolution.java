/*
 * Holds one downloadable choice: a link, plus either a resolution label and a video id, or a video
 * name. MainActivity's download reads getLink and getIdVideo.
 */
package com.alsavex.videodownloaderhd.listvideos;

public class ItemResolution {
    private String resolution,link,nameVideo;

    private String idVideo;

    /**
     * Sets resolution, link and idVideo, and leaves nameVideo null.
     */
    public ItemResolution( String resolution, String link,String idVideo) {
        super();
        this.resolution = resolution;
        this.link = link;
        this.idVideo = idVideo;

    }
    /**
     * Leaves resolution and idVideo null, so anything reading getIdVideo gets null for an item
     * built here.
     */
    public ItemResolution(String link, String nameVideo){
        super();
        this.link = link;
        this.nameVideo = nameVideo;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }


    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public String getIdVideo() {
        return idVideo;
    }
    public void setIdVideo(String idVideo) {
        this.idVideo = idVideo;
    }

    public void setNameVideo(String nameVideo) {
        this.nameVideo = nameVideo;
    }

    public String getNameVideo() {
        return nameVideo;
    }
}
