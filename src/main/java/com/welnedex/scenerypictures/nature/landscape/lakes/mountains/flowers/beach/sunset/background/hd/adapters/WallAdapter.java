/*
 * Feeds a list of Wallpaper items into a RecyclerView grid, followed by one loading footer. The
 * category passed to the constructor fixes the tile size for the whole adapter and is also passed
 * to displayHelper when building each image URL. Image rows show a Fresco image, a bottom overlay
 * with the item's category, and a like button that adds or removes the wallpaper in FavoriteStore.
 * Taps on the image go to the PositionClickListener, and callers hide the footer's spinner through
 * hideProgressBar.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.PositionClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class WallAdapter extends RecyclerView.Adapter {

    /**
     * These are the view type codes that getItemViewType returns and onCreateViewHolder matches
     * on.
     */
    private final int imageViewType = 1;
    private final int progressViewType = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<Wallpaper> items;
    private Context context;
    private String category;
    private AdManager displayHelper;
    private FavoriteStore favoriteStore;
    private PositionClickListener clickListener;

    public WallAdapter(Context context, String category, ArrayList<Wallpaper> array, PositionClickListener clickListener) {
        this.items = array;
        this.context = context;
        this.category = category;
        this.favoriteStore = new FavoriteStore(context);
        displayHelper = new AdManager(context);
        computeItemSize(category);
        this.clickListener = clickListener;
    }


    /**
     * Picks one of three tile shapes. An empty category or the portrait string gets 1.55 times the
     * width from getColumnWidth(3, 3). The landscape string gets 0.54 times the width from
     * getColumnWidth(2, 3). Anything else gets a square. For a width of 200, portrait gives 200 x
     * 310 and landscape gives 200 x 108, with the int cast dropping any fraction.
     */
    private void computeItemSize(String category) {
        // equals is called on category, so a null category throws NullPointerException here.
        if (category.equals("") || category.equals(context.getString(R.string.portrait))) {
            itemWidth = displayHelper.getColumnWidth(3, 3);
            itemHeight = (int) (itemWidth * 1.55);

        } else if (category.equals(context.getString(R.string.landscape))) {
            itemWidth = displayHelper.getColumnWidth(2, 3);
            itemHeight = (int) (itemWidth * 0.54);

        } else {
            itemWidth = displayHelper.getColumnWidth(3, 3);
            itemHeight = itemWidth;

        }
    }

    // One extra item for the loading footer
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position items.size() is the footer; with 5 items, positions 0 to 4 are images and
        // 5 is the spinner.
        return !isProgressPosition(position) ? imageViewType : progressViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        if (i == imageViewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_image_wall, viewGroup, false);
            return new ImageViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_progressbar, viewGroup, false);
            return new ProgressViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder wallHolder = (ImageViewHolder) holder;
            // Like state is read from FavoriteStore on every bind, so a recycled holder shows the
            // state of its new wallpaper.
            wallHolder.likeButton.setLiked(favoriteStore.isWallpaperFavorite(items.get(position).getId()));
            wallHolder.titleText.setText(items.get(position).getCategory());
            // The overlay is as wide as the tile and 40 percent of its height, anchored to the
            // bottom by the instance initializer of this anonymous LayoutParams subclass. A 200 x
            // 310 tile gets a 200 x 124 overlay.
            wallHolder.wallView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, (int) (itemHeight * 0.4)) {
                {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            });
            wallHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            wallHolder.imageView.setLayoutParams(
                    new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            wallHolder.imageView.setImageURI(Uri.parse(displayHelper.getImageUrl(items.get(position).getImage(), category)));
            // These listeners pick the wallpaper by the position captured when this row was bound.
            // Adding stores the whole item with "fav" as the second argument, while removal passes
            // only its id.
            wallHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    favoriteStore.addWallpaper(items.get(position), "fav");
                    displayHelper.showSnackBar(wallHolder.rootLayout, context.getString(R.string.added_to_fav));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    favoriteStore.removeWallpaper(items.get(position).getId());
                    displayHelper.showSnackBar(wallHolder.rootLayout, context.getString(R.string.removed_from_fav));
                }
            });

            wallHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reports the holder's adapter position as read at the moment of the
                    // tap.
                    clickListener.onPositionClick(wallHolder.getAdapterPosition());
                }
            });
        } else {
            // A count of 1 means items is empty, so the footer is the only row and its spinner is
            // hidden.
            if (getItemCount() == 1)
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Works on the static progressBar field, which holds the bar of the most recently created
     * footer holder and stays null until one has been created.
     */
    public void hideProgressBar() {
        ProgressViewHolder.progressBar.setVisibility(View.GONE);
    }


    public boolean isProgressPosition(int position) {
        return position == items.size();
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {

        /**
         * Because the field is static, every ProgressViewHolder shares it and each constructor
         * overwrites it.
         */
        private static CircularProgressBar progressBar;

        private ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private SimpleDraweeView imageView;
        private LikeButton likeButton;
        private View wallView;
        private TextView titleText;

        private ImageViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootlayout);
            imageView = itemView.findViewById(R.id.my_image_view);
            likeButton = itemView.findViewById(R.id.button_wall_fav);
            titleText = itemView.findViewById(R.id.tv_wall_cat);
            wallView = itemView.findViewById(R.id.view_wall);
        }
    }

}
