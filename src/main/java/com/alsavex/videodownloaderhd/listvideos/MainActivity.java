/*
 * Hosts two tabs (a search page and the downloaded-files page) along with a search box and a
 * download button, and shows interstitial ads around many actions. A search saves the query to
 * preferences and replaces the tab adapter with one holding a new SearchFragment that carries the
 * query. The download button holds the ItemResolution list it was last set up with. With a list,
 * it shows a confirm dialog for the first entry, and confirming hands that entry's link and id to
 * the system DownloadManager, which saves into the DownloadAll folder that DownloadFragment lists.
 * The activity also lends its fragments a loading dialog through setUpLoadingDialog and
 * setUpDismissLoading.
 */
package com.alsavex.videodownloaderhd.listvideos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alsavex.videodownloaderhd.R;
import com.alsavex.videodownloaderhd.susudownload.dialog.utils.AlertDialogUtils;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {


    /**
     * Preference key for the back-press counter kept by showInterstitial.
     */
    public static final String Show_interstitial = "Show_interstitial";
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    TabLayout tablayout;
    Toolbar toolbar;
    ImageButton btn_search, btn_download;
    EditText query;

    private InterstitialAd interstitiel;
    private String mFilePath;
    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolBar);

        tablayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.ViewPager);
        query = findViewById(R.id.query_search);
        // This must run before onResume, which calls loadAd on this field with no null check.
        requestInterstitiel();
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragments(new SearchFragment(), "Home");
        viewPagerAdapter.addFragments(new DownloadFragment(), "Downloaded");
        viewPager.setAdapter(viewPagerAdapter);
        // Unselected tab text is white and selected tab text is a near-white shade, given as ARGB.
        tablayout.setTabTextColors(Color.WHITE, 0xFFFFFFEC);
        tablayout.setupWithViewPager(viewPager);
        try {
            BTN_SearchListener();
            ChangeTAB();
        } catch (Exception ex) {

        }

        // The keyboard's search action runs the same search as the search button; any other action
        // returns false so the system handles it.
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword();
                    return true;
                }
                return false;
            }
        });
        // The button starts with no list, so it only shows a warning until setUpButtonDownload is
        // called again with choices.
        setUpButtonDownload(null);
    }

    private void searchKeyword() {
        hiddenKeyboard();
        // Re-reads the views from the layout; they are the same views found in onCreate.
        tablayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.ViewPager);
        query = findViewById(R.id.query_search);
        displayInterstitiel();
        requestInterstitiel();
        // commit finishes writing before this method goes on, unlike apply, so the saved query is
        // stored before the new SearchFragment is built.
        SharedPreferences sharedpref = getApplicationContext().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putString("query_req", query.getText().toString());
        editor.commit();
        Log.v("Click fragment: " + query.getText().toString(), "************************");
        SearchFragment SF = new SearchFragment();
        SF.setQuery(query.getText().toString());
        // A new adapter replaces both tabs with fresh fragments, and the tab titles change from
        // Home and Downloaded to Search and Download.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragments(SF, "Search");
        viewPagerAdapter.addFragments(new DownloadFragment(), "Download");
        viewPager.setAdapter(viewPagerAdapter);
        tablayout.setupWithViewPager(viewPager);
        Log.v("blah", "blah blah");
    }

    private void hiddenKeyboard() {
        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a fresh ad request on the current interstitial each time the activity returns to
        // the foreground.
        interstitiel.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes entirely through showInterstitial, which decides between showing an
        // ad and running the default back action.
        showInterstitial();
    }

    /**
     * Counts back presses in the default preferences, and the count persists across launches. On
     * even counts a loaded interstitial is shown and the activity stays. On odd counts, or when ads
     * are removed or the ad has not loaded, the normal back action runs.
     */
    public void showInterstitial() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int counterStart = sharedPreferences.getInt(Show_interstitial, 0);

        SharedPreferences.Editor editor = sharedPreferences.edit();


        // Worked example: a stored 3 becomes 4, which is even, so a loaded ad shows unless ads are
        // removed; the next press stores 5 and goes back.
        counterStart += 1;

        Log.i("LEVEL", "" + counterStart);

        editor.putInt(Show_interstitial, counterStart);
        // apply saves in the background, but the incremented value is already in memory, so the
        // next press reads it.
        editor.apply();
        if (counterStart % 2 == 0 && interstitiel.isLoaded()) {
            if (!RohanHome.getRemoveAds(this)) {
                interstitiel.show();
            } else
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    void BTN_SearchListener() {
        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new SearchButtonClickListener());
    }

    public void requestInterstitiel() {
        // Each call creates a new ad object that replaces the previous one and starts loading it;
        // isLoaded stays false until that load completes.
        interstitiel = new InterstitialAd(this);
        interstitiel.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));

        interstitiel.loadAd(new AdRequest.Builder().build());
    }

    public void displayInterstitiel() {
        // Nothing is shown when no ad has loaded yet, or when getRemoveAds reports that ads are
        // removed.
        if (interstitiel.isLoaded()) {
            if (RohanHome.getRemoveAds(this))
                return;
            interstitiel.show();
        }
    }

    void ChangeTAB() {
        tablayout.setOnTabSelectedListener(new TabSelectedListener(viewPager));
    }

    public void setUpLoadingDialog() {
        // Each call puts a new dialog in waitingDialog, so setUpDismissLoading closes only the
        // latest one and must not run before any setUpLoadingDialog call.
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setTitle("");
        waitingDialog.setMessage("Loading data. Please wait...");
        waitingDialog.show();
        waitingDialog.setCanceledOnTouchOutside(false);
        // The user can close the dialog with back but not by tapping outside it.
        waitingDialog.setCancelable(true);
    }

    public void setUpDismissLoading() {
        waitingDialog.dismiss();
    }

    public void setUpButtonDownload(ArrayList<ItemResolution> arrayItemResolutions) {
        btn_download = findViewById(R.id.btn_download);
        // The list is captured in a new listener, so a later call replaces what the button will
        // download.
        btn_download.setOnClickListener(new DownloadButtonClickListener(arrayItemResolutions));
    }

    public boolean downloadFB(String vid_url, String vid_id) {
        try {
            // Create a DownloadManager.Request with all the information
            // necessary to start the download
            String mBaseFolderPath = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator;
            // mkdir creates only the last folder, which sits directly in the external storage
            // root.
            if (!new File(mBaseFolderPath).exists())
                new File(mBaseFolderPath).mkdir();

            // The extension comes from the first of .mp4, .3gp and .avi found anywhere in the URL,
            // checked in that order, with .mp4 as the default. For example, a URL ending in
            // clip.3gp with id 42 is saved as 42.3gp.
            if (vid_url.contains(".mp4")) {
                mFilePath = "file://" + mBaseFolderPath + "/" + vid_id + ".mp4";
            } else if (vid_url.contains(".3gp")) {
                mFilePath = "file://" + mBaseFolderPath + "/" + vid_id + ".3gp";
            } else if (vid_url.contains(".avi")) {
                mFilePath = "file://" + mBaseFolderPath + "/" + vid_id + ".avi";
            } else {
                mFilePath = "file://" + mBaseFolderPath + "/" + vid_id + ".mp4";
            }

            DownloadManager.Request req = new DownloadManager.Request(
                    Uri.parse(vid_url)
            );
            req.setDestinationUri(Uri.parse(mFilePath));
            // The system shows a notification while the download runs.
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            // Once enqueued, the download continues in the system service after this method
            // returns. Errors are only printed, and false tells the caller.
            manager.enqueue(req);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //*******LISTENER CLICK SEARCH*********//
    class SearchButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            searchKeyword();
        }
    }

    //*****LISTENER CHANGE FRAGMENT****//
    class TabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {

        TabSelectedListener(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Every tab change shows a loaded ad and then starts loading a new one, so the next
            // change has a fresh ad.
            displayInterstitiel();
            requestInterstitiel();
            switch (tab.getPosition()) {
                case 0:
                    // Returning to the first tab clears the download list, so the button warns
                    // again until a new list is set.
                    setUpButtonDownload(null);
                    break;
            }
            super.onTabSelected(tab);
        }
    }

    class DownloadButtonClickListener implements View.OnClickListener {
        final ArrayList<ItemResolution> arrayList;

        DownloadButtonClickListener(ArrayList<ItemResolution> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public void onClick(View v) {
            // With a null list, no video has been chosen, so only the warning shows.
            if (arrayList == null) {
                Toast.makeText(MainActivity.this.getApplicationContext(), "Please click detail video first.", Toast.LENGTH_LONG).show();
                return;
            }
            // Only the first entry, position 0, is offered in the dialog.
            showDownloadDialog(arrayList, 0);
        }
    }

    class DownloadDialogResultListener implements AlertDialogUtils.IOnDialogListener {
        final ArrayList<ItemResolution> arrayList;
        final int position;

        DownloadDialogResultListener(ArrayList<ItemResolution> arrayList, int position) {
            this.arrayList = arrayList;
            this.position = position;
        }

        @Override
        public void onClickButtonPositive() {
            // Both buttons show the ad and request a new one, but only the positive button
            // downloads.
            displayInterstitiel();
            requestInterstitiel();
            if (arrayList != null){
                // The success toast depends on downloadFB's result, which is true once the request
                // is enqueued and not when the file is complete.
                if (downloadFB(arrayList.get(position).getLink(), arrayList.get(position).getIdVideo()))
                    Toast.makeText(MainActivity.this.getApplicationContext(), "Downloading video! Please wait for a moment!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onClickButtonNegative() {
            displayInterstitiel();
            requestInterstitiel();
        }
    }

    class DialogKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // All three branches return false, so every key, back included, goes on to the
            // dialog's normal handling, and back cancels the dialog as setCancelable allows.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                return false;
            }
            else return false;
        }
    }

    class NegativeDialogClickListener implements DialogInterface.OnClickListener {
        private final AlertDialogUtils.IOnDialogListener listener;

        NegativeDialogClickListener(AlertDialogUtils.IOnDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // With a null listener the button only closes the dialog.
            if (listener != null)
                listener.onClickButtonNegative();
        }
    }

    class PositiveDialogClickListener implements DialogInterface.OnClickListener {
        private final AlertDialogUtils.IOnDialogListener listener;

        PositiveDialogClickListener(AlertDialogUtils.IOnDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (listener != null)
                listener.onClickButtonPositive();
        }
    }

    public void showDownloadDialog(ArrayList<ItemResolution> arrayList, final int position) {
        // createFullDialog builds the dialog as non-cancelable; the calls below then make it
        // cancelable by back and by outside touch, so they must run after it is created.
        Dialog mDialog = createFullDialog(this,
                R.drawable.logo02,
                R.string.title_down,
                R.string.yes_down,
                R.string.no_down,
                R.string.descript_down,
                new DownloadDialogResultListener(arrayList, position));

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnKeyListener(new DialogKeyListener());
        mDialog.setCancelable(true);
        mDialog.show();
    }

    public Dialog createFullDialog(final Context mContext,
                                   int icon,
                                   int title,
                                   int idPositiveButton,
                                   int idNegativeButton,
                                   int idMessage,
                                   final AlertDialogUtils.IOnDialogListener mOnDialogListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // An icon id of 0 means the dialog gets no icon.
        if (icon != 0)
            builder.setIcon(icon);

        builder.setTitle(title)
                .setMessage(idMessage)
                .setCancelable(false)
                .setPositiveButton(idPositiveButton, new PositiveDialogClickListener(mOnDialogListener))
                .setNegativeButton(idNegativeButton, new NegativeDialogClickListener(mOnDialogListener));
        return builder.create();
    }

}
