/*
 * Shows one cell per CategoriesModel in a list-style widget, with the model's image loaded by
 * Glide into an ImageView just under half the screen wide. Cells are inflated once and then
 * recycled through a ViewHolder stored in the view's tag. On each call, getView binds only the
 * image for the current position.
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

import java.util.ArrayList;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.model.CategoriesModel;

public class CategoriesNameListAdapter extends BaseAdapter {
    Context context;
    private ArrayList<CategoriesModel> list;
    private String url;
    private String videoPath;

    public CategoriesNameListAdapter(Context context, ArrayList<CategoriesModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at that position; a position outside 0 to size-1 throws
        // IndexOutOfBoundsException from ArrayList.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        ViewHolder holder;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, layout_ attributes on the item layout's root are not applied; the
            // list widget assigns its own default params.
            convertView = inflater.inflate(R.layout.layout_categoriesname_item, null);
            holder = new ViewHolder();

            holder.titleView = convertView.findViewById(R.id.tvTitle);
            holder.cardLayout = convertView.findViewById(R.id.card);
            holder.imageView = convertView.findViewById(R.id.ImageTitle);
            // A 1080 px screen gives 1080 / 2 - 10 = 530 px. The width is set only at inflation,
            // so recycled cells keep the width from when they were created.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 2 - 10, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.imageView.setLayoutParams(layoutParams);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Glide cancels any earlier request on this ImageView, so a recycled cell does not later
        // show the previous entry's image.
        Glide.with(context).load(list.get(position).getImage()).into(holder.imageView);


        return convertView;
    }


    static class ViewHolder {
        TextView titleView;
        ImageView imageView;
        LinearLayout cardLayout;
    }

}
