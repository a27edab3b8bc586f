/*
 * Only Gson fills name, matching the JSON key to the field name.
 */
package com.alsavex.videodownloaderhd.api.model;

/**
 * Another app of the same maker, as the apps server lists it.
 */
public class App {
    private String name;

    public String getName() {
        return name;
    }
}
