/*
 * Adapts SingleVideoModel items to rows. getView hands each item's name and URL to the static
 * bindRow, which DownloadListAdapter also calls with a File, so both lists share one row layout
 * and one Glide setup. Rows are recycled through convertView.
 */
package solnenor.funnyvideostatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.model.SingleVideoModel;

/**
 * Rows of a video list: each shows the video's name and a thumbnail taken from its URL, in the
 * upnext row layout.
 */
public class SingleListAdapter extends BaseAdapter {
    Context context;
    private ArrayList<SingleVideoModel> list;

    public SingleListAdapter(Context context, ArrayList<SingleVideoModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The video's URL string goes straight to Glide as the image source.
        return bindRow(context, convertView, parent, list.get(position).getName(), list.get(position).getUrl());
    }

    /**
     * Fills an upnext row with a name and a thumbnail loaded by Glide from the given source;
     * no_video3 shows while it loads and when it fails.
     */
    static View bindRow(Context context, View convertView, ViewGroup parent, String name, Object thumbnail) {
        // A recycled row keeps its views, so only a missing row is inflated. attachToRoot is false
        // because the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.upnext, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.videoname)).setText(name);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.no_video3);
        requestOptions.error(R.drawable.no_video3);
        // Glide.with ties the load to the context's lifecycle. Calling into() on a recycled
        // ImageView cancels any load still pending for that view's earlier row, so an old
        // thumbnail cannot land on a new row.
        Glide.with(context).load(thumbnail).apply(requestOptions).into((ImageView) convertView.findViewById(R.id.videoimage));
        return convertView;
    }
}
