/*
 * Robolectric tests drive the home screen, MainLayout, through its buttons, navigation drawer,
 * back dialog, native ads and in-app update flow, and check the intents it starts and the views it
 * shows. Started activities are read one by one from the application's shadow queue. Private hooks
 * are reached by reflection: onNativeAdLoaded is called directly with a TestAd, and the
 * appUpdateManager field is swapped for FakeAppUpdateManager before setup. Drawer slides only
 * finish when the main looper is advanced, which settle does.
 */
package com.welrevan.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import kotlin.LazyKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainLayoutTest {

    /**
     * The store page that the rate button, the rate drawer item and the back dialog's negative
     * button must all open.
     */
    private static final String STORE_PAGE = "market://details?id=com.welrevan.quran";

    /**
     * JUnit makes a new instance for each test method, so every test gets its own controller and
     * activity.
     */
    private final ActivityController<MainLayout> controller = Robolectric.buildActivity(MainLayout.class);

    @Test
    public void opensWithItsVersion() {
        // setup runs create, start, post-create, resume and visible, so views and listeners are in
        // place before any click.
        MainLayout activity = controller.setup().get();
        // Compared exactly, so any change to the label's wording or version number fails here.
        assertEquals("Version: 3.2", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        // System bar insets of 24 px at the top and 48 px at the bottom, zero at the sides.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build();
        View topBar = activity.findViewById(R.id.top_bar);
        View bottomContainer = activity.findViewById(R.id.bottom_container);
        // The assertions below require listeners on these views that copy the top inset into the
        // bar's top padding and the bottom inset into the container's bottom padding.
        ViewCompat.dispatchApplyWindowInsets(topBar, insets);
        ViewCompat.dispatchApplyWindowInsets(bottomContainer, insets);
        assertEquals(24, topBar.getPaddingTop());
        assertEquals(48, bottomContainer.getPaddingBottom());
        // Printing only shows the screen's texts in the test output; it checks nothing.
        printScreen(activity.getWindow().getDecorView());
    }

    /** Prints the texts that the screen shows: the README's start command runs the test above. */
    private static void printScreen(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        // The instanceof check sits in the loop condition, so a leaf view loops zero times and is
        // never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printScreen(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void drawerItemsOpenTheirPagesAndCloseTheDrawer() {
        MainLayout activity = controller.setup().get();
        // Each call opens the drawer anew, so the three selections do not depend on one another.
        Intent privacy = selectInOpenedDrawer(activity, R.id.nav_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/home", privacy.getDataString());
        assertEquals(STORE_PAGE, selectInOpenedDrawer(activity, R.id.nav_rateus).getDataString());
        Intent share = selectInOpenedDrawer(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out my app"));

        // With nothing to handle VIEW, the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // null here means MainLayout handled that and started nothing, while the drawer still had
        // to close, as the helper asserts.
        assertNull(selectInOpenedDrawer(activity, R.id.nav_privacy));
    }

    /** Opens the drawer with the menu button, selects the item, and returns what it started. */
    private static Intent selectInOpenedDrawer(MainLayout activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        activity.findViewById(R.id.menu_button).performClick();
        // The drawer slides, so it counts as open only once the slide has run its course.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(navigation));
        // Runs the menu's selection handling as a tap on the item would; flag 0 asks for no
        // special behaviour.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        settle(drawer);
        // Whatever the item starts, its handler must close the drawer as well.
        assertFalse(drawer.isDrawerOpen(navigation));
        // May be null when nothing was started, which the last check of the drawer test relies on.
        return nextStartedActivity();
    }

    /** Nothing is drawn here: one frame after the slide's time has passed ends the slide. */
    private static void settle(DrawerLayout drawer) {
        // One second of looper time is longer than the slide, so every callback it queued is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is the call a drawn frame would make; it moves the drawer to where the
        // elapsed time puts it and ends the slide.
        drawer.computeScroll();
        // Runs anything the finished slide posted before the caller asks isDrawerOpen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeButtonsOpenTheVersesAndTheStorePage() {
        MainLayout activity = controller.setup().get();
        activity.findViewById(R.id.main_button).performClick();
        // The main button must start MainActivity by an explicit component.
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rate_button).performClick();
        // The rate button must open the store page by its data URI.
        assertEquals(STORE_PAGE, nextStartedActivity().getDataString());
    }

    @Test
    public void backAsksForARatingAndExitFinishes() {
        MainLayout activity = controller.setup().get();
        // Back goes through the dispatcher, so MainLayout's callback handles it and the activity
        // is not finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us", shadowOf(dialog).getTitle().toString());
        assertFalse(activity.isFinishing());

        // The negative button, not the positive one, leads to the store page.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Button handlers may post work to the main looper, so it is drained before checking what
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE_PAGE, nextStartedActivity().getDataString());

        // A second back shows a new dialog, and this time the positive button must finish the
        // activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentLeadsToOneAdLoadWhoseFailureIsLogged() {
        // Clearing first keeps log lines from earlier tests out of the count.
        ShadowLog.clear();
        controller.setup();
        // setup leads through consent to an ad request whose failure is logged; exactly one line
        // under tag MainLayout starting with "native code" proves one load was made, not zero or
        // two.
        assertEquals(1, ShadowLog.getLogsForTag("MainLayout").stream().filter(log -> log.msg.startsWith("native code")).count());
    }

    @Test
    public void aLoadedAdFillsTheContainerAndReplacesTheLastOne() throws Exception {
        MainLayout activity = controller.setup().get();
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        // Every asset is given, so every asset view must show: rating 4.5 and a plain drawable as
        // icon.
        TestAd first = new TestAd("First", "Body", "Install", new ColorDrawable(), "Free", "Store", 4.5, "Maker");
        // Calls the private callback directly, the way the real ad loader would hand over a loaded
        // ad.
        adLoaded(activity, first);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals("First", text(container, R.id.headline_view));
        assertEquals("Body", text(container, R.id.body_view));
        assertEquals("Install", text(container, R.id.call_to_action_view));
        assertEquals("Free", text(container, R.id.price_view));
        assertEquals("Store", text(container, R.id.store_view));
        assertEquals("Maker", text(container, R.id.advertiser_view));
        assertEquals(4.5f, ((android.widget.RatingBar) container.findViewById(R.id.star_rating_view)).getRating(), 0f);
        assertEquals(View.VISIBLE, container.findViewById(R.id.icon_view).getVisibility());

        // This ad has only a headline, so every optional view must hide.
        adLoaded(activity, new TestAd("Second", null, null, null, null, null, null, null));
        // Showing a new ad must destroy the previous one, and the container still holds one ad
        // view, not two.
        assertTrue(first.destroyed);
        assertEquals(1, container.getChildCount());
        assertEquals("Second", text(container, R.id.headline_view));
        for (int id : new int[] {R.id.body_view, R.id.call_to_action_view, R.id.price_view, R.id.store_view, R.id.star_rating_view, R.id.advertiser_view}) {
            // A missing text or rating asset makes its view INVISIBLE, which keeps its space in
            // the layout.
            assertEquals(View.INVISIBLE, container.findViewById(id).getVisibility());
        }
        // A missing icon is GONE instead, which also frees its space.
        assertEquals(View.GONE, container.findViewById(R.id.icon_view).getVisibility());
    }

    @Test
    public void adsAreDestroyedWithTheActivityOrWhenTheyComeTooLate() throws Exception {
        MainLayout activity = controller.setup().get();
        TestAd shown = new TestAd("Shown", null, null, null, null, null, null, null);
        adLoaded(activity, shown);
        // finish only marks the activity as finishing; it is not destroyed yet, so an ad callback
        // can still arrive.
        activity.finish();
        TestAd late = new TestAd("Late", null, null, null, null, null, null, null);
        // An ad arriving while the activity finishes must be destroyed at once and must not
        // replace the one shown.
        adLoaded(activity, late);
        assertTrue(late.destroyed);
        assertFalse(shown.destroyed);
        // Destroying the activity must destroy the ad still on screen.
        controller.destroy();
        assertTrue(shown.destroyed);
    }

    @Test
    public void aDownloadedFlexibleUpdateAsksForARestart() throws Exception {
        // FakeAppUpdateManager reports an update with available version code 33, so an update flow
        // can begin.
        FakeAppUpdateManager updates = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        updates.setUpdateAvailable(33);
        // appUpdateManager is a private Kotlin Lazy; it is replaced before setup, so onCreate
        // already sees the fake manager.
        Field manager = MainLayout.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(controller.get(), LazyKt.lazyOf(updates));
        controller.setup();
        // Draining the looper delivers the update info, after which MainLayout must have started
        // the flow, seen as the fake's confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updates.isConfirmationDialogVisible());

        updates.userAcceptsUpdate();
        updates.downloadStarts();
        // Accepting, starting and completing the download puts the fake manager in the downloaded
        // state.
        updates.downloadCompletes();
        // Two pause and resume cycles check that resume shows the restart prompt and that a second
        // resume does not stack another dialog: exactly one is shown.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Downloaded", shadowOf(dialog).getTitle().toString());

        // Negative dismisses the prompt without installing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Since the update is still downloaded, the next resume prompts again; positive then
        // starts the install, seen as the fake's install splash screen.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updates.isInstallSplashScreenVisible());
    }

    private static Intent nextStartedActivity() {
        // Pops the oldest unread started intent, or returns null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands the ad to MainLayout as the ad loader's native-ad listener does. */
    private static void adLoaded(MainLayout activity, NativeAd ad) throws Exception {
        // The callback is a private static method taking the activity and the ad, so it is invoked
        // with a null receiver; a changed signature makes getDeclaredMethod throw
        // NoSuchMethodException.
        Method onNativeAdLoaded = MainLayout.class.getDeclaredMethod("onNativeAdLoaded", MainLayout.class, NativeAd.class);
        onNativeAdLoaded.setAccessible(true);
        // An exception thrown by the callback arrives wrapped in InvocationTargetException.
        onNativeAdLoaded.invoke(null, activity, ad);
    }

    /**
     * A NativeAd whose assets are fixed at construction, where a null argument means that asset is
     * absent.
     */
    private static final class TestAd extends NativeAd {
        private final String headline, body, callToAction, price, store, advertiser;
        private final Drawable icon;
        private final Double starRating;
        /**
         * Set by destroy, so a test can tell whether and when MainLayout released the ad.
         */
        boolean destroyed;

        TestAd(String headline, String body, String callToAction, Drawable icon, String price, String store, Double starRating, String advertiser) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.icon = icon;
            this.price = price;
            this.store = store;
            this.starRating = starRating;
            this.advertiser = advertiser;
        }

        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return body; }
        @Override public String getCallToAction() { return callToAction; }
        @Override public String getPrice() { return price; }
        @Override public String getStore() { return store; }
        @Override public Double getStarRating() { return starRating; }
        @Override public String getAdvertiser() { return advertiser; }
        /**
         * No media content in any test, so the media view never has anything to show.
         */
        @Override public MediaContent getMediaContent() { return null; }
        @Override public void destroy() { destroyed = true; }

        @Override
        public Image getIcon() {
            // A null drawable yields no Image at all, the case that must make the icon view GONE.
            return icon == null ? null : new Image() {
                @Override
                public Drawable getDrawable() {
                    return icon;
                }
            };
        }
    }
}
