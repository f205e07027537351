/*
 * Stand-in for the User Messaging Platform, which no registry here serves and whose consent server
 * cannot be reached: only the members that this app calls.
 */
package com.google.android.ump;

import android.app.Activity;

/**
 * With no consent server, an update always succeeds and finds that no consent is required: ads
 * may be requested once the information has been updated, and privacy options are not required.
 */
public final class ConsentInformation {

    /**
     * Held only in memory, so it is false after each process start until an update. The real SDK
     * keeps consent state across launches.
     */
    private boolean updated;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        updated = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return updated;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return updated ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {

        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {

        void onConsentInfoUpdateFailure(FormError formError);
    }
}
