/*
 * Backs the list of local picture folders. setData copies the given folders into the adapter's own
 * list, getView draws each one as a padded text row in config.titleColor, and a tap passes the
 * row's position and folder to the listener.
 */
package com.jd.dh.picture_viewer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.dh.picture_viewer.bean.JDHFolder;
import com.jd.dh.picture_viewer.callback.JDHOnFolderChangeListener;
import com.jd.dh.picture_viewer.config.JDHPictureChooseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the chooser's title popup: "name (count)"; a tap picks the folder.
 */
public class JDHFolderListAdapter extends BaseAdapter {
    private final Context context;
    private final JDHPictureChooseConfig config;
    /**
     * The adapter's own copy: later changes to the caller's list show only after another setData.
     */
    private final List<JDHFolder> folders = new ArrayList<>();
    private JDHOnFolderChangeListener listener;

    public JDHFolderListAdapter(Context context, List<JDHFolder> folders, JDHPictureChooseConfig config) {
        this.context = context;
        this.config = config;
        setData(folders);
    }

    public void setData(List<JDHFolder> list) {
        // Skipping the copy when handed its own list keeps clear() from emptying the source before
        // addAll; a null list leaves the adapter empty.
        if (list != folders) {
            folders.clear();
            if (list != null) {
                folders.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnFloderChangeListener(JDHOnFolderChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public JDHFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so every property is set again below; the 14dp padding is
        // 42px at density 3.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setTextColor(config.titleColor);
        final JDHFolder folder = getItem(position);
        // A folder named Camera holding 12 images shows "Camera (12)".
        item.setText(folder.name + " (" + folder.images.size() + ")");
        // A new listener on each bind captures this row's position and folder; with no listener
        // set, taps do nothing.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChange(position, folder);
                }
            }
        });
        return item;
    }
}
