/*
 * Brings up Fresco's image pipeline once per process, in the Application's onCreate, which Android
 * runs before any activity. A subclass can put its own setup ahead of this by overriding onCreate
 * and calling it afterwards.
 */
package com.fennodex.kidsphonearabic;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Starts Fresco before any screen inflates a SimpleDraweeView
 */
public class KidsPhoneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Java heap buffers for the encoded images, so loading needs none of Fresco's native memory
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());
    }
}
