package com.alsavex.videodownloaderhd.fb;

import android.app.Activity;

/**
 * The Facebook downloader's screen, opened from the home screen.
 */
public class IHomeActivity extends Activity {
}
