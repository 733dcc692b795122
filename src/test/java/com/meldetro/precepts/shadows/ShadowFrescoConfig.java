package com.meldetro.precepts.shadows;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.core.NativeCodeSetup;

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

    /** The same library holds Fresco's other native code (the bitmap copy of a postprocessor, as ZqDraweeView sets on
     * each picture, and the JPEG transcoder); its loading error on the decode thread reaches the crash handlers, which
     * end the JVM. Here Fresco takes its Java paths (Canvas copy, the simple transcoder), as with useNativeCode off. */
    @Implements(NativeCodeSetup.class)
    public static class NativeCode {
        @Implementation
        protected static boolean getUseNativeCode() {
            return false;
        }
    }
}
