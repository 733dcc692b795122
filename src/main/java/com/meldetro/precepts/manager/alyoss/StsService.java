package com.meldetro.precepts.manager.alyoss;

/**
 * Keeps the STS credentials for OSS uploads fresh. The credentials themselves are fetched from
 * the app's server and cached by AliStsManager, which the uploaders read.
 */
public class StsService {

    private static StsService mInstance;

    public static StsService getInstance() {
        if (mInstance == null) {
            mInstance = new StsService();
        }
        return mInstance;
    }

    private StsService() {
    }

    /**
     * Requests OSS credentials when none are cached or the cached ones have expired.
     */
    public void update() {
        AliStsManager.getInstance().getCredentials(AliStsManager.OSS);
    }

    public void checkUpdateToken() {
        update();
    }
}
