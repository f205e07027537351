/*
 * Stand-in for the User Messaging Platform, which no registry here serves and whose consent server
 * cannot be reached: only the members that this app calls.
 */
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
