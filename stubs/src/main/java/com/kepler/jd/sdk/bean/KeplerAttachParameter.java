// Stand-in for the JD Kepler SDK (com.kepler.jd), written from the app's callers.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
