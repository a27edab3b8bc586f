/*
 * Shows Vimeo in a WebView and, whenever the page is a numeric video page, fetches that video's
 * player config in the background to collect one download link per resolution. onCreateView takes
 * a one-time search query from the MyPref preferences and loads either the search results or the
 * home page. It then installs VimeoPageWebViewClient, whose onLoadResource extracts the video id
 * and starts LoadVideoLinksTask. The task's result goes to the hosting MainActivity through
 * setUpButtonDownload, and page start and finish toggle the activity's loading dialog.
 */
package com.alsavex.videodownloaderhd.listvideos;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alsavex.videodownloaderhd.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    private WebView webView;
    private String query;

    private WebSettings webSettings;
    /**
     * Starts at 1 and becomes 2 once the first video page is captured; together with urlOld it
     * allows one fetch per distinct video URL.
     */
    private int count = 1;

    private String urlOld;
    private String urlCur;
    private String idVideo;

    private JSONObject jsonObject;
    private JsonVimeoParser jsonVimeoParser;

    private MainActivity mContext;
    /**
     * Static, so every instance of this fragment shares it, and each task run overwrites it.
     */
    private static ArrayList<HashMap<String, String>> arrayList;

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because of this cast, the fragment must be hosted by MainActivity, which also receives
        // the links and the loading calls.
        mContext = (MainActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        webView = rootView.findViewById(R.id.WebVideoView);
        // restore preference
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // get data
        query = pref.getString("query_req", null);
        // remove data from preference
        editor.remove("query_req");
        // commit writes synchronously, so the query is removed before the page loads and a later
        // recreation opens the Vimeo home page.
        editor.commit();
        // load url
        if (query == null) {
            webView.loadUrl("https://vimeo.com/");
        } else {
            // Uri.encode escapes spaces and reserved characters, so a query of cat videos is sent
            // as cat%20videos.
            String link = "https://vimeo.com/search/page:1/sort:relevance?q=" + Uri.encode(query);
            webView.loadUrl(link);
        }
        webSettings = webView.getSettings();
        // Enable JavaScript and dom storage
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // Replaces the plain client set above with the one that captures video ids.
        getIdVideo();
        return rootView;
    }

    ArrayList<ItemResolution> arrResolution;

    public void getIdVideo() {
        webView.setWebViewClient(new VimeoPageWebViewClient());
    }

    public void getLinkVideo() {
        new LoadVideoLinksTask().execute();
    }

    class LoadVideoLinksTask extends AsyncTask<Void, Void, ArrayList<ItemResolution>> {

        @Override
        protected ArrayList<ItemResolution> doInBackground(Void... arg0) {
            // A failed request or answer leaves no links, not the previous video's.
            arrResolution = null;
            urlConfig = "http://player.vimeo.com/video/" + idVideo + "/config";
            configResponse = new TaskLoadData().makeServiceCall(urlConfig, 1);
            if (configResponse != null) {

                try {
                    jsonObject = new JSONObject(configResponse);
                    // The parser gets the parsed response through prepare before getInstance is
                    // called to read it.
                    JsonVimeoParser.prepare(jsonObject);
                    jsonVimeoParser = JsonVimeoParser.getInstance();
                    arrayList = jsonVimeoParser.getAllVideo();
                    if (arrayList == null || arrayList.isEmpty())
                        return null;
                    arrResolution = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Each map gives a label of height then width, so height 720 and width
                        // 1280 give 720x1280; the label is stored with that map's url and the
                        // current video id.
                        arrResolution.add(new ItemResolution(arrayList.get(i).get("height") + "x" + arrayList.get(i).get("width"), arrayList.get(i).get("url"), idVideo));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return arrResolution;
        }

        @Override
        protected void onPostExecute(ArrayList<ItemResolution> arrayList) {
            // Runs on the main thread and passes a null list through too; the toast appears only
            // when links were found.
            mContext.setUpButtonDownload(arrResolution);
            if (arrResolution != null)
                Toast.makeText(mContext.getApplicationContext(), "Link captured please press download button to download file.", Toast.LENGTH_SHORT).show();
            super.onPostExecute(arrayList);
        }
    }

    private String urlConfig;
    private String configResponse;

    class VimeoPageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mContext.setUpLoadingDialog();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Runs for every resource the page loads, so the checks below keep it from starting a
            // fetch each time. matches needs the whole URL to be vimeo.com followed only by
            // digits, so any extra path or query fails.
            if (view.getUrl() != null && view.getUrl().matches("https://vimeo.com/([0-9]+)")) {
                urlCur = view.getUrl();
                // On the first video page seen, the URL is remembered and count moves to 2, so
                // later calls take the else branch.
                if (urlOld == null && count == 1) {
                    urlOld = urlCur;
                    int pos = urlOld.lastIndexOf("/");
                    if (pos != -1) {
                        idVideo = urlOld.substring(pos + 1);
                        getLinkVideo();
                        count++;
                    }

                } else {
                    // Later pages start a new fetch only when their URL differs from the last
                    // captured one.
                    if (!urlOld.equals(urlCur) && count == 2) {
                        urlOld = urlCur;
                        int pos = urlOld.lastIndexOf("/");
                        if (pos != -1) {
                            idVideo = urlOld.substring(pos + 1);
                            getLinkVideo();
                        }
                    }
                }
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mContext.setUpDismissLoading();
            super.onPageFinished(view, url);
        }
    }
}
