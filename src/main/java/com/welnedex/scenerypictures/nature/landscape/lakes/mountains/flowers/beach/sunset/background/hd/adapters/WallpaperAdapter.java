/*
 * Binds a list of ItemDetails to a grid of uniform portrait tiles in a RecyclerView, with one view
 * type and no footer. Each tile shows a Fresco image loaded straight from the item's image URI and
 * a like button that adds or removes the item in FavoriteStore. The like and tap handlers look up
 * the item by the holder's adapter position when they fire. Taps go to the PositionClickListener,
 * and getWallpaperId turns a reported position back into an item id.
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
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {

    private final int viewType = 1;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private AdManager displayHelper;
    private Context context;
    private FavoriteStore favoriteStore;
    private ArrayList<ItemDetails> wallpapers;
    private PositionClickListener clickListener;

    private ArrayList<ItemDetails> displayedWallpapers;

    public WallpaperAdapter(Context context,
            ArrayList<ItemDetails> wallpapers, PositionClickListener clickListener) {
        this.wallpapers = wallpapers;
        this.displayedWallpapers = wallpapers;
        this.context = context;
        this.favoriteStore = new FavoriteStore(context);
        displayHelper = new AdManager(context);
        // Every tile has the same shape: the width from getColumnWidth(3, 3) and a height of 1.55
        // times that. A width of 200 gives 200 x 310 once the int cast drops the fraction.
        itemWidth = displayHelper.getColumnWidth(3, 3);
        itemHeight = (int) (itemWidth * 1.55);
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is always 1, so onCreateViewHolder inflates the same layout for every row and
        // ignores its type argument.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_image_wall, viewGroup, false);
        return new WallpaperViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final WallpaperViewHolder wallHolder = (WallpaperViewHolder) holder;
        // Favorite state is read again on each bind, so a recycled holder reflects its new item.
        wallHolder.likeButton.setLiked(favoriteStore.isItemFavorite(wallpapers.get(position).getId()));
        // The tags text is still set, but the view is made invisible, which keeps its layout space
        // without showing it.
        wallHolder.categoryText.setVisibility(View.INVISIBLE);
        wallHolder.categoryText.setText(wallpapers.get(position).getTags());
        // The overlay width matches the tile, and its height is 40 percent of the tile's, aligned
        // to the parent's bottom; a 200 x 310 tile gets a 200 x 124 overlay.
        wallHolder.wallView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, (int) (itemHeight * 0.4)) {
            {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        });

        wallHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        wallHolder.imageView.setLayoutParams(
                new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        // Unlike WallAdapter, the URI comes directly from the item, with no getImageUrl step.
        wallHolder.imageView.setImageURI(Uri.parse(wallpapers.get(position).getImage()));
        wallHolder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The item is looked up through wallHolder.getAdapterPosition() when the button fires, not through
                // the position captured at bind time.
                favoriteStore.addItem(wallpapers.get(wallHolder.getAdapterPosition()));
                displayHelper.showSnackBar(wallHolder.rootLayout, context.getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Only the id is passed for removal, while adding passes the whole ItemDetails.
                favoriteStore.removeItem(wallpapers.get(wallHolder.getAdapterPosition()).getId());
                displayHelper.showSnackBar(wallHolder.rootLayout, context.getString(R.string.removed_from_fav));
            }
        });

        wallHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reports the position at tap time, not at bind time, so a row that has
                // shifted since binding still reports its current index.
                clickListener.onPositionClick(wallHolder.getAdapterPosition());
            }
        });

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reads from the same wallpapers list the rows are bound from, so a position reported by the
     * click listener maps directly to an id here.
     */
    public String getWallpaperId(int position) {
        return wallpapers.get(position).getId();
    }

    private class WallpaperViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private SimpleDraweeView imageView;
        private LikeButton likeButton;
        private TextView categoryText;
        private View wallView;

        private WallpaperViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tv_wall_cat);
            wallView = itemView.findViewById(R.id.view_wall);
            rootLayout = itemView.findViewById(R.id.rootlayout);
            likeButton = itemView.findViewById(R.id.button_wall_fav);
            imageView = itemView.findViewById(R.id.my_image_view);
        }

    }
}
