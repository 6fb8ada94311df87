/*
 * Shows a list of ColorItem swatches in a RecyclerView and tracks which ones the user has picked.
 * Selection lives only in this adapter, as a list of color ids. toggleColor flips one id and
 * rebinds that row, onBindViewHolder draws a white border and tick for picked ids, and
 * getSelectedColors hands the picks back as one string.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ColorItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {

    private AdManager displayHelper;
    private ArrayList<ColorItem> colors;
    /**
     * Holds ids in the order they were picked; toggleColor checks membership first, so an id is
     * never stored twice.
     */
    private ArrayList<String> selectedColors = new ArrayList<>();

    public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
        this.colors = colors;
        this.displayHelper = new AdManager(context);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_colors_list, viewGroup, false);
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches set the border and the tick, so a recycled holder never keeps the look of
        // the row it showed before.
        if (selectedColors.contains(colors.get(position).getId())) {
            ((ColorViewHolder) holder).colorView.setBorderColor(Color.WHITE);
            ((ColorViewHolder) holder).tickView.setVisibility(View.VISIBLE);
        } else {
            ((ColorViewHolder) holder).colorView.setBorderColor(Color.TRANSPARENT);
            ((ColorViewHolder) holder).tickView.setVisibility(View.GONE);
        }

        ((ColorViewHolder) holder).colorView.setColorFilter(Color.parseColor(colors.get(position).getColorCode()));
        // The tint just set comes from Color.parseColor, which throws IllegalArgumentException for
        // a code it cannot parse. Both Picasso callbacks are empty, so the outcome of this load
        // triggers nothing further.
        Picasso.get().load(
                colors.get(position).getColorCode())
                .placeholder(R.drawable.placeholder_cat)
                .into(((ColorViewHolder) holder).colorView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // Selected color ids joined with commas
    public String getSelectedColors() {
        // With no picks this returns an empty string. Ids "4" and "9", picked in that order, give
        // "4,9"; the first id seeds the builder, so no leading comma appears.
        String selectedColor = "";

        if (selectedColors.size() > 0) {
            StringBuilder builder = new StringBuilder(selectedColors.get(0));
            for (int i = 1; i < selectedColors.size(); i++) {
                builder.append(",").append(selectedColors.get(i));
            }
            selectedColor = builder.toString();
        }

        return selectedColor;
    }

    private class ColorViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView colorView;
        private RoundedImageView tickView;

        private ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.iv_color);
            tickView = itemView.findViewById(R.id.iv_color_tick);
        }

    }

    /**
     * Removes the row's id if it is already picked, else appends it, then calls notifyItemChanged
     * so only that row rebinds and redraws its border and tick. The position must be a valid index
     * into colors.
     */
    public void toggleColor(int position) {
        if (selectedColors.contains(colors.get(position).getId()))
            selectedColors.remove(colors.get(position).getId());
        else
            selectedColors.add(colors.get(position).getId());

        notifyItemChanged(position);
    }
}
