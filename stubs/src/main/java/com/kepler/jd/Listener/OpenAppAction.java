// Stand-in for the JD Kepler SDK (com.kepler.jd), written from the app's callers.
package com.kepler.jd.Listener;

/** Outcome of opening a page: a status code and, for code 3, the URL to open in a browser. */
public interface OpenAppAction {
    void onStatus(int status, String url);
}
