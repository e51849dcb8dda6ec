/*
 * Shows SingleVideoModel entries in a RecyclerView, each row with the entry's name and an image
 * Glide loads from the entry's URL. Taps are reported to the hosting SingleVideoplayActivity
 * through VLRItemClickListener. The constructor stores that one activity both as the Context for
 * Glide and as the listener. Each bind sets the text, starts the image load and replaces the row's
 * click handler, which sends the entry's URL and position.
 */
package solnenor.funnyvideostatus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import solnenor.funnyvideostatus.Activity.SingleVideoplayActivity;
import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.model.SingleVideoModel;

public class SingleVideoListRelatedAdapter2 extends RecyclerView.Adapter<SingleVideoListRelatedAdapter2.MyViewHolder> {
    Context context;
    private ArrayList<SingleVideoModel> list;
    private String url;
    VLRItemClickListener itemClickListener;

    /**
     * The assignment to itemClickListener compiles only because SingleVideoplayActivity implements
     * VLRItemClickListener.
     */
    public SingleVideoListRelatedAdapter2(SingleVideoplayActivity context, ArrayList<SingleVideoModel> list) {
        this.context = context;
        itemClickListener=context;
        this.list = list;
    }

    /**
     * Replaces spaces with %20 and ampersands with %26, so "a b&c" becomes "a%20b%26c". Both
     * characters are literal in a regex, so replaceAll matches them as plain text. The result is
     * also stored in the url field.
     */
    private String creteUrl(String url) {
        this.url = url;
        this.url = this.url.replaceAll(" ", "%20").replaceAll("&", "%26");
        return this.url;
    }


    @Override
    public SingleVideoListRelatedAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upnext, parent, false);
        return new SingleVideoListRelatedAdapter2.MyViewHolder(view);

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    @Override
    public void onBindViewHolder(SingleVideoListRelatedAdapter2.MyViewHolder holder, final int position) {

        holder.nameView.setText(list.get(position).getName());

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.no_video3);
        requestOptions.error(R.drawable.no_video3);

        // The same URL is loaded as both the main request and the thumbnail. The thumbnail result
        // shows until the main load finishes. The no_video3 drawable shows before either arrives
        // and when the main load fails.
        Glide.with(context).load(list.get(position).getUrl()).apply(requestOptions).thumbnail(Glide.with(context).load(list.get(position).getUrl())).into(holder.imageView);

        // Set on every bind, replacing the listener left from the row's previous item, so the
        // captured position is the one from this bind.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the entry's URL and its bind-time position to the host activity.
                itemClickListener.VLRItemClick(list.get(position).getUrl(),position);

            }
        });

    }


    /**
     * Looks up the three views once per holder so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        LinearLayout clickLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            clickLayout = itemView.findViewById(R.id.videoclick);
            imageView = itemView.findViewById(R.id.videoimage);
            nameView = itemView.findViewById(R.id.videoname);
        }
    }

}
