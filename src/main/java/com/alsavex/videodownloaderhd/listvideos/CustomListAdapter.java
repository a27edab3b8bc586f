/*
 * Turns each LocalVideo into a list row that shows its thumbnail and name, with a delete control
 * on every row. Deleting removes the file from disk and posts a DeleteVideoEvent on the default
 * EventBus. The adapter's own list is left as it is; DownloadFragment listens for that event,
 * rescans the folder and sets a new adapter, and that rescan is what removes the row.
 */
package com.alsavex.videodownloaderhd.listvideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavex.videodownloaderhd.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<LocalVideo> {
    Context context;
    int resource;
    ArrayList<LocalVideo> localvideos;
    public CustomListAdapter(Context context, int resource, ArrayList<LocalVideo> localvideos){
        super(context, resource,localvideos);
        this.context = context;
        this.localvideos= localvideos;
        this.resource= resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a null convertView is inflated. Every field
        // below is rebound on each call, so a reused row never shows the previous item's image or
        // name.
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.custom_list_layout, null,true);
        }
        final LocalVideo localvideo = getItem(position);
        ImageView imageView = convertView.findViewById(R.id.imagevideoID);
        imageView.setImageBitmap(localvideo.getImage());

        TextView  textView = convertView.findViewById(R.id.namevideoID);
        textView.setText(localvideo.getVideoname());

        LinearLayout llDelete = convertView.findViewById(R.id.llDelete);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(localvideo.getUrl());
                // The toast and the event come only when the file existed, so tapping delete on a
                // file that is already gone changes nothing on screen.
                if (file != null && file.exists()){
                    file.delete();
                    EventBus.getDefault().post(new VideoEvent.DeleteVideoEvent());
                    Toast.makeText(getContext(), "Delete video successfully!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return convertView;
    }
}
