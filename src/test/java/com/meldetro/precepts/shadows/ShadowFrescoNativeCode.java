package com.meldetro.precepts.shadows;

import com.facebook.imagepipeline.core.NativeCodeSetup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Fresco's native code (libimagepipeline) is built for phones only: a postprocessed picture (blurred or copied)
 * would load it on a pipeline thread, whose error reaches Bugly's crash handler, which ends the JVM. Here Fresco takes
 * its Java paths, as it does where its native code is switched off. */
@Implements(NativeCodeSetup.class)
public class ShadowFrescoNativeCode {
    @Implementation
    protected static boolean getUseNativeCode() {
        return false;
    }
}
