/*
 * Displays one entry of AppConfig.gifs full-screen. onCreate reads the index, then an AsyncTask
 * passes it as a string to doInBackground, which works out the width-to-height ratio off the main
 * thread and returns the same string. onPostExecute lays out the SimpleDraweeView around that
 * ratio and gives it a Fresco controller that autoplays and also starts the animatable through
 * controllerListener. AppConfig.gifs must still hold that index when both steps look it up.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;

/**
 * Shows the AppConfig.gifs entry at the "position" extra, sized to its aspect ratio and
 * animated when the image is animatable.
 */
public class GIFsViewActivity extends AppCompatActivity {
    private AdManager adManager;
    private SimpleDraweeView imageView;
    private Toolbar toolbar;
    private int position = 0;
    // Starts the animation once the final image has been set
    ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (animatable != null) {
                animatable.start();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar_gif_view);
        // From API 21 the layout draws behind a transparent status bar. The toolbar is pushed down
        // by 55 raw pixels (not dp) to clear it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 55;
            toolbar.setLayoutParams(layoutParams);
        }
        adManager = new AdManager(this);
        adManager.applyWindowStyle(getWindow());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra falls back to index 0. The value must be a valid index into
        // AppConfig.gifs.
        position = getIntent().getIntExtra("position", 0);
        imageView = (SimpleDraweeView) findViewById(R.id.iv_gif_view);
        new AsyncTask() {
            // Written in doInBackground and read in onPostExecute; it stays 0.0 when the bitmap
            // load throws IOException.
            float aspectRatio;

            // Uses the stored "WxH" resolution, or loads the bitmap when none is given
            protected String computeAspectRatio(String... params) {
                // An empty resolution means the size is unknown. The value must be non-null for
                // equals.
                if (AppConfig.gifs.get(Integer.parseInt(params[0])).getResolution().equals("")) {
                    try {
                        // Spaces become %20 before loading. Picasso's get() blocks until the
                        // bitmap is decoded, which is why this runs in doInBackground, and the
                        // bitmap is used only for its size.
                        Bitmap sourceBitmap = Picasso.get().load(AppConfig.gifs.get(Integer.parseInt(params[0])).getImage().replace(" ", "%20")).get();
                        aspectRatio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Splits on uppercase X: "1920X1080" gives 1920 / 1080 ≈ 1.78. A value without
                    // an uppercase X yields one element, and reading dimensions[1] throws.
                    String[] dimensions = AppConfig.gifs.get(Integer.parseInt(params[0])).getResolution().split("X");
                    aspectRatio = Float.parseFloat(dimensions[0]) / Float.parseFloat(dimensions[1]);
                }
                // Returns the index unchanged so onPostExecute looks up the same entry.
                return params[0];
            }

            protected void showImage(String index) {
                RelativeLayout.LayoutParams layoutParams;
                // A ratio above 1 fills the width, so 1.78 gives MATCH_PARENT by WRAP_CONTENT. A
                // ratio of 1.0 or less, including 0.0 after a failed load, fills the height
                // instead.
                if (aspectRatio > 1.0F) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(layoutParams);
                // With one side matched and the other wrapped, the drawee view sizes the wrapped
                // side from this ratio.
                imageView.setAspectRatio(aspectRatio);
                // Uses the same %20 escaping as the size lookup, so both reads resolve the same
                // address.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppConfig.gifs.get(Integer.parseInt(index)).getImage().replace(" ", "%20"))).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setControllerListener(controllerListener).setAutoPlayAnimations(true).build();
                imageView.setController(controller);
                super.onPostExecute(index);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // The cast works because execute was given a String[], which Java passes straight
                // through as the varargs array.
                return computeAspectRatio((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showImage((String) result);
            }
        }.execute(new String[]{String.valueOf(position)});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id != android.R.id.home)
            return super.onOptionsItemSelected(menuItem);
        // The up arrow goes back through the superclass's back handling; other items go to the
        // superclass.
        super.onBackPressed();
        return true;
    }
}
