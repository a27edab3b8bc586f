/*
 * Drives MainActivity under Robolectric: the search box, the capture of Vimeo video pages through
 * the WebView client, the download button and its confirm dialog, the tab change that disarms the
 * button, the list of the DownloadAll folder, and the counting of back presses. Captures go
 * through the local server, so every test starts it first. The shadowed WebView loads nothing, so
 * visit calls the client's callbacks by hand.
 */
package com.alsavex.videodownloaderhd.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.alsavex.videodownloaderhd.Host;
import com.alsavex.videodownloaderhd.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The toast that marks a finished capture; browse waits for this text.
     */
    private static final String CAPTURED = "Link captured please press download button to download file.";
    File folder;
    ActivityController<MainActivity> screen;
    MainActivity main;

    @Before
    public void startServer() {
        Host.startServer();
        // The folder the app downloads into and lists, under Robolectric's external storage.
        folder = new File(Environment.getExternalStorageDirectory(), "DownloadAll");
    }

    private void open() {
        // setup runs the lifecycle through resume, so the fragments and views exist before
        // findViewById.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    private WebView browser() {
        return main.findViewById(R.id.WebVideoView);
    }

    /** Drives the browser's client to a page, as the WebView does. */
    private void visit(String url) {
        // The shadow returns the client that MainActivity installed; the callbacks that follow run
        // in the order of a real load: started, resource, finished.
        WebViewClient client = shadowOf(browser()).getWebViewClient();
        // On the shadow WebView, loadUrl only records the URL for getLastLoadedUrl.
        browser().loadUrl(url);
        client.onPageStarted(browser(), url, null);
        client.onLoadResource(browser(), url);
        client.onPageFinished(browser(), url);
    }

    private void browse(String url) throws InterruptedException {
        visit(url);
        // Resets the toasts after the wait so that the next browse cannot pass on this capture's
        // toast.
        Host.waitUntil(() -> CAPTURED.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Presses the download button, then yes in its dialog. */
    private ShadowDownloadManager download() {
        main.findViewById(R.id.btn_download).performClick();
        // The positive button confirms; idling the looper runs whatever the click posted before
        // the DownloadManager shadow is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Presses the download button with nothing captured: a warning, and no dialog. */
    private void pressDownloadWithNothingCaptured() {
        // Keeps the latest dialog so that assertSame can prove the press opened none.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btn_download).performClick();
        assertEquals("Please click detail video first.", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private Set<String> listedNames(ListView list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add(((LocalVideo) list.getItemAtPosition(i)).getVideoname());
        return names;
    }

    @Test
    public void searchWithButtonOrKeyboardLoadsTheQueryInSearchTabs() {
        open();
        // The browser starts on the vimeo.com home page.
        assertEquals("https://vimeo.com/", shadowOf(browser()).getLastLoadedUrl());
        EditText query = main.findViewById(R.id.query_search);
        query.setText("cats & dogs");
        main.findViewById(R.id.btn_search).performClick();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Built without an intent, the tabs read Search and Download; RohanHomeTest expects Home
        // and Downloaded when MainActivity is opened with RohanHome's intent.
        assertEquals("Search", tabs.getTabAt(0).getText());
        assertEquals("Download", tabs.getTabAt(1).getText());
        // The q parameter is percent-encoded with %20 for spaces rather than +, and & becomes %26.
        assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=cats%20%26%20dogs",
                shadowOf(browser()).getLastLoadedUrl());

        query.setText("surf");
        // The keyboard's search action leads to the same URL as the button; idle drains the main
        // looper before the URL is read.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=surf", shadowOf(browser()).getLastLoadedUrl());
    }

    @Test
    public void capturesEachVideoPageAndDownloadsItsFirstVariant() throws Exception {
        open();
        // Two captures in a row: only the later one is downloaded, so a new capture replaces the
        // one before it.
        browse("https://vimeo.com/1000001");
        browse("https://vimeo.com/1000002");

        ShadowDownloadManager downloads = download();
        assertEquals("Downloading video! Please wait for a moment!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The request takes the first progressive variant that the server gives for 1000002, and
        // the file is named after the id with .mp4 in DownloadAll.
        assertEquals(Uri.parse("http://localhost:8089/files/1000002-270p.mp4"), shadowOf(request).getUri());
        assertEquals(new File(folder, "1000002.mp4"), new File(shadowOf(request).getDestination().getPath()));

        // After a download, a new capture arms the button again, and requests accumulate in the
        // same DownloadManager shadow.
        browse("https://vimeo.com/1000003");
        download();
        assertEquals(2, downloads.getRequestCount());
        assertEquals(new File(folder, "1000003.mp4"), new File(shadowOf(downloads.getRequest(1)).getDestination().getPath()));
    }

    @Test
    public void downloadWithNothingCapturedOrAFailedCaptureOpensNoDialog() throws Exception {
        open();
        // Before any capture, pressing the button gives a warning and opens no dialog.
        pressDownloadWithNothingCaptured();

        browse("https://vimeo.com/1000001");
        View button = main.findViewById(R.id.btn_download);
        View.OnClickListener armed = shadowOf(button).getOnClickListener();
        // The capture of 1000009 fails: the button's listener changes, but the captured toast
        // never comes, so the test waits on the listener instead.
        visit("https://vimeo.com/1000009");
        // Comparing against the armed listener object detects the change even though no toast
        // marks it.
        Host.waitUntil(() -> shadowOf(button).getOnClickListener() != armed);
        assertFalse(ShadowToast.showedToast(CAPTURED));
        pressDownloadWithNothingCaptured();
    }

    @Test
    public void selectingTheFirstTabDisarmsTheDownloadButton() throws Exception {
        open();
        browse("https://vimeo.com/1000001");
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Goes through tab 1 because selecting tab 0 while it is already selected counts as a
        // reselection in TabLayout, and onTabSelected would not run.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        pressDownloadWithNothingCaptured();
    }

    @Test
    public void downloadedTabListsRefreshesAndOpensFiles() throws Exception {
        // The files are created before open so that the first listing already holds them; names
        // are compared as sets because the list order is not asserted.
        folder.mkdirs();
        new File(folder, "a.mp4").createNewFile();
        new File(folder, "b.mp4").createNewFile();
        open();
        ListView list = main.findViewById(R.id.listvideos);
        assertEquals(Set.of("a.mp4", "b.mp4"), listedNames(list));

        new File(folder, "c.3gp").createNewFile();
        // A file added after open, a non-mp4 one here, appears only after refresh.
        main.findViewById(R.id.refresh_btn).performClick();
        assertEquals(Set.of("a.mp4", "b.mp4", "c.3gp"), listedNames(list));

        // The click passes a null view, so the item listener must work from the position alone.
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals(((LocalVideo) list.getItemAtPosition(0)).getUrl(), view.getData().toString());
    }

    @Test
    public void deletingTheLastFileBringsBackTheNoVideoText() throws Exception {
        open();
        // With an empty folder, the no-video text shows when the activity opens.
        assertEquals(View.VISIBLE, main.findViewById(R.id.TextID).getVisibility());
        folder.mkdirs();
        new File(folder, "a.mp4").createNewFile();
        main.findViewById(R.id.refresh_btn).performClick();
        ListView list = main.findViewById(R.id.listvideos);
        assertEquals(View.VISIBLE, list.getVisibility());

        // getView builds a fresh row from the adapter; clicking its llDelete removes the file and
        // updates the list and the text in place, without a refresh.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llDelete).performClick();
        assertFalse(new File(folder, "a.mp4").exists());
        assertEquals("Delete video successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.TextID).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Index 1 of the fragment manager's list is the downloaded tab's fragment; it stays
        // registered on the default EventBus until the activity is destroyed.
        Fragment downloaded = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(EventBus.getDefault().isRegistered(downloaded));
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(downloaded));
    }

    @Test
    public void backLeavesOnOddCountsAndStaysOnEvenOnes() {
        open();
        // The count is kept in the Show_interstitial preference, which outlives the activity. The
        // first press makes it 1, which is odd, so the activity finishes; the second activity's
        // press makes it 2, which is even, so it stays.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        open();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt(MainActivity.Show_interstitial, 0));
    }
}
