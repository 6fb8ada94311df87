/*
 * Binds a list of CategoryItem entries to category tiles in a RecyclerView. Each row shows the
 * name in bold, a count label and a thumbnail that Picasso fetches from a URL built by
 * displayHelper. Rows are read by position from the categories list passed in, so the caller owns
 * that list and must notify the adapter after changing it. No click handling is attached here;
 * callers map a row position back to a category through getCategoryId.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.CategoryItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    private int columnWidth = 0;
    private AdManager displayHelper;
    private ArrayList<CategoryItem> categories;
    private ArrayList<CategoryItem> shownCategories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.categories = categories;
        this.shownCategories = categories;
        this.context = context;
        displayHelper = new AdManager(context);
        columnWidth = displayHelper.getColumnWidth(3, 10);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_categories, viewGroup, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CategoryViewHolder catHolder = (CategoryViewHolder) holder;

        // The bold style is applied on every bind, on top of whatever typeface the recycled
        // TextView already has, so a reused row never falls back to normal weight.
        catHolder.titleText.setTypeface(catHolder.titleText.getTypeface(), Typeface.BOLD);
        catHolder.titleText.setText(categories.get(position).getName());
        // A count of 12 renders as "Items (12)".
        catHolder.countText.setText("Items (" + categories.get(position).getCount() + ")");

        // Only spaces in the stored image name are percent-encoded before it goes to getImageUrl,
        // with the categories string as the second argument. For example, "lake view.jpg" becomes
        // "lake%20view.jpg", and other characters pass through unchanged. The placeholder shows
        // until Picasso finishes.
        Picasso.get().load(displayHelper.getImageUrl(
                categories.get(position).getImage().replace(" ", "%20"),
                context.getString(R.string.categories)))
                .placeholder(R.drawable.placeholder_cat)
                .into(catHolder.thumbnail);

    }

    /**
     * Ids are positions, so an id names a slot in the list rather than a particular category.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public String getCategoryId(int position) {
        return categories.get(position).getId();
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout categoryLayout;
        private RoundedImageView thumbnail;
        private TextView titleText;
        private TextView countText;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            categoryLayout = itemView.findViewById(R.id.rl_cat);
            thumbnail = itemView.findViewById(R.id.iv_cat);
            titleText = itemView.findViewById(R.id.tv_cat_title);
            countText = itemView.findViewById(R.id.tv_cat_number);
        }
    }
}
