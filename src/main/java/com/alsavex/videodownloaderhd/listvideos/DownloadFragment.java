/*
 * Shows the files in the DownloadAll folder on external storage as a list, one LocalVideo per file
 * holding its full path, a video thumbnail and the file name. The folder is scanned when the view
 * is created, when the refresh button is pressed and when a DeleteVideoEvent arrives from a row's
 * delete control. Each scan builds a fresh list and a fresh adapter. Tapping a row asks the system
 * to open that file as video/mp4. The loading dialog shown during a rescan belongs to the hosting
 * MainActivity, which the fragment casts its activity to.
 */
package com.alsavex.videodownloaderhd.listvideos;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.videodownloaderhd.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class DownloadFragment extends Fragment {
    ListView lv;
    Button btn_refresh;
    ArrayList<LocalVideo> arrayList;
    TextView txt_novideo;
    private MainActivity mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so events arrive only while
        // the view exists; the check stops a second register call for the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mContext = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_download, container, false);

        arrayList = new ArrayList<LocalVideo>();
        lv = view.findViewById(R.id.listvideos);
        btn_refresh = view.findViewById(R.id.refresh_btn);
        txt_novideo = view.findViewById(R.id.TextID);
        txt_novideo.setVisibility(View.GONE);


        // fileList stays null when the folder is missing or is not a directory, and list() can
        // also return null. Those cases and an empty folder all show the no-video text instead of
        // the list.
        String[] fileList = null;
        File videosFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator);
        if (videosFolder.isDirectory()) {
            fileList = videosFolder.list();
        }
        if (fileList == null || fileList.length == 0) {
            txt_novideo.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < fileList.length; i++) {
                String baseFolderPath = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator;
                // createVideoThumbnail decodes a frame from the file and returns null for a file
                // it cannot read, in which case the row shows no image.
                LocalVideo localvideo = new LocalVideo(baseFolderPath + fileList[i], ThumbnailUtils.createVideoThumbnail(baseFolderPath + fileList[i], MediaStore.Video.Thumbnails.MINI_KIND), fileList[i]);
                Log.e("Video:" + i + " File name", fileList[i]);
                arrayList.add(localvideo);
                lv.setAdapter(new CustomListAdapter(mContext, R.layout.custom_list_layout, arrayList));
            }
        }
        ListListener();
        ClickRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * EventBus 2 delivers events to methods named onEventMainThread on the UI thread, which the
     * view changes in refreshListVideo need.
     */
    public void onEventMainThread(VideoEvent.DeleteVideoEvent event) {
        refreshListVideo();
    }

    /**
     * Repeats the scan from onCreateView and also restores visibility, wrapped in the activity's
     * loading dialog. The scan and thumbnail decoding run synchronously on the UI thread.
     * setUpDismissLoading must follow setUpLoadingDialog because it closes the dialog that call
     * created.
     */
    private void refreshListVideo() {
        mContext.setUpLoadingDialog();
        arrayList = new ArrayList<LocalVideo>();
        lv = mContext.findViewById(R.id.listvideos);

        String[] fileList = null;
        File videosFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator);
        if (videosFolder.isDirectory()) {
            fileList = videosFolder.list();
        }

        if (fileList == null || fileList.length == 0) {
            txt_novideo.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            // The list may have been hidden by an earlier empty result
            txt_novideo.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            for (int i = 0; i < fileList.length; i++) {
                String baseFolderPath = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator;
                LocalVideo localvideo = new LocalVideo(baseFolderPath + fileList[i], ThumbnailUtils.createVideoThumbnail(baseFolderPath + fileList[i], MediaStore.Video.Thumbnails.MINI_KIND), fileList[i]);
                Log.e("Video:" + i + " File name", fileList[i]);
                arrayList.add(localvideo);
                lv.setAdapter(new CustomListAdapter(mContext, R.layout.custom_list_layout, arrayList));
            }
        }
        mContext.setUpDismissLoading();
    }

    public void ListListener() {
        lv.setOnItemClickListener(new VideoItemClickListener());
    }

    public void ClickRefresh() {
        btn_refresh.setOnClickListener(new RefreshClickListener());
    }

    class RefreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            refreshListVideo();
        }
    }

    class VideoItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter currently set, so after a rescan it is the entry
            // from the newest list.
            LocalVideo item = (LocalVideo) parent.getItemAtPosition(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // getUrl holds the plain file path built during the scan, and it is parsed into a Uri
            // as it is.
            intent.setDataAndType(Uri.parse(item.getUrl()), "video/mp4");
            startActivity(intent);
        }
    }
}
