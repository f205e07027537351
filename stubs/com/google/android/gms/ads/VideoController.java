/*
 * Stand-in for Google Mobile Ads, which no registry here serves and whose ad server cannot be
 * reached: only the members that this app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

public final class VideoController {

    /**
     * The callbacks are dropped, so onVideoEnd never runs here.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        /** Called when the video ends. */
        public void onVideoEnd() {
        }
    }
}
