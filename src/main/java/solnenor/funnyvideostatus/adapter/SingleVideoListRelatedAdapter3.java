/*
 * Shows SingleVideoModel entries as rows in a list-style widget, each with the entry's name and an
 * image Glide loads from its URL. The constructor stores the hosting SingleVideoplayActivity both
 * as the Context and as the VLRItemClickListener. getView inflates the upnext row layout for new
 * cells and otherwise reuses recycled ones through a ViewHolder stored in the tag. It then rebinds
 * the name and image for the requested position.
 */
package solnenor.funnyvideostatus.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import solnenor.funnyvideostatus.Activity.SingleVideoplayActivity;
import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.model.SingleVideoModel;

public class SingleVideoListRelatedAdapter3 extends BaseAdapter {
    Context context;
    private ArrayList<SingleVideoModel> list;
    private String url;
    VLRItemClickListener itemClickListener;
    int screenWidth;

    public SingleVideoListRelatedAdapter3(SingleVideoplayActivity context, ArrayList<SingleVideoModel> list) {
        this.context = context;
        // Compiles only because SingleVideoplayActivity implements VLRItemClickListener.
        itemClickListener=context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns the index itself; the SingleVideoModel must be read from list.
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View convertView,  final ViewGroup viewGroup) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        ViewHolder holder;
        if (convertView == null) {

            // The parent is passed so that the root's layout_ attributes resolve against it, and
            // false leaves attaching to the list widget.
            convertView =  LayoutInflater.from(context).inflate(R.layout.upnext, viewGroup, false);

            holder = new ViewHolder();

            holder.clickLayout = convertView.findViewById(R.id.videoclick);
            holder.imageView = convertView.findViewById(R.id.videoimage);
            holder.nameView = convertView.findViewById(R.id.videoname);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled cell carries another position's name and image, so both are overwritten on
        // every call.
        holder.nameView.setText(list.get(position).getName());

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.no_video3);
        requestOptions.error(R.drawable.no_video3);

        // The same URL serves as both the thumbnail and the full request. no_video3 covers loading
        // and failure, and Glide cancels the earlier request on a reused ImageView.
        Glide.with(context).load(list.get(position).getUrl()).apply(requestOptions).thumbnail(Glide.with(context).load(list.get(position).getUrl())).into(holder.imageView);

        System.gc();

        return convertView;
    }
    /**
     * Caches the row's view lookups so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
        LinearLayout clickLayout;
    }
}
