/*
 * Lays out one cell per AppList entry in a list-style widget, each a third of the screen wide and
 * showing the entry's name and a Glide-loaded image. The constructor keeps the activity and the
 * caller's list. getView either inflates a new cell or reuses a recycled one through a ViewHolder
 * kept in the view's tag. It then rebinds the text and image and restarts an animation each time a
 * cell is shown.
 */
package solnenor.funnyvideostatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.model.AppList;

public class AppListAdapterBack extends BaseAdapter {
    /**
     * Static, so all instances share one inflater and each new adapter replaces the value set by
     * the previous one.
     */
    private static LayoutInflater inflater = null;
    ArrayList<AppList> appList = new ArrayList<>();
    int screenWidth;
    private Activity activity;

    public AppListAdapterBack(Activity a, ArrayList<AppList> d) {
        activity = a;
        // The caller's list is held by reference, so later changes to it appear once the widget
        // redraws.
        appList = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return appList.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the AppList; callers that need the entry must index
        // appList with it.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Read on every call, but it only affects cells inflated after that; recycled cells keep
        // the width they were given when first created.
        screenWidth = metrics.widthPixels;
        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_back, parent, false);
            // A 1080 px wide screen gives 1080 / 3 = 360 px wide cells, with height set by the
            // content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);

            convertView.setLayoutParams(layoutParams);
            holder = new ViewHolder();

            holder.appLayout = convertView.findViewById(R.id.llApp);
            holder.logoView = convertView.findViewById(R.id.imgLogo);
            holder.nameView = convertView.findViewById(R.id.txtName);

            convertView.setTag(holder);
        } else {

            // A recycled cell still shows another entry's data, so every field below must be
            // rebound.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(appList.get(position).getAppName());


        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        // The launcher icon shows while the image loads and stays if the load fails.
        requestOptions.error(R.mipmap.ic_launcher);
        Glide.with(activity).load(appList.get(position).getAppImage()).apply(requestOptions).into(holder.logoView);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoominout);
        // Runs on every getView, so scrolling a cell back into view plays the animation again.
        holder.appLayout.startAnimation(animation);
        System.gc();
        return convertView;
    }

    static class ViewHolder {

        ImageView logoView;
        TextView nameView;
        LinearLayout appLayout;
    }
}
