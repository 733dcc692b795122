package com.meldetro.precepts.shadows;

import com.facebook.imagepipeline.core.NativeCodeSetup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Fresco's bitmap copy for postprocessors (ZqDraweeView's colour picker) calls libimagepipeline, built for phones only:
 * its loading error on a decode thread reaches Bugly's crash handler, which ends the JVM. Here the pipeline takes its
 * Java paths (a copy drawn on a Canvas), as with native code turned off. */
@Implements(NativeCodeSetup.class)
public class ShadowFrescoNativeCode {
    @Implementation
    protected static boolean getUseNativeCode() {
        return false;
    }
}
