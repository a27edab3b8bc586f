/*
 * Tests JsonVimeoParser against JSON built inline: the static prepare/getInstance pair, the reader
 * for the progressive list, and the readers for the h264 mobile and sd entries. The parser helper
 * wraps a files object in request.files, the shape that the constructor reads.
 */
package com.alsavex.videodownloaderhd.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class JsonVimeoParserTest {

    private static JsonVimeoParser parser(String files) throws Exception {
        return new JsonVimeoParser(new JSONObject("{\"request\":{\"files\":" + files + "}}"));
    }

    @Test
    public void getInstanceNeedsPrepareAndABadPrepareDropsTheEarlierInstance() throws Exception {
        // Starts by asserting that no instance exists, so the test depends on no earlier prepare
        // having left one in the static state.
        assertNoInstance();
        JsonVimeoParser.prepare(new JSONObject("{\"request\":{}}"));
        JsonVimeoParser.getInstance();
        try {
            // A config without a request key makes prepare throw JSONException. The final check
            // then shows that this failure also cleared the instance the first prepare had set.
            JsonVimeoParser.prepare(new JSONObject("{\"video\":{}}"));
            fail("no request");
        } catch (JSONException expected) {
        }
        assertNoInstance();
    }

    private static void assertNoInstance() {
        try {
            // getInstance reports a missing instance with IllegalAccessError, an Error rather than
            // an exception, which is why that is what the catch takes.
            JsonVimeoParser.getInstance();
            fail("no instance without a prepared request");
        } catch (IllegalAccessError expected) {
        }
    }

    @Test
    public void getAllVideoGivesEachProgressiveVariantOrNullWhenAKeyIsMissing() throws Exception {
        ArrayList<HashMap<String, String>> all = parser("{\"progressive\":["
                + "{\"url\":\"http://v/1.mp4\",\"width\":640,\"height\":360},"
                + "{\"url\":\"http://v/2.mp4\",\"width\":1280,\"height\":720}]}").getAllVideo();
        assertEquals(2, all.size());
        assertEquals(Map.of("url", "http://v/1.mp4", "width", "640", "height", "360"), all.get(0));
        assertEquals("720", all.get(1).get("height"));

        // A single variant without height makes the whole result null, not a list that leaves that
        // entry out.
        assertNull(parser("{\"progressive\":[{\"url\":\"http://v/1.mp4\",\"width\":640}]}").getAllVideo());
        // A files object with no progressive key also gives null.
        assertNull(parser("{}").getAllVideo());
    }

    @Test
    public void getVideoMobileAndSdReadH264OrGiveNull() throws Exception {
        JsonVimeoParser both = parser("{\"h264\":{"
                + "\"mobile\":{\"url\":\"http://v/m.mp4\",\"width\":480,\"height\":270},"
                + "\"sd\":{\"url\":\"http://v/s.mp4\",\"width\":640,\"height\":360}}}");
        // Numeric JSON values come back as strings; for example, width 480 becomes "480".
        assertEquals(Map.of("url", "http://v/m.mp4", "width", "480", "height", "270"), both.getVideoMobile());
        assertEquals(Map.of("url", "http://v/s.mp4", "width", "640", "height", "360"), both.getVideoSd());

        // An h264 object with neither mobile nor sd gives null for both, and so does a files
        // object without h264.
        JsonVimeoParser neither = parser("{\"h264\":{\"hd\":{}}}");
        assertNull(neither.getVideoMobile());
        assertNull(neither.getVideoSd());
        assertNull(parser("{}").getVideoMobile());
        assertNull(parser("{}").getVideoSd());
    }
}
