/*
 * Adapts a list of file paths for a list view. It reuses SingleListAdapter's row binder, so
 * downloaded videos look the same as the online rows, and it passes the File itself to Glide as
 * the thumbnail source.
 */
package solnenor.funnyvideostatus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the downloaded videos: each shows the file's name and a thumbnail of the file.
 */
public class DownloadListAdapter extends BaseAdapter {
    Context context;
    private ArrayList<String> paths;

    public DownloadListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, because the rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getName drops the folder part, so the path ".../Funny Video Status/clip.mp4" shows as
        // "clip.mp4".
        File file = new File(paths.get(position));
        return SingleListAdapter.bindRow(context, convertView, parent, file.getName(), file);
    }
}
