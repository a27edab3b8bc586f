/*
 * Names the JSON keys that JsonVimeoParser reads, nested the same way as the data. The top-level
 * request object holds files. Files holds a progressive array whose entries carry width, height
 * and url, and an h264 object whose mobile, sd and hd entries each carry height, width and url. A
 * key is reached by its path, for example JsonVimeoKey.Request.Files.Progressive.URL.
 */
package com.alsavex.videodownloaderhd.listvideos;

public class JsonVimeoKey {
    public static final String REQUESTKEY = "request";
    public class Request {
        public static final String FILEKEY = "files";
        public class Files {
            public static final String PROGRESSIVE = "progressive";
            public static final String H264KEY = "h264";
            /**
             * These keys apply to each element of the progressive array, which is a JSON array and
             * not an object.
             */
            public class Progressive{
                public static final String WIDTH = "width";
                public static final String HEIGHT = "height";
                public static final String URL= "url";
            }
            public class H264{
                public static final String MOBILEKEY = "mobile";
                public static final String SDKEY = "sd";
                public static final String HDKEY = "hd";
                public class Mobile {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";
                }
                public class Sd {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";
                }
                public class Hd {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";
                }
            }
        }

    }
}
