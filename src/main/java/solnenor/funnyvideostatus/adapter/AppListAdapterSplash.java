/*
 * Feeds a RecyclerView with cards for AppList entries, each showing the entry's name and a
 * Glide-loaded image, and opens the entry's URL when its card is tapped. onCreateViewHolder
 * inflates a card and builds a holder that wires the click handler once. onBindViewHolder only
 * refreshes the text and image. The handler therefore finds its entry from the holder's adapter
 * position at tap time, not from a position captured at bind time.
 */
package solnenor.funnyvideostatus.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.model.AppList;

public class AppListAdapterSplash extends RecyclerView.Adapter<AppListAdapterSplash.AppListViewHolder> {
    ArrayList<AppList> appList = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * Holds only the card inflated most recently; each onCreateViewHolder call overwrites it.
     */
    View currentView;

    public AppListAdapterSplash(Context context, ArrayList<AppList> appList) {

        this.context = context;
        // Kept by reference, so the caller must notify the adapter after changing the list.
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, final int position) {
        holder.nameView.setText(appList.get(position).getAppName());
        // A selected TextView is one whose marquee ellipsizing, if the layout sets it, can scroll
        // long names.
        holder.nameView.setSelected(true);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        // The launcher icon doubles as the placeholder during loading and as the image shown on
        // failure.
        requestOptions.error(R.mipmap.ic_launcher);
        Glide.with(context).load(appList.get(position).getAppImage()).apply(requestOptions).into(holder.logoView);

    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = inflater.inflate(R.layout.list_appstore_main, parent, false);
        return new AppListViewHolder(currentView);
    }


    /**
     * Non-static inner class so the click handler can reach the adapter's context and appList.
     */
    class AppListViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;
        TextView nameView;
        CardView cardView;

        public AppListViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.txtName);
            logoView = itemView.findViewById(R.id.imgLogo);
            cardView = itemView.findViewById(R.id.card_view);

            cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // getAdapterPosition gives the item's current place in the adapter, so the
                        // tap follows the card after moves made since binding.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // When no installed app can handle the URL, startActivity throws
                        // ActivityNotFoundException, and a long toast appears instead of a crash.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
