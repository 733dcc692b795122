package com.meldetro.precepts.shadows;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Fresco keeps fetched bytes in native memory chunks by default, whose library (libimagepipeline) is built for phones
 * only: on this host its loading fails on the fetch thread and the request never answers. Here the pipeline uses its
 * Java ByteBuffer chunks instead; the rest of the pipeline (fetch, disk cache, platform decoding) is unchanged. */
@Implements(ImagePipelineConfig.class)
public class ShadowFrescoConfig {
    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
