/*
 * Serves as the app's home screen activity. It inflates a view binding, wires a navigation drawer
 * and two buttons, pads its bars for the system insets, and turns the back action into a rating
 * prompt. Showing an ad depends on consent: setupConsent checks the consent manager right after
 * asking for consent and again in its callback, and both paths go through loadNativeAdOnce, whose
 * AtomicBoolean lets only the first request through. The loaded native ad is held in a field so
 * that a replaced ad and the last ad can be destroyed. The Play update manager is created lazily.
 * onCreate starts a flexible update when one is available, and each onResume checks for a finished
 * download so it can offer a restart.
 */
package com.welrevan.quran;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;

import androidx.core.graphics.Insets;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.FormError;

import databinding.ActivityMainBinding;
import databinding.NativeAdLayoutBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements View.OnClickListener so that one onClick method serves both the main and rate
 * buttons, choosing the action by view id.
 */
public final class MainLayout extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate before any other setup runs. Every read checks for null and throws an
     * uninitialized-property exception, so any method that touches it must run after onCreate
     * inflates it.
     */
    private ActivityMainBinding binding;
    /**
     * Holds the ad currently shown. onNativeAdLoaded destroys it when a newer ad replaces it, and
     * onDestroy destroys the one still held.
     */
    private NativeAd nativeAd;
    /**
     * Only loadNativeAdOnce sets this, and nothing here resets it. So each activity instance makes
     * at most one ad request, even though both consent paths may ask for one.
     */
    private final AtomicBoolean adLoadStarted = new AtomicBoolean(false);

    /**
     * Assigned in setupConsent from the shared instance and read again by the consent callback, so
     * setupConsent must run before that callback fires.
     */
    private ConsentManager consentManager;

    /**
     * Stops showUpdateDialog from stacking dialogs. Either button clears it, and so does any
     * dismissal.
     */
    private boolean updateDialogShowing;
    /**
     * Request code passed to startUpdateFlowForResult when the flexible update flow is launched.
     */
    private final int updateRequestCode = 1001;
    /**
     * The factory runs on the first getAppUpdateManager call, which is the update check at the end
     * of onCreate. That same instance then serves onResume and completeUpdate.
     */
    private final Lazy appUpdateManager = LazyKt.lazy(() -> MainLayout.createAppUpdateManager(this));
    // Pressing back asks the user for a rating before leaving.
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            MainLayout.this.showRateDialog();
        }
    };

    /**
     * Listener for drawer items. It closes the drawer first, then acts on the item id: privacy
     * opens a web page, rate opens the store listing, and share sends a text intent. It returns
     * true for every id, so NavigationView marks the tapped item as selected, even for ids with no
     * case.
     */
    private static final boolean onDrawerItemSelected(MainLayout activity, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        ActivityMainBinding activityMainBinding = activity.binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMainBinding = null;
        }
        activityMainBinding.drawerLayout.closeDrawer(GravityCompat.START);
        switch (menuItem.getItemId()) {
            case R.id.nav_privacy:
                // If no app can handle a web link, startActivity throws. The empty catch makes the
                // tap do nothing instead of crashing.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/home")));
                } catch (Exception e) {
                }
                break;
            case R.id.nav_rateus:
                activity.openAppStore();
                break;
            case R.id.nav_share:
                // A plain-text send intent passed straight to startActivity, not wrapped in
                // Intent.createChooser, so the system's default handling picks the target app.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.welrevan.quran");
                i.setType("text/plain");
                activity.startActivity(i);
                break;
        }
        return true;
    }

    /**
     * Gets the shared consent manager and calls gatherConsent with onConsentInfoUpdated as the
     * callback. It then checks getCanRequestAds at once, so an ad can load right away when the
     * manager already allows requests. Otherwise loading is left to the callback path. Both paths
     * call loadNativeAdOnce, so the ad is requested at most once.
     */
    private final void setupConsent() {
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        ConsentManager manager = ConsentManager.Companion.getInstance(applicationContext);
        this.consentManager = manager;
        ConsentManager readyManager = null;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMobileAdsConsentManager");
            manager = null;
        }
        manager.gatherConsent(this, formError -> MainLayout.onConsentInfoUpdated(this, formError));
        ConsentManager currentManager = this.consentManager;
        if (currentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMobileAdsConsentManager");
        } else {
            readyManager = currentManager;
        }
        if (readyManager.getCanRequestAds()) {
            Log.e("consentTest", "if 2");
            loadNativeAdOnce();
        }
    }

    /**
     * Callback passed to gatherConsent. The FormError is never read; the decision rests only on
     * the manager's flags. It loads the ad if requests are now allowed. When privacy options are
     * required, it calls invalidateOptionsMenu so the options menu is rebuilt.
     */
    private static final void onConsentInfoUpdated(MainLayout activity, FormError it) {
        ConsentManager manager = activity.consentManager;
        ConsentManager readyManager = null;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMobileAdsConsentManager");
            manager = null;
        }
        if (manager.getCanRequestAds()) {
            Log.e("consentTest", "if 1");
            activity.loadNativeAdOnce();
        }
        ConsentManager currentManager = activity.consentManager;
        if (currentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleMobileAdsConsentManager");
        } else {
            readyManager = currentManager;
        }
        if (readyManager.isPrivacyOptionsRequired()) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Offers Restart or Later after a flexible update has downloaded. The flag is set only when
     * the dialog is really shown. A call while the activity is finishing leaves the flag false, so
     * a later onResume can try again.
     */
    private final void showUpdateDialog() {
        if (this.updateDialogShowing) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(this).setTitle("Update Downloaded").setMessage("Please restart the app to apply the update changes").setPositiveButton("Restart", (dialogInterface, which) -> onUpdateRestartClicked(this, dialogInterface, which)).setNegativeButton("Later", (dialogInterface, which) -> onUpdateLaterClicked(this, dialogInterface, which)).create();
        // Showing a dialog for a finishing or destroyed activity fails with a window token error.
        // In that case the dialog is built but not shown.
        if (!this.isFinishing() && !this.isDestroyed()) {
            dialog.setOnDismissListener(dialogInterface -> onUpdateDialogDismissed(this, dialogInterface));
            this.updateDialogShowing = true;
            dialog.show();
        }
    }

    /**
     * completeUpdate asks Play to install the downloaded update, which restarts the app. Clearing
     * the flag only matters if the activity survives the call.
     */
    private static final void onUpdateRestartClicked(MainLayout activity, DialogInterface dialog, int which) {
        activity.getAppUpdateManager().completeUpdate();
        activity.updateDialogShowing = false;
    }

    private static final void onUpdateLaterClicked(MainLayout activity, DialogInterface dialog, int which) {
        activity.updateDialogShowing = false;
    }

    /**
     * Runs on any dismissal, including back press or a touch outside, so the flag does not stay
     * true after the dialog is gone.
     */
    private static final void onUpdateDialogDismissed(MainLayout activity, DialogInterface it) {
        activity.updateDialogShowing = false;
    }

    /**
     * Exit button of the rate dialog, which is the only place in this class that finishes the
     * activity.
     */
    private static final void onRateDialogExit(MainLayout activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    /**
     * Opens the store listing for this package through the market scheme. The dialog closes but
     * the activity stays, so the user comes back here. Any exception, for example when no store
     * app is installed, is swallowed.
     */
    private static final void onRateDialogRate(MainLayout activity, DialogInterface dialog, int which) {
        try {
            String packageName = activity.getPackageName();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
        }
    }

    /**
     * Factory the lazy appUpdateManager field calls on its first read.
     */
    private static final AppUpdateManager createAppUpdateManager(MainLayout activity) {
        return AppUpdateManagerFactory.create(activity);
    }

    /**
     * Attaches inset listeners to the top bar and the bottom container, so their content is padded
     * clear of the status and navigation bars.
     */
    private final void setupInsets() {
        ActivityMainBinding activityMainBinding = this.binding;
        ActivityMainBinding checkedBinding = null;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMainBinding = null;
        }
        ViewCompat.setOnApplyWindowInsetsListener(activityMainBinding.topBar, (v, insets) -> onTopBarInsets(v, insets));
        ActivityMainBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = currentBinding;
        }
        ViewCompat.setOnApplyWindowInsetsListener(checkedBinding.bottomContainer, (v, insets) -> onBottomContainerInsets(v, insets));
    }

    /**
     * Sets all four system-bar insets as padding, replacing any padding from the layout. For
     * example, a 24 top inset and a 48 bottom inset give this bar padding (0, 24, 0, 48). The
     * insets are returned unconsumed, so other views still receive them.
     */
    private static final WindowInsetsCompat onTopBarInsets(View v, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(barInsets, "getInsets(...)");
        v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom);
        return insets;
    }

    /**
     * Same logic as onTopBarInsets, applied to the bottom container. With the same 24 top and 48
     * bottom insets, it also gets 24 top padding and 48 bottom padding.
     */
    private static final WindowInsetsCompat onBottomContainerInsets(View v, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(barInsets, "getInsets(...)");
        v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom);
        return insets;
    }

    /**
     * Asks for update info asynchronously and lets startFlexibleUpdate decide on success. No
     * failure listener is attached, so a failed query simply starts no update.
     */
    private final void checkForAppUpdate() {
        Task task = this.getAppUpdateManager().getAppUpdateInfo();
        Intrinsics.checkNotNullExpressionValue(task, "getAppUpdateInfo(...)");
        // The Function1 and forwardUpdateCheckResult just adapt this lambda to the Task success
        // listener. The result arrives as Object and is cast here.
        Function1 onInfo = info -> MainLayout.startFlexibleUpdate(this, (AppUpdateInfo) info);
        task.addOnSuccessListener(result -> forwardUpdateCheckResult(onInfo, result));
    }

    /**
     * Resume-time check. Only the DOWNLOADED install status shows the restart dialog; any other
     * status, such as pending or downloading, does nothing. It returns Unit to satisfy the
     * Function1 it is wrapped in.
     */
    private static final Unit onUpdateDownloaded(MainLayout activity, AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateDialog();
        }
        return Unit.INSTANCE;
    }

    /**
     * Both conditions must hold. For example, an available update that allows only the immediate
     * type is ignored. A SendIntentException while launching the flow is logged, not rethrown, so
     * onCreate carries on.
     */
    private static final Unit startFlexibleUpdate(MainLayout activity, AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                activity.getAppUpdateManager().startUpdateFlowForResult(info, activity, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(), activity.updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                Log.e("MainLayout", "update flow =  " + e);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Built anew on each back press. Exit finishes the activity, while Rate us opens the store and
     * leaves the activity running. Dismissing the dialog any other way keeps the user on this
     * screen.
     */
    private final void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate us");
        builder.setMessage("Please share your experience and rate us. Your feedback and suggestions are highly appreciated.");
        builder.setPositiveButton("Exit", (dialog, which) -> onRateDialogExit(this, dialog, which));
        builder.setNegativeButton("Rate us", (dialog, which) -> onRateDialogRate(this, dialog, which));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Reading the value forces the lazy initializer, so the first call creates the manager and
     * later calls get the same one.
     */
    private final AppUpdateManager getAppUpdateManager() {
        return (AppUpdateManager)this.appUpdateManager.getValue();
    }

    /**
     * getAndSet returns the previous value, so only the first caller sees false and loads. For
     * example, if both the check in setupConsent and the consent callback find ads allowed, only
     * the first to arrive runs loadNativeAd and the second returns.
     */
    private final void loadNativeAdOnce() {
        if (!this.adLoadStarted.getAndSet(true)) {
            this.loadNativeAd();
        }

    }

    /**
     * Callback for MobileAds.initialize. It only null-checks the status, and the ad request in
     * setupConsent does not wait for it.
     */
    private static final void onAdsInitialized(InitializationStatus it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    /**
     * Passes the Task result to the function uncast. The lambda built in checkForAppUpdate does
     * the cast to AppUpdateInfo.
     */
    private static final void forwardUpdateCheckResult(Function1 function, Object result) {
        function.invoke(result);
    }

    /**
     * Same pass-through, used by the update check in onResume.
     */
    private static final void forwardResumeCheckResult(Function1 function, Object result) {
        function.invoke(result);
    }

    /**
     * All asset views are registered, and each one is filled or hidden before setNativeAd is
     * called at the end. For a missing optional asset the view is made INVISIBLE, which keeps its
     * layout space. The icon uses GONE and collapses instead.
     */
    private final void populateNativeAdView(NativeAd ad, NativeAdLayoutBinding adBinding) {
        // Each asset view is registered with the NativeAdView before setNativeAd is called at the
        // end. This is how the SDK ties clicks and impressions to these views.
        NativeAdView adView = adBinding.adView;
        Intrinsics.checkNotNullExpressionValue(adView, "nativeAdView");
        adView.setMediaView(adBinding.mediaView);
        adView.setHeadlineView(adBinding.headlineView);
        adView.setBodyView(adBinding.bodyView);
        adView.setCallToActionView(adBinding.callToActionView);
        adView.setIconView(adBinding.iconView);
        adView.setPriceView(adBinding.priceView);
        adView.setStarRatingView(adBinding.starRatingView);
        adView.setStoreView(adBinding.storeView);
        adView.setAdvertiserView(adBinding.advertiserView);
        adBinding.headlineView.setText(ad.getHeadline());
        // Media content is set only when present. Otherwise the media view keeps what the inflated
        // layout gave it.
        MediaContent mediaContent = ad.getMediaContent();
        if (mediaContent != null) {
            adBinding.mediaView.setMediaContent(mediaContent);
        }

        if (ad.getBody() == null) {
            adBinding.bodyView.setVisibility(View.INVISIBLE);
        } else {
            adBinding.bodyView.setVisibility(View.VISIBLE);
            adBinding.bodyView.setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adBinding.callToActionView.setVisibility(View.INVISIBLE);
        } else {
            adBinding.callToActionView.setVisibility(View.VISIBLE);
            adBinding.callToActionView.setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adBinding.iconView.setVisibility(View.GONE);
        } else {
            ImageView iconView = adBinding.iconView;
            NativeAd.Image icon = ad.getIcon();
            iconView.setImageDrawable(icon != null ? icon.getDrawable() : null);
            adBinding.iconView.setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adBinding.priceView.setVisibility(View.INVISIBLE);
        } else {
            adBinding.priceView.setVisibility(View.VISIBLE);
            adBinding.priceView.setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adBinding.storeView.setVisibility(View.INVISIBLE);
        } else {
            adBinding.storeView.setVisibility(View.VISIBLE);
            adBinding.storeView.setText(ad.getStore());
        }

        // getStarRating returns a boxed Double, which is unboxed only after the null check. For
        // example, 4.5 becomes a rating of 4.5f.
        if (ad.getStarRating() == null) {
            adBinding.starRatingView.setVisibility(View.INVISIBLE);
        } else {
            RatingBar ratingBar = adBinding.starRatingView;
            Double rating = ad.getStarRating();
            Intrinsics.checkNotNull(rating);
            ratingBar.setRating((float)rating.doubleValue());
            adBinding.starRatingView.setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adBinding.advertiserView.setVisibility(View.INVISIBLE);
        } else {
            adBinding.advertiserView.setText(ad.getAdvertiser());
            adBinding.advertiserView.setVisibility(View.VISIBLE);
        }

        // Binds the ad to the view, after all views have been registered and filled.
        adView.setNativeAd(ad);
        // The controller is looked up only when media content exists, so mc is never null when vc
        // is set. Callbacks are attached only for video content.
        VideoController vc = null;
        MediaContent mc = ad.getMediaContent();
        if (mc != null) {
            vc = mc.getVideoController();
        }

        if (vc != null && mc.hasVideoContent()) {
            // onVideoEnd only calls the default implementation, so nothing extra happens when a
            // video ends.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }

    }

    /**
     * Success callback from the AdLoader. If the activity is finishing, destroyed or being
     * recreated, the new ad is destroyed instead of shown. Otherwise the previous ad is destroyed
     * and the field takes the new one. A fresh ad layout is then inflated and filled, put in the
     * container in place of the old child, and the container is made visible.
     */
    private static final void onNativeAdLoaded(MainLayout activity, NativeAd ad) {
        Intrinsics.checkNotNullParameter(ad, "nativeAd");
        // Also checking isChangingConfigurations drops an ad that arrives during a rotation. The
        // recreated activity starts with a fresh adLoadStarted, so it can request again.
        if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
            NativeAd previousAd = activity.nativeAd;
            if (previousAd != null) {
                previousAd.destroy();
            }

            activity.nativeAd = ad;
            NativeAdLayoutBinding adBinding = NativeAdLayoutBinding.inflate(activity.getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(adBinding, "inflate(...)");
            activity.populateNativeAdView(ad, adBinding);
            ActivityMainBinding mainBinding = activity.binding;
            ActivityMainBinding checkedBinding = null;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                mainBinding = null;
            }

            // Clearing the container first means it holds only one ad view when a newer ad
            // replaces an older one.
            mainBinding.nativeAdContainer.removeAllViews();
            mainBinding = activity.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                mainBinding = null;
            }

            mainBinding.nativeAdContainer.addView(adBinding.getRoot());
            mainBinding = activity.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                checkedBinding = mainBinding;
            }

            checkedBinding.nativeAdContainer.setVisibility(View.VISIBLE);
        } else {
            ad.destroy();
        }
    }

    /**
     * Builds a native-ad loader with the ad unit id from resources, and videos start muted. A
     * success goes to onNativeAdLoaded. A failure only logs the code and message, with no retry;
     * adLoadStarted stays true, so this instance does not request another ad.
     */
    private final void loadNativeAd() {
        String adUnitId = this.getResources().getString(R.string.ad_unit_id);
        Intrinsics.checkNotNullExpressionValue(adUnitId, "getString(...)");
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forNativeAd(ad -> MainLayout.onNativeAdLoaded(this, ad));
        VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
        Intrinsics.checkNotNullExpressionValue(videoOptions, "build(...)");
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        Intrinsics.checkNotNullExpressionValue(adOptions, "build(...)");
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                Log.e("MainLayout", "native code =  " + loadAdError.getCode());
                Log.e("MainLayout", "native msg =  " + loadAdError.getMessage());
            }
        }).build();
        Intrinsics.checkNotNullExpressionValue(adLoader, "build(...)");
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens this package's store listing through the market scheme, used by both the drawer and
     * the rate button. An exception, for example when no app handles the intent, is swallowed, so
     * the tap does nothing.
     */
    private final void openAppStore() {
        try {
            String packageName = this.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
        }
    }

    /**
     * Sets the version label, makes the menu button open the drawer and attaches the drawer item
     * listener. It reads binding, so it must run after onCreate has inflated it.
     */
    private final void setupViews() {
        ActivityMainBinding activityMainBinding = this.binding;
        ActivityMainBinding checkedBinding = null;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMainBinding = null;
        }
        // The version label is a fixed string and is not read from the package info.
        activityMainBinding.versionText.setText("Version: 3.2");
        activityMainBinding = this.binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMainBinding = null;
        }
        activityMainBinding.menuButton.setOnClickListener(view -> onMenuButtonClicked(this, view));
        activityMainBinding = this.binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = activityMainBinding;
        }

        checkedBinding.navigationView.setNavigationItemSelectedListener(item -> onDrawerItemSelected(this, item));
    }

    /**
     * Opens the drawer from the start edge, the same edge onDrawerItemSelected closes.
     */
    private static final void onMenuButtonClicked(MainLayout activity, View it) {
        ActivityMainBinding mainBinding = activity.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        mainBinding.drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The order matters here. binding is inflated and set as the content view before setupViews
     * and setupInsets read it. MobileAds.initialize is started before setupConsent, which may
     * request an ad at once. The back callback is tied to this activity's lifecycle, and the
     * update check runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivityMainBinding.inflate(this.getLayoutInflater());
        ActivityMainBinding activityMainBinding = this.binding;
        ActivityMainBinding checkedBinding = null;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMainBinding = null;
        }

        this.setContentView(activityMainBinding.getRoot());
        this.setupViews();
        this.setupInsets();
        MobileAds.initialize(this, status -> MainLayout.onAdsInitialized(status));
        this.setupConsent();
        this.getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
        activityMainBinding = this.binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMainBinding = null;
        }

        activityMainBinding.mainButton.setOnClickListener(this);
        activityMainBinding = this.binding;
        if (activityMainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            checkedBinding = activityMainBinding;
        }

        checkedBinding.rateButton.setOnClickListener(this);
        this.checkForAppUpdate();
    }

    /**
     * Returns the platform dispatcher unchanged after a null check. The custom back handling goes
     * through the OnBackPressedDispatcher callback registered in onCreate.
     */
    @Override
    public OnBackInvokedDispatcher getOnBackInvokedDispatcher() {
        OnBackInvokedDispatcher onBackInvokedDispatcher = super.getOnBackInvokedDispatcher();
        Intrinsics.checkNotNullExpressionValue(onBackInvokedDispatcher, "getOnBackInvokedDispatcher(...)");
        return onBackInvokedDispatcher;
    }

    /**
     * Shared handler for mainButton and rateButton, both registered in onCreate, and any other id
     * is ignored. The main button opens MainActivity on top of this screen without finishing it,
     * so back returns here.
     */
    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        switch (view.getId()) {
            case R.id.rate_button:
                this.openAppStore();
                break;
            case R.id.main_button:
                this.startActivity(new Intent(this, MainActivity.class));
                break;
        }

    }

    /**
     * Destroys the ad still held before calling super. Ads that were replaced or dropped were
     * already destroyed in onNativeAdLoaded.
     */
    @Override
    protected void onDestroy() {
        NativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
        }

        Log.e("onAppkill", "onDestroyMain");
        super.onDestroy();
    }

    /**
     * Runs on every resume, including the first one after onCreate, and fetches update info again.
     * If a flexible download finished while the user was away, onUpdateDownloaded offers the
     * restart. updateDialogShowing keeps a second dialog from stacking on one that is still open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Task task = this.getAppUpdateManager().getAppUpdateInfo();
        Function1 onInfo = info -> MainLayout.onUpdateDownloaded(this, (AppUpdateInfo) info);
        task.addOnSuccessListener(result -> forwardResumeCheckResult(onInfo, result));
    }
}
