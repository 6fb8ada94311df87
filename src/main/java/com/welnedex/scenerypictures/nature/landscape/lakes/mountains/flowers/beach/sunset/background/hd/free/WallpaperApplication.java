/*
 * Sets up the Fresco image pipeline once per process, in the application's onCreate, before any
 * screen can start.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Starts Fresco, which must run before any SimpleDraweeView is inflated. The pipeline is the
 * Java-only one, which needs no native libraries.
 */
public class WallpaperApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The null keeps Fresco's default Drawee settings. The false keeps Fresco from loading its
        // native libraries, which matches the buffer memory chunks and Java transcoder chosen in
        // the builder.
        Fresco.initialize(this,
                ImagePipelineConfig.newBuilder(this)
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                        .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                        .experiment().setNativeCodeDisabled(true)
                        .build(),
                null, false);
    }
}
