// Stand-in for the AndroidVideoCache library (com.danikula.videocache), written from the app's callers.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
