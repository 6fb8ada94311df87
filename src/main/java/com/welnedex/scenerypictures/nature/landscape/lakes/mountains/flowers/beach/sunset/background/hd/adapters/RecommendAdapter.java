/*
 * Shows a list of BannerItem images in a RecyclerView, each sized to the picture's own
 * proportions. A bind first lets Picasso fill the view, then starts an AsyncTask that downloads
 * the same image again off the main thread to measure it. When the task finishes, the view is
 * stretched to full width at the measured aspect ratio. It is then handed a Fresco controller for
 * the image URI, which also plays animated images.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.BannerItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter {

    private AdManager displayHelper;
    private Context context;
    private ArrayList<BannerItem> items;

    public RecommendAdapter(Context context, ArrayList<BannerItem> items) {
        this.context = context;
        this.items = items;
        this.displayHelper= new AdManager(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recommend, viewGroup, false);
        return new RecommendViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        // Picasso fills the view straight away so something shows before the measuring task
        // returns; the Fresco controller set later replaces it.
        Picasso.get()
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_cat)
                .into(viewHolder.image);

        // Loads the bitmap in the background to size the view by its aspect ratio
        new AsyncTask<String, Void, String>() {

            // These task fields are written in doInBackground and read in onPostExecute.
            // aspectRatio stays 0 when the download fails, which onPostExecute treats as no
            // result.
            float aspectRatio, width, height;

            @Override
            protected String doInBackground(String... objects) {
                try {
                    // Picasso's get() blocks until the bitmap is loaded, which is allowed here
                    // because doInBackground runs on a worker thread. Spaces are percent-encoded
                    // for this request only.
                    Bitmap bitmapImage = Picasso.get().load(items.get(position).getImage().replace(" ", "%20")).get();
                    width = bitmapImage.getWidth();
                    height = bitmapImage.getHeight();
                    // A 1200 by 600 bitmap gives 1200 / 600 = 2.0; float division keeps fractions,
                    // so 900 by 600 gives 1.5.
                    aspectRatio = width / height;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The returned value is the position string passed to execute, and it only reaches
                // super.onPostExecute.
                return objects[0];
            }

            @Override
            protected void onPostExecute(String s) {
                // onPostExecute runs on the main thread, so the layout is changed here: full
                // width, height left to the aspect ratio, centered in the parent. A holder recycled
                // for another banner, or a failed load, keeps what it shows.
                if (viewHolder.getAdapterPosition() != position || aspectRatio == 0) return;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                viewHolder.image.setLayoutParams(layoutParams);
                // With the width fixed by MATCH_PARENT, the ratio lets the view derive its height;
                // at ratio 2.0, a 1080-pixel-wide view is 540 pixels tall.
                viewHolder.image.setAspectRatio(aspectRatio);

                Uri uri = Uri.parse(items.get(position).getImage());
                // The controller loads the unencoded image URI through Fresco and starts animated
                // images automatically.
                com.facebook.drawee.interfaces.DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                viewHolder.image.setController(controller);

                super.onPostExecute(s);
            }
        }.execute(String.valueOf(position));

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;

        private RecommendViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_recom);
        }

    }
}
