/*
 * Wraps the User Messaging Platform consent status in one process-wide instance, obtained through
 * Companion.getInstance(context). gatherConsent first asks the platform to refresh consent
 * information. When that succeeds, it loads and shows the consent form only if one is required.
 * Either way, the caller's listener is called once. getCanRequestAds and isPrivacyOptionsRequired
 * read the platform's current stored status.
 */
package com.welrevan.quran;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {

    /**
     * Obtained from the context given to the first Companion.getInstance call, and shared by every
     * later caller.
     */
    private final ConsentInformation consentInformation;

    public static final Companion Companion = new Companion();
    public interface ConsentCompleteListener {
        void onComplete(FormError formError);
    }

    /**
     * volatile so the unsynchronized first read in Companion.getInstance sees a fully built
     * instance published by another thread.
     */
    private static volatile ConsentManager instance;

    private ConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static final ConsentManager getInstance() {
        return ConsentManager.instance;
    }

    public static final void setInstance(ConsentManager newInstance) {
        ConsentManager.instance = newInstance;
    }

    private static final void requestConsentFromActivity(Activity activity, ConsentCompleteListener onConsentGatheringCompleteListener) {
        // The listener receives the form's FormError, which is null when the form closed without
        // error or was not needed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, (FormError form) -> { notifyCompletion(onConsentGatheringCompleteListener, form); });
    }

    private static final void notifyCompletion(ConsentCompleteListener onConsentGatheringCompleteListener, FormError form) {
        onConsentGatheringCompleteListener.onComplete(form);
    }

    /**
     * Makes the same listener call as notifyCompletion, but the error here comes from a failed
     * consent refresh, so the form step never runs.
     */
    private static final void notifyFailure(ConsentCompleteListener onConsentGatheringCompleteListener, FormError form) {
        onConsentGatheringCompleteListener.onComplete(form);
    }

    public final void gatherConsent(Activity activity, ConsentCompleteListener onConsentGatheringCompleteListener) {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                       .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
                       .build();


        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        consentInformation.requestConsentInfoUpdate(
                activity,
                 params,
                () -> { requestConsentFromActivity(activity, onConsentGatheringCompleteListener); },
                (FormError formError) -> { notifyFailure(onConsentGatheringCompleteListener, formError); }
        );

    }
    public final boolean getCanRequestAds() {
        return consentInformation.canRequestAds();
    }
    public final boolean isPrivacyOptionsRequired() {
        // True only for REQUIRED; NOT_REQUIRED and UNKNOWN both give false.
        return consentInformation.getPrivacyOptionsRequirementStatus()== ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Double-checked locking: the re-read inside the lock on the Companion stops two threads
         * that both saw null from each building an instance. The context is used only by the call
         * that creates it.
         */
        public final ConsentManager getInstance(Context context) {
            ConsentManager instance = ConsentManager.getInstance();

            if (instance == null) {
                synchronized(this) {
                    instance = ConsentManager.getInstance();

                    if (instance == null) {
                        instance = new ConsentManager(context);
                        ConsentManager.setInstance(instance);
                    }
                }
            }

            return instance;
        }
    }

}
