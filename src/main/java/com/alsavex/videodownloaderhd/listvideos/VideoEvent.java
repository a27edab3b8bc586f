/*
 * Holds DeleteVideoEvent, an empty marker class with no fields.
 */
package com.alsavex.videodownloaderhd.listvideos;

public class VideoEvent {
    public static class DeleteVideoEvent{

        public DeleteVideoEvent(){

        }
    }
}
