/*
 * Adapts a list of App objects to rows of the more_app_row layout, setting each row's appName text
 * to the app's name. A row that the ListView passes back is reused rather than inflated again.
 */
package com.alsavex.videodownloaderhd.api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsavex.videodownloaderhd.R;
import com.alsavex.videodownloaderhd.api.model.App;

import java.util.List;

/**
 * One row per app of the other-apps dialog, showing its name.
 */
public class CustomListAdapterDialog extends ArrayAdapter<App> {

    public CustomListAdapterDialog(Context context, List<App> apps) {
        super(context, R.layout.more_app_row, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is recycled; attachToRoot is false because the ListView adds
        // the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_app_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.appName)).setText(getItem(position).getName());
        return convertView;
    }
}
