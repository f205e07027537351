/*
 * Robolectric tests open the verse pager as the home screen does and drive single
 * QuranAudioFragment pages: text, fonts and colours, the play button and seek bar, audio focus,
 * completion, background playback, the repetition and share dialogs, and text sizes set through
 * TextSizeActivity. A page is found among the fragment manager's fragments by its pos argument,
 * and the private mediaPlayer field is read by reflection. Every clip is registered as 1000 ms
 * long, so looper time drives playback. serviceRuns sets the ActivityManager's running services
 * list, which decides whether the background service counts as running.
 */
package com.welrevan.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import helpers.AudioFiles;
import helpers.TextSizes;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QuranAudioFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Opens the verses as the home screen's main button does. */
    @Before
    public void openVerses() {
        for (int id : AudioFiles.ids) {
            // The same 1000 ms clips as in the service tests; each page builds its player from
            // these URIs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.welrevan.quran/" + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        MainLayout home = Robolectric.buildActivity(MainLayout.class).setup().get();
        home.findViewById(R.id.main_button).performClick();
        // The verse screen is built from the intent the home button actually started, so that
        // intent is covered as well.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
        // Draining the looper lets the pages finish their first layout and any work they posted.
        idle();
    }

    @Test
    public void showsTheVerseWithItsTranslationsColourAndImage() {
        // Page 0 exists right after setup because the pager builds the current page.
        QuranAudioFragment verse = page(0);
        assertEquals(text(R.array.quran_sipara30, 0), verse.quranText.getText().toString());
        assertEquals(text(R.array.arabic_Translation, 0), verse.arabicTranslation.getText().toString());
        assertEquals(text(R.array.urdu_Translation, 0), verse.urduTranslation.getText().toString());
        assertEquals(text(R.array.english_Translation, 0), verse.englishTranslation.getText().toString());
        // Fonts are checked by the asset path each typeface was created from.
        assertEquals("fonts/Saleem_QuranFont_shipped.ttf", font(verse.quranText));
        assertEquals("fonts/Saleem_QuranFont_shipped.ttf", font(verse.arabicTranslation));
        assertEquals("fonts/NotoNastaliqUrdu-Regular.ttf", font(verse.urduTranslation));
        assertEquals("fonts/DroidSerif-Italic.ttf", font(verse.englishTranslation));
        assertEquals("1", verse.verseNumberText.getText().toString());
        assertEquals(View.VISIBLE, verse.verseNumberText.getVisibility());
        // The first verse gets colorAyat_1 as its first row's background.
        assertEquals(activity.getColor(R.color.colorAyat_1), ((ColorDrawable) verse.firstRow.getBackground()).getColor());
        // getTextSize is in pixels, so this equality with the sp defaults relies on the test
        // density turning 1 sp into 1 px.
        assertEquals(TextSizes.defaultArabicSize, verse.arabicTranslation.getTextSize(), 0f);
        assertEquals(TextSizes.defaultEnglishSize, verse.englishTranslation.getTextSize(), 0f);
        // The image arrives asynchronously, so this polls up to 200 times, 10 ms each, about two
        // seconds of looper time.
        for (int i = 0; i < 200 && verse.backgroundImage.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull(verse.backgroundImage.getDrawable());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(6, false);
        idle();
        // Jumping to position 6 without animation builds page 6, whose number "7" is set but GONE,
        // unlike page 0's.
        assertEquals("7", page(6).verseNumberText.getText().toString());
        assertEquals(View.GONE, page(6).verseNumberText.getVisibility());
    }

    @Test
    public void playButtonPlaysPausesAndSeeksTheClip() throws Exception {
        QuranAudioFragment verse = page(0);
        verse.playButton.performClick();
        MediaPlayer player = player(verse);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause_detail, shadowOf(verse.playButton.getBackground()).getCreatedFromResId());
        // The bar's maximum is the clip's 1000 ms length, so its progress is in milliseconds.
        assertEquals(1000, verse.progressBar.getMax());
        // Calls the seek bar callback as a drag would, with fromUser true; 400 out of 1000 must
        // seek to about 400 ms, within 20.
        verse.onProgressChanged(verse.progressBar, 400, true);
        idle();
        assertEquals(400, player.getCurrentPosition(), 20);

        verse.playButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.playbutton_detail, shadowOf(verse.playButton.getBackground()).getCreatedFromResId());

        // Leaving the screen, and a transient loss of audio focus, pause it too.
        verse.playButton.performClick();
        // Pausing the activity must pause the playing page.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        // Each page asks for audio focus when its view is built: the last one holds it.
        QuranAudioFragment holder = (QuranAudioFragment) shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // Starting this page's clip gives the transient focus loss something to pause.
        holder.playButton.performClick();
        holder.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player(holder).isPlaying());
        assertEquals(R.drawable.playbutton_detail, shadowOf(holder.playButton.getBackground()).getCreatedFromResId());

        // Closing the verses gives the focus back.
        controller.destroy();
        // Closing must give audio focus back with a page as the listener.
        assertTrue(shadowOf(activity.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener() instanceof QuranAudioFragment);
    }

    @Test
    public void completionReleasesThePlayerAndResetsTheControls() throws Exception {
        QuranAudioFragment verse = page(0);
        verse.playButton.performClick();
        // Two seconds outlast the 1000 ms clip, so completion has been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Completion sets the player field to null and resets the icon and bar, so the next click
        // must build a new player.
        assertNull(player(verse));
        assertEquals(R.drawable.playbutton_detail, shadowOf(verse.playButton.getBackground()).getCreatedFromResId());
        assertEquals(0, verse.progressBar.getProgress());

        verse.playButton.performClick();
        assertTrue(player(verse).isPlaying());
    }

    @Test
    public void playStopsTheBackgroundServiceFirst() throws Exception {
        // With the service listed as running, play must stop it before starting the page's own
        // clip and set the menu title back to PlayAll.
        serviceRuns(true);
        page(0).playButton.performClick();
        assertEquals(NotificationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(player(page(0)).isPlaying());
        assertEquals("PlayAll", QuranAudioFragment.backgroundMenuItem.getTitle().toString());
    }

    @Test
    public void backgroundPlaybackAsksForThePermissionThenToggles() {
        ShadowActivity shadow = shadowOf(activity);
        // Without the notification permission, the first click only shows a toast and requests it;
        // no service starts.
        shadow.clickMenuItem(R.id.background_audio);
        assertEquals("needs permission to play audio in background", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedService());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Delivering a granted result must start the service with the startforeground action, set
        // the title to Stop and show a toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent start = shadow.getNextStartedService();
        assertEquals("com.welrevan.quran.action.startforeground", start.getAction());
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
        assertEquals("Stop", QuranAudioFragment.backgroundMenuItem.getTitle().toString());
        assertEquals("audio playing in background", ShadowToast.getTextOfLatestToast());

        // With the service listed as running, a click stops it; once listed as stopped, a click
        // starts it again without a new toast.
        serviceRuns(true);
        shadow.clickMenuItem(R.id.background_audio);
        assertNotNull(shadow.getNextStoppedService());
        assertEquals("PlayAll", QuranAudioFragment.backgroundMenuItem.getTitle().toString());
        serviceRuns(false);
        int toasts = ShadowToast.shownToastCount();
        shadow.clickMenuItem(R.id.background_audio);
        assertNotNull(shadow.getNextStartedService());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void repetitionDialogShowsAndSavesTheChoice() {
        SharedPreferences preferences = activity.getSharedPreferences("RadioBtnPositionRP", Activity.MODE_PRIVATE);
        // commit stores 1 at once, so the dialog opens with item 1 checked.
        preferences.edit().putInt("RPAudio", 1).commit();
        AlertDialog dialog = openMenuDialog(R.id.repetition_audio);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Choosing 0 and confirming saves 0, while choosing 1 and cancelling leaves 0 stored.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, preferences.getInt("RPAudio", -1));

        dialog = openMenuDialog(R.id.repetition_audio);
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, preferences.getInt("RPAudio", -1));
    }

    @Test
    public void shareSendsTheVerseWithTheChosenTranslations() {
        QuranAudioFragment verse = page(0);
        String quran = verse.quranText.getText() + "\n\n";
        String arabic = verse.arabicTranslation.getText().toString();
        String urdu = verse.urduTranslation.getText().toString();
        String english = verse.englishTranslation.getText().toString();
        // Shared text is the verse, a blank line, then the chosen translation; item 3 joins all
        // three, each separated by a blank line.
        String[] expected = {quran + arabic, quran + urdu, quran + english, quran + arabic + "\n\n" + urdu + "\n\n" + english};
        for (int which = 0; which < expected.length; which++) {
            // Each item at once starts a chooser that wraps the send intent.
            shadowOf(openMenuDialog(R.id.action_share)).clickOnItem(which);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(expected[which], send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void textSizeActivitySavesSizesThatTheVerseThenShows() {
        shadowOf(activity).clickMenuItem(R.id.text_size);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextSizeActivity.class.getName(), request.getComponent().getClassName());

        // Back changes nothing.
        ActivityController<TextSizeActivity> sizes = Robolectric.buildActivity(TextSizeActivity.class, request).setup();
        SeekBar arabic = sizes.get().findViewById(R.id.arabic_size);
        // Nothing is saved yet, so the bar opens at the default.
        assertEquals(TextSizes.defaultArabicSize, arabic.getProgress());
        arabic.setProgress(40);
        sizes.get().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sizes.get()).getResultCode());
        // No key means Back wrote nothing, so the 40 set on the bar is lost.
        assertFalse(activity.getSharedPreferences("ArabicTextSize", 0).contains("size"));

        // A new TextSizeActivity reads the preferences again and still finds the defaults.
        sizes = Robolectric.buildActivity(TextSizeActivity.class, request).setup();
        ((SeekBar) sizes.get().findViewById(R.id.arabic_size)).setProgress(40);
        ((SeekBar) sizes.get().findViewById(R.id.urdu_size)).setProgress(30);
        ((SeekBar) sizes.get().findViewById(R.id.english_size)).setProgress(12);
        // Save writes 40, 30 and 12, then finishes with RESULT_OK.
        sizes.get().findViewById(R.id.save).performClick();
        assertTrue(sizes.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sizes.get()).getResultCode());
        // Handing the result back to the verse screen must make page 0 apply the saved sizes.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        QuranAudioFragment verse = page(0);
        assertEquals(40f, verse.arabicTranslation.getTextSize(), 0f);
        assertEquals(30f, verse.urduTranslation.getTextSize(), 0f);
        assertEquals(12f, verse.englishTranslation.getTextSize(), 0f);
    }

    private AlertDialog openMenuDialog(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private QuranAudioFragment page(int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // requireArguments throws for any fragment without arguments.
            if (String.valueOf(index).equals(fragment.requireArguments().getString("pos"))) {
                return (QuranAudioFragment) fragment;
            }
        }
        // Only pages the pager has built can be found; pages far from the current one may be
        // missing.
        throw new AssertionError("no page " + index);
    }

    private static MediaPlayer player(QuranAudioFragment verse) throws Exception {
        // Null before a clip is loaded and after completion.
        Field field = QuranAudioFragment.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(verse);
    }

    private static void serviceRuns(boolean runs) {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(RuntimeEnvironment.getApplication(), NotificationService.class);
        ActivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // The running services list holds either just NotificationService or nothing.
        shadowOf(manager).setServices(runs ? Collections.singletonList(service) : Collections.emptyList());
    }

    private static String font(TextView view) {
        // Reads the family name the typeface was created with, which for asset fonts is the asset
        // path.
        return ((ShadowLegacyTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    private String text(int arrayId, int index) {
        return activity.getResources().getStringArray(arrayId)[index];
    }

    private static void idle() {
        // Runs everything due now on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
