/*
 * Reads video links out of a JSON object that must have a request object at its top level, using
 * the key names in JsonVimeoKey. prepare builds a parser and stores it in a static field that
 * getInstance returns, so one parser is shared across the app and each prepare call replaces the
 * last. Calling getInstance before a successful prepare throws. getAllVideo lists every
 * progressive entry, while getVideoMobile and getVideoSd each pick one h264 quality; when keys are
 * missing these methods return null instead of throwing.
 */
package com.alsavex.videodownloaderhd.listvideos;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonVimeoParser {

    /**
     * Stays null until prepare succeeds, and is reset to null when prepare fails.
     */
    private static JsonVimeoParser INSTANCE = null;
    private JSONObject mjsonObject ;
    private JSONObject mRequest;

    public JsonVimeoParser(JSONObject jsonObject) throws JSONException {
        mjsonObject = jsonObject;
        // getJSONObject throws JSONException when request is missing or is not an object, so a
        // parser never exists with mRequest null.
        mRequest = mjsonObject.getJSONObject(JsonVimeoKey.REQUESTKEY);
    }

    /**
     * On a JSONException INSTANCE is cleared, so getInstance gives no earlier video's parser, and
     * the exception goes on to the caller.
     */
    public static void prepare(JSONObject jsonObject) throws JSONException {

        try {
            INSTANCE = new JsonVimeoParser(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            INSTANCE = null;
            throw e;
        }
    }

    public static JsonVimeoParser getInstance() {
        if (INSTANCE == null) {
            // IllegalAccessError is an Error and not an Exception, so callers that catch Exception
            // do not catch it.
            throw new IllegalAccessError("JsonPaser has null data. Must call prepare() first");
        }
        return INSTANCE;
    }

    /**
     * Each map holds the keys url, width and height. A missing key in any entry sends the whole
     * call to the catch, so the result is null and not a partial list. An empty progressive array
     * gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getAllVideo(){
        ArrayList<HashMap<String, String>> arr = new ArrayList<>();
        try {
            JSONObject mFiles = mRequest.getJSONObject(JsonVimeoKey.Request.FILEKEY);
            JSONArray mProgress = mFiles.getJSONArray(JsonVimeoKey.Request.Files.PROGRESSIVE);
            for (int i = 0; i < mProgress.length(); i++){
                HashMap<String, String> map = new HashMap<>();
                JSONObject objectVideo = mProgress.getJSONObject(i);
                String url = objectVideo.getString(JsonVimeoKey.Request.Files.Progressive.URL);
                String width = objectVideo.getString(JsonVimeoKey.Request.Files.Progressive.WIDTH);
                String height = objectVideo.getString(JsonVimeoKey.Request.Files.Progressive.HEIGHT);
                map.put("url", url);
                map.put("width", width);
                map.put("height", height);
                arr.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            arr = null;
        }
        return arr;
    }

    public HashMap<String, String> getVideoMobile(){
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject mFiles = mRequest.getJSONObject(JsonVimeoKey.Request.FILEKEY);
            JSONObject mH264 = mFiles.getJSONObject(JsonVimeoKey.Request.Files.H264KEY);
            // A missing mobile key returns null without an exception. A mobile object that is
            // present but empty skips the loop and returns an empty map.
            if (mH264.has(JsonVimeoKey.Request.Files.H264.MOBILEKEY)) {
                JSONObject mMobile = mH264.getJSONObject(JsonVimeoKey.Request.Files.H264.MOBILEKEY);
                // The keys read do not depend on i, so every pass puts the same three values and
                // the map ends with one url, height and width.
                for (int i = 0; i < mMobile.length(); i++){
                    String url = mMobile.getString(JsonVimeoKey.Request.Files.H264.Mobile.URLKEY);
                    String height = mMobile.getString(JsonVimeoKey.Request.Files.H264.Mobile.HEIGHTKEY);
                    String width = mMobile.getString(JsonVimeoKey.Request.Files.H264.Mobile.WIDTHKEY);
                    map.put("url", url);
                    map.put("height", height);
                    map.put("width", width);
                }
                return map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
    public HashMap<String, String> getVideoSd(){
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject mFiles = mRequest.getJSONObject(JsonVimeoKey.Request.FILEKEY);
            JSONObject mH264 = mFiles.getJSONObject(JsonVimeoKey.Request.Files.H264KEY);
            // Uses the same lookup as getVideoMobile with the sd entry. A missing files or h264
            // object ends in the catch and returns null; a missing sd key returns null after the
            // if.
            if (mH264.has(JsonVimeoKey.Request.Files.H264.SDKEY)) {
                JSONObject mSd = mH264.getJSONObject(JsonVimeoKey.Request.Files.H264.SDKEY);
                for (int i = 0; i < mSd.length(); i++){
                    String url = mSd.getString(JsonVimeoKey.Request.Files.H264.Sd.URLKEY);
                    String height = mSd.getString(JsonVimeoKey.Request.Files.H264.Sd.HEIGHTKEY);
                    String width = mSd.getString(JsonVimeoKey.Request.Files.H264.Sd.WIDTHKEY);
                    map.put("url", url);
                    map.put("height", height);
                    map.put("width", width);
                }
                return map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;

    }
}
