/*
 * Holds the constants that the remove-ads purchase shares between its request and the result that
 * comes back.
 */
package com.alsavex.videodownloaderhd.api.adapter;

public class Environment2 {
    /** The product id of the remove-ads purchase. */
    public static final String PAC1 = "remove_ads";
    /** The request code under which the purchase result comes back. */
    public static final int REMOVE_ADS = 1001;
}
