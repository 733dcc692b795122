// Stand-in for the AndroidVideoCache library (com.danikula.videocache), written from the app's callers.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

/** No local caching proxy: the players stream from the original URL. */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    /** Nothing runs, so nothing is stopped. */
    public void shutdown() {
    }

    /** The cache settings are taken and unused, as nothing is cached. */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cacheDirectory(File dir) {
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(context);
        }
    }
}
