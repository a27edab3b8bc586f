/*
 * Gson fills listApp from the answer's listApp array; it stays null when that key is absent.
 */
package com.alsavex.videodownloaderhd.api.model;

import java.util.List;

/**
 * The apps server's answer.
 */
public class ResultDTO {
    private List<App> listApp;

    public List<App> getListApp() {
        return listApp;
    }
}
