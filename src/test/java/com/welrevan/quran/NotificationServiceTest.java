/*
 * Robolectric tests start NotificationService in the foreground and drive it with action intents,
 * checking its player, its track index and the notification it posts. Every clip is registered
 * with ShadowMediaPlayer as 1000 ms long, so a clip ends each time the main looper advances one
 * second. assertShows inflates the notification's custom view and reads its title, its index as
 * n/11 and whether it shows the play or the pause icon. Repetition comes from the RPAudio
 * preference, and stopping changes QuranAudioFragment's static menu item.
 */
package com.welrevan.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.NotificationChannels;
import helpers.AudioFiles;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationService> controller;
    private NotificationService service;

    /** Starts the service as the verse screen's first menu item does. */
    @Before
    public void startService() {
        for (int id : AudioFiles.ids) {
            // MediaInfo(1000, 0) is a 1000 ms clip ready after 0 ms of preparing; the URI must
            // match the one built from the package and resource id, or the shadow player has no
            // info for it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.welrevan.quran/" + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Granting the notification permission up front lets the foreground notification be
        // posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // create followed by startCommand runs onCreate and then onStartCommand with the
        // startforeground action, as one startService call would.
        controller = Robolectric.buildService(NotificationService.class, action("startforeground")).create().startCommand(0, 1);
        service = controller.get();
    }

    @Test
    public void startPlaysTheFirstTrackInTheForeground() {
        assertTrue(service.mediaPlayer.isPlaying());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationChannels.channelId, notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NotificationChannels.channelId));
        // The index is 1-based over the 11 clips, and the pause icon means the clip is playing.
        assertShows("Al-Adiyat, verse 1", "1/11", R.drawable.ic_baseline_pause_24);
        // Tapping the notification must reopen the verse screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void playPausesAndResumes() {
        command("play");
        assertFalse(service.mediaPlayer.isPlaying());
        assertShows("Al-Adiyat, verse 1", "1/11", R.drawable.ic_baseline_play_arrow_24);
        command("play");
        assertTrue(service.mediaPlayer.isPlaying());
        assertShows("Al-Adiyat, verse 1", "1/11", R.drawable.ic_baseline_pause_24);
    }

    @Test
    public void nextAndPreviousStayWithinTheList() {
        command("prev");
        // Previous on the first track stays at index 0 rather than wrapping to the end.
        assertEquals(0, service.currentIndex);
        command("next");
        assertShows("Al-Adiyat, verse 2", "2/11", R.drawable.ic_baseline_pause_24);
        // Twelve nexts from index 1 would reach 13, but the service must stop at 10, the last of
        // the 11 clips.
        for (int i = 0; i < 12; i++) {
            command("next");
        }
        assertEquals(10, service.currentIndex);
        assertShows("Al-Adiyat, verse 11", "11/11", R.drawable.ic_baseline_pause_24);
        command("prev");
        assertShows("Al-Adiyat, verse 10", "10/11", R.drawable.ic_baseline_pause_24);
    }

    @Test
    public void theListStartsAgainWithRepetition() {
        // Each one-second step ends one 1000 ms clip, so after one step verse 2 plays.
        finishTracks(1);
        assertShows("Al-Adiyat, verse 2", "2/11", R.drawable.ic_baseline_pause_24);
        // Ten more steps from index 1 pass the last clip and, with no RPAudio stored, wrap to
        // index 0 and keep playing.
        finishTracks(10);
        assertTrue(service.mediaPlayer.isPlaying());
        assertShows("Al-Adiyat, verse 1", "1/11", R.drawable.ic_baseline_pause_24);
    }

    @Test
    public void withoutRepetitionTheEndOffersToPlayAgain() {
        // RPAudio 1 turns repetition off; commit writes at once, so the service reads it when the
        // last clip ends.
        app.getSharedPreferences("RadioBtnPositionRP", 0).edit().putInt("RPAudio", 1).commit();
        finishTracks(11);
        // After the last clip the player field is null, and the notification offers Play Again at
        // 11/11 with the play icon.
        assertNull(service.mediaPlayer);
        assertShows("Play Again", "11/11", R.drawable.ic_baseline_play_arrow_24);
        // Play in this state starts over from the first verse with a new player.
        command("play");
        assertTrue(service.mediaPlayer.isPlaying());
        assertShows("Al-Adiyat, verse 1", "1/11", R.drawable.ic_baseline_pause_24);
    }

    @Test
    public void aTransientLossOfFocusPauses() {
        // The service is the last audio focus listener registered, so calling it with a transient
        // loss must pause playback and show the play icon.
        shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.mediaPlayer.isPlaying());
        assertShows("Al-Adiyat, verse 1", "1/11", R.drawable.ic_baseline_play_arrow_24);
    }

    @Test
    public void closeStopsTheServiceAndResetsTheVerseScreen() {
        MainActivity verses = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Turning background playback on from the verse screen sets the static menu item's title
        // to Stop.
        shadowOf(verses).clickMenuItem(R.id.background_audio);
        assertEquals("Stop", QuranAudioFragment.backgroundMenuItem.getTitle().toString());

        // stopforeground must drop the player, stop the service, set the menu title back to
        // PlayAll and remove the notification.
        command("stopforeground");
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("PlayAll", QuranAudioFragment.backgroundMenuItem.getTitle().toString());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());

        // Android then destroys the service; without a verse screen there is nothing to reset.
        QuranAudioFragment.backgroundMenuItem = null;
        // With the menu item null, destroy must not throw and must not post a notification again.
        controller.destroy();
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    private static Intent action(String name) {
        // An explicit intent to the service, carrying the command only in its action.
        return new Intent(RuntimeEnvironment.getApplication(), NotificationService.class).setAction("com.welrevan.quran.action." + name);
    }

    private void command(String name) {
        // withIntent swaps the intent for another onStartCommand on the same running service, like
        // a second startService call.
        controller.withIntent(action(name)).startCommand(0, 2);
    }

    private static void finishTracks(int count) {
        for (int i = 0; i < count; i++) {
            // Each 1000 ms advance lets the shadow player reach the end of one clip and report
            // completion.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
    }

    /** Checks the player notification as it was last posted. */
    private void assertShows(String title, String index, int playIcon) {
        // Read back by the service's notificationId, so the check sees the latest post under that
        // id.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(service.notificationId);
        // The notification uses RemoteViews; apply inflates them into a real view that can be
        // inspected.
        View player = posted.contentView.apply(app, null);
        assertEquals(title, ((TextView) player.findViewById(R.id.textView)).getText().toString());
        assertEquals(index, ((TextView) player.findViewById(R.id.trackIndex)).getText().toString());
        // Icons are compared by the resource id each drawable was created from.
        assertEquals(playIcon, shadowOf(((ImageView) player.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
    }
}
