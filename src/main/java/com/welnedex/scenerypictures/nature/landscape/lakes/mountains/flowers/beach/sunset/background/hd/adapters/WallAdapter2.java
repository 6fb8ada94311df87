/*
 * Feeds a RecyclerView with one card per Wallpaper in the list it is given, each card showing the
 * image, its category text and a like button. The constructor fixes the card width and height once
 * from the category string, and every bind reuses them for the image and for a strip at the bottom
 * of the card. Toggling the like button adds the wallpaper to the FavoriteStore or removes it,
 * then shows a snackbar. Tapping the image reports the holder's current position to the
 * PositionClickListener. All rows share a single layout and view type.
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
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;

import java.util.ArrayList;

public class WallAdapter2 extends RecyclerView.Adapter {
    /**
     * Pixel size of every card, set once by computeItemSize and read by each bind; both are zero
     * until that call runs.
     */
    private int itemWidth = 0, itemHeight = 0;
    private ArrayList<Wallpaper> items;
    private ArrayList<Wallpaper> shownItems;
    private Context context;
    private String category;
    private final int spanCount = 1;
    private FavoriteStore favoriteStore;
    private AdManager adManager;
    private PositionClickListener clickListener;

    public WallAdapter2(Context context, String wallCategory, ArrayList<Wallpaper> items, PositionClickListener clickListener) {
        this.items = items;
        this.shownItems = items;
        this.context = context;
        this.category = wallCategory;
        this.favoriteStore = new FavoriteStore(context);
        this.adManager = new AdManager(context);
        // Runs after context and adManager are assigned, because the size lookup reads string
        // resources and asks adManager for a column width; a null wallCategory would throw a
        // NullPointerException here.
        this.computeItemSize(wallCategory);
        this.clickListener = clickListener;
    }

    /**
     * An empty string or the portrait string gives a tall card of width times 1.55, so width 300
     * gives height 465. The landscape string gives a wide card of width times 0.54 from a
     * different column-width call, so 400 gives 216. Any other value gives a square. Heights are
     * truncated to int.
     */
    private void computeItemSize(String wallType) {
        if (wallType.equals("") || wallType.equals(context.getString(R.string.portrait))) {
            this.itemWidth = this.adManager.getColumnWidth(3, 3);
            this.itemHeight = (int) (this.itemWidth * 1.55);

        } else if (wallType.equals(context.getString(R.string.landscape))) {
            this.itemWidth  = this.adManager.getColumnWidth(2, 3);
            this.itemHeight = (int) (this.itemWidth * 0.54);
        } else {
            this.itemWidth = this.adManager.getColumnWidth(3, 3);
            this.itemHeight = this.itemWidth;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Every row uses the same view type, so onCreateViewHolder ignores viewType and each holder is
     * a WallViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
        return new WallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates WallViewHolder.
        WallViewHolder wallViewHolder = (WallViewHolder) holder;

        // Like state is read from the FavoriteStore by wallpaper id on every bind, so it matches
        // the store as it is when the row is bound.
        wallViewHolder.likeButton.setLiked(this.favoriteStore.isWallpaperFavorite(this.items.get(position).getId()));
        wallViewHolder.categoryText.setText(this.items.get(position).getCategory());

        // The bottom strip takes the card width and 40 percent of its height, for example 186 px
        // on a 465 px card, and is pinned to the card's bottom edge.
        RelativeLayout.LayoutParams viewWallLayoutParams = new RelativeLayout.LayoutParams(
                this.itemWidth, (int) (this.itemHeight * 0.4));
        viewWallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wallViewHolder.viewWall.setLayoutParams(viewWallLayoutParams);

        wallViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        wallViewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight));
        // adManager builds the image URL from the item's image value and this adapter's category;
        // the SimpleDraweeView then loads the parsed Uri.
        wallViewHolder.imageView.setImageURI(Uri.parse(adManager.getImageUrl(this.items.get(position).getImage(), this.category)));

        // A new listener replaces the old one on each bind, so a recycled holder acts on the item
        // it now shows.
        wallViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The listeners index items with holder.getAdapterPosition(), read when clicked, rather than with
                // the position captured at bind time.
                WallAdapter2.this.favoriteStore.addWallpaper(WallAdapter2.this.items.get(holder.getAdapterPosition()), "fav");
                WallAdapter2.this.adManager.showSnackBar(((WallViewHolder) holder).rootLayout, WallAdapter2.this.context.getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                WallAdapter2.this.favoriteStore.removeWallpaper(WallAdapter2.this.items.get(holder.getAdapterPosition()).getId());
                WallAdapter2.this.adManager.showSnackBar(((WallViewHolder) holder).rootLayout, WallAdapter2.this.context.getString(R.string.removed_from_fav));
            }
        });

        wallViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position read at click time can be RecyclerView.NO_POSITION (-1) if the
                // holder is no longer tied to an item.
                WallAdapter2.this.clickListener.onPositionClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * The id is the position itself, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up by position in the same list the adapter displays; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public String getWallpaperId(int position) {
        return this.items.get(position).getId();
    }

    /**
     * Looks up the card's views by id once, when the holder is created, so binding does not search
     * the layout again.
     */
    private class WallViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryText;
        private RelativeLayout rootLayout;
        private LikeButton likeButton;
        private SimpleDraweeView imageView;
        private View viewWall;

        private WallViewHolder(View itemView) {
            super(itemView);
            this.categoryText = itemView.findViewById(R.id.tv_wall_cat);
            this.viewWall = itemView.findViewById(R.id.view_wall);
            this.rootLayout = itemView.findViewById(R.id.rootlayout);
            this.likeButton = itemView.findViewById(R.id.button_wall_fav);
            this.imageView = itemView.findViewById(R.id.my_image_view);
        }
    }
}
