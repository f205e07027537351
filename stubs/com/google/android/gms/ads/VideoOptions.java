/*
 * Stand-in for Google Mobile Ads, which no registry here serves and whose ad server cannot be
 * reached: only the members that this app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {

        /** Whether the video starts muted. */
        public Builder setStartMuted(boolean startMuted) {
            // The flag is ignored here, while the real builder keeps it.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
