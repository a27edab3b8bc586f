package com.alsavex.videodownloaderhd.listvideos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsavex.videodownloaderhd.Host;
import com.alsavex.videodownloaderhd.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CAPTURED = "Link captured please press download button to download file.";
    MainActivity main;

    @Before
    public void open() {
        Host.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Drives the browser's client to a page, as the WebView does. */
    private void browse(String url) {
        WebView web = main.findViewById(R.id.WebVideoView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        web.loadUrl(url);
        client.onPageStarted(web, url, null);
        client.onLoadResource(web, url);
        client.onPageFinished(web, url);
    }

    /** Presses the download button, then yes in its dialog. */
    private ShadowDownloadManager download() {
        main.findViewById(R.id.btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void capturesEachVideoPageAndDownloadsItsFirstVariant() throws Exception {
        browse("https://vimeo.com/1000001");
        Host.waitUntil(() -> CAPTURED.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        browse("https://vimeo.com/1000002");
        Host.waitUntil(() -> CAPTURED.equals(ShadowToast.getTextOfLatestToast()));

        ShadowDownloadManager downloads = download();
        assertEquals("Downloading video! Please wait for a moment!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse("http://localhost:8089/files/1000002-270p.mp4"), shadowOf(request).getUri());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DownloadAll/1000002.mp4"),
                new File(shadowOf(request).getDestination().getPath()));
    }

    @Test
    public void downloadWithNothingCapturedDownloadsNothing() {
        ShadowDownloadManager downloads = download();
        assertEquals("Please click detail video first.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
    }
}
