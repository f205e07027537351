/*
 * Plays a fixed list of bundled audio tracks in order from a started service and shows the current
 * track in a custom notification view: its title, a "n/total" counter and a play/pause icon.
 * onCreate creates the channel, builds the notification and requests audio focus. Each later
 * command intent names an action (start, play, prev, next, stop), and onStartCommand passes it to
 * togglePlayback or switches track directly. All paths share currentIndex, the single mediaPlayer
 * and the one remoteViews object, and after changing remoteViews they repost the stored
 * notification through updateNotification. A completion listener is reattached after every new
 * player; when a track ends it moves to the next one, and at the end it either loops or stops
 * depending on a saved preference.
 */
package com.welrevan.quran;

import common.NotificationChannels;
import common.RecitationTracks;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

public class NotificationService extends Service implements AudioManager.OnAudioFocusChangeListener{

    private final String tag = "NotificationService";
    MediaPlayer mediaPlayer;
    /**
     * notificationId is the id used both for startForeground and for every repost. currentIndex is
     * a zero-based index into RecitationTracks.audioResIds and trackNames. trackCount is only
     * filled in onStartCommand, so it is still 0 while onCreate runs.
     */
    int notificationId = 1, currentIndex = 0, trackCount;
    /**
     * True until the first toggle writes the track title and counter into the view. It is set back
     * to true when the list finishes without looping, so the next play restores them.
     */
    Boolean initPending = true;
    RemoteViews remoteViews;
    NotificationManagerCompat notificationManager;
    Notification notification;
    String[] trackNames;

    /**
     * Has to be called again after each MediaPlayer.create, because the listener belongs to one
     * player instance; with no player it does nothing. The listener advances currentIndex and
     * either starts the next track or handles the end of the list, then reposts the notification.
     */
    private void attachCompletionListener() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                currentIndex++;
                // This is written before the bounds check. Both end-of-list branches below
                // overwrite it, because here currentIndex + 1 would read one past the total.
                remoteViews.setTextViewText(R.id.trackIndex, (currentIndex + 1) +"/"+ trackCount);
                if (currentIndex < trackCount) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), RecitationTracks.audioResIds[currentIndex]);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    remoteViews.setTextViewText(R.id.textView, "" + trackNames[currentIndex]);
                    attachCompletionListener();
                }

                // Example with 3 tracks: finishing index 2 makes currentIndex 3, so the branch
                // above is skipped and this one runs.
                if (currentIndex >= trackCount) {
                    // A saved value of 0 restarts playback from the first track
                    if(getSavedPosition("RPAudio")==0) {
                        currentIndex = 0;
                        releasePlayer();
                        mediaPlayer = MediaPlayer.create(getApplicationContext(), RecitationTracks.audioResIds[currentIndex]);
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                        remoteViews.setTextViewText(R.id.textView, "" + trackNames[currentIndex]);
                        remoteViews.setTextViewText(R.id.trackIndex, (currentIndex + 1) +"/"+ trackCount);
                        remoteViews.setImageViewResource(R.id.imageView4, R.drawable.ic_baseline_pause_24);
                        attachCompletionListener();
                    } else {
                        releasePlayer();
                        remoteViews.setTextViewText(R.id.trackIndex, currentIndex +"/"+ trackCount);
                        remoteViews.setTextViewText(R.id.textView, "Play Again");
                        remoteViews.setImageViewResource(R.id.imageView4, R.drawable.ic_baseline_play_arrow_24);
                        currentIndex = 0;
                        initPending = true;
                    }
                }
                updateNotification();
            }
        });
    }
    /**
     * Creates the player for currentIndex only when none exists, then pauses it if it is playing
     * and starts it otherwise. The button icon always shows the opposite of the state: a play
     * arrow when paused, a pause icon when playing. The listener is reattached because the player
     * may be new.
     */
    private void togglePlayback(){

        if(initPending==true){
            remoteViews.setTextViewText(R.id.textView, trackNames[currentIndex]);
            remoteViews.setTextViewText(R.id.trackIndex, (currentIndex + 1) +"/"+ trackCount);
            initPending = false;
        }

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), RecitationTracks.audioResIds[currentIndex]);
        }
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            remoteViews.setImageViewResource(R.id.imageView4, R.drawable.ic_baseline_play_arrow_24);
        }else{
            if (mediaPlayer!=null) {
                mediaPlayer.start();
            }
            remoteViews.setImageViewResource(R.id.imageView4, R.drawable.ic_baseline_pause_24);
        }
        attachCompletionListener();
    }
    /**
     * All four button PendingIntents use request code 0 but target this service with different
     * actions, so they stay distinct and each click returns here through onStartCommand. The
     * notification itself is built only on the first call, while notificationManager is still
     * null.
     */
    private void showNotification(){

        if(remoteViews==null){
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_player);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("com.welrevan.quran.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent previousIntent = new Intent(this, NotificationService.class);
        previousIntent.setAction("com.welrevan.quran.action.prev");
        PendingIntent previousPendingIntent = PendingIntent.getService(this, 0,
                previousIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.setAction("com.welrevan.quran.action.play");
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0,
                playIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction("com.welrevan.quran.action.next");
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 0,
                nextIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction("com.welrevan.quran.action.stopforeground");
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0,
                closeIntent, PendingIntent.FLAG_IMMUTABLE);

        remoteViews.setOnClickPendingIntent(R.id.imageView4, playPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.imageView5, previousPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.imageView3, nextPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.closePlayer, closePendingIntent);
        if(notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(getApplicationContext());
            notification = new NotificationCompat.Builder(getApplicationContext(), NotificationChannels.channelId)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_baseline_music_note_24)
                    .setOngoing(true)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue_400))// Tint first icon with blue
                    .setOnlyAlertOnce(true) //so when data is updated don't make sound and alert
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(remoteViews).setCustomBigContentView(remoteViews)
                    .build();
            // Without POST_NOTIFICATIONS the service does not enter the foreground.
            // notificationManager is already set by then, so later calls will not retry this step.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startForeground(notificationId, notification);
        }
    }

    /**
     * stopForeground(true) removes the foreground notification; the cancel calls then clear any
     * copy posted through notify.
     */
    private void shutdownNotification(){
        stopForeground(true);
        stopSelf();
        if(notificationManager!=null) {
            notificationManager.cancelAll();
            notificationManager.cancel(notificationId);
            Log.e("onDestroyCheck", "inside");
        }
    }

    private int getSavedPosition(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("RadioBtnPositionRP", MODE_PRIVATE);
        // A missing key reads as 0, which the completion listener treats as looping back to the
        // first track.
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Reposts the notification built in showNotification, which was given this same remoteViews,
     * under notificationId so that text and icon changes appear. It is skipped when the permission
     * is missing or the manager was never set.
     */
    private void updateNotification() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Log.e("onAppkill", "Missing notification permission");
            return;
        }
        if (notificationManager == null) {
            Log.e("onAppkill", "NotificationManager is null");
        } else {
            notificationManager.notify(notificationId, notification);
            Log.d("onAppkill", "Notification with ID " + notificationId + " notified");
        }
    }
    /**
     * Registers this service as the focus listener for music playback. The request result is not
     * checked, so playback does not wait for focus to be granted.
     */
    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The channel must exist before showNotification builds against
        // NotificationChannels.channelId. IMPORTANCE_LOW together with setOnlyAlertOnce keeps
        // reposts silent.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(NotificationChannels.channelId, "Recitation", NotificationManager.IMPORTANCE_LOW));
        if (notificationManager == null){ // Build the player notification once
            showNotification();
        }
        requestAudioFocus();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e("onAppkill","onDestroy");
        // Steps run in this order: free the player, give up audio focus, remove the notification
        // and stop the service, then reset the menu item on QuranAudioFragment. A
        // NullPointerException in any step skips the remaining steps and is only logged.
        try{
            Log.e("onAppkill","try");
            releasePlayer();
            ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
            shutdownNotification();
            QuranAudioFragment.backgroundMenuItem.setIcon(R.drawable.ic_play_all);
            QuranAudioFragment.backgroundMenuItem.setTitle("PlayAll");
        }catch(NullPointerException v){
            Log.e("onAppkill","catch");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reloaded on every command, so trackCount is set before any branch below compares against
        // it.
        trackNames = getResources().getStringArray(R.array.quran_audio_array);
        trackCount = RecitationTracks.audioResIds.length;

        // startforeground and play both go to togglePlayback, so the first start command begins
        // playing track currentIndex.
        if (intent.getAction().equals("com.welrevan.quran.action.startforeground")) {
            togglePlayback();
        }
        else if (intent.getAction().equals("com.welrevan.quran.action.prev")) {
            // At index 0, prev gives -1, which is reset to 0 below while the current player keeps
            // running untouched.
            currentIndex--;

            if(currentIndex>=0) {
                releasePlayer();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), RecitationTracks.audioResIds[currentIndex]);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                remoteViews.setTextViewText(R.id.textView, "" + trackNames[currentIndex]);
                remoteViews.setTextViewText(R.id.trackIndex, (currentIndex + 1) +"/"+ trackCount);
                remoteViews.setImageViewResource(R.id.imageView4, R.drawable.ic_baseline_pause_24);
                attachCompletionListener();
                updateNotification();
            }else{
                currentIndex = 0;
            }
        }
        else if (intent.getAction().equals("com.welrevan.quran.action.next")) {
            // At the last index, next overshoots to trackCount and is clamped back to trackCount -
            // 1 without changing playback.
            currentIndex++;

            if (currentIndex < trackCount) {
                releasePlayer();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), RecitationTracks.audioResIds[currentIndex]);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                remoteViews.setTextViewText(R.id.textView, "" + trackNames[currentIndex]);
                remoteViews.setTextViewText(R.id.trackIndex, (currentIndex + 1) +"/"+ trackCount);
                remoteViews.setImageViewResource(R.id.imageView4, R.drawable.ic_baseline_pause_24);
                attachCompletionListener();
                updateNotification();
            } else {
                currentIndex = trackCount - 1;
            }

            // On the last track, make sure the completion listener is attached
            if (currentIndex == trackCount - 1) {
                attachCompletionListener();
            }
        }
        else if (intent.getAction().equals("com.welrevan.quran.action.play")) {
            togglePlayback();
        }
        else if (intent.getAction().equals("com.welrevan.quran.action.stopforeground") ) {
            // Releases the player and stops the service. The notification is not posted again.
            onDestroy();
            return START_NOT_STICKY;
        }
        // Runs for every action except stop, so prev and next repost twice when they switch track.
        updateNotification();
        return START_NOT_STICKY;
    }

    /**
     * Only a transient loss is handled: playback pauses and the icon flips to play. No branch
     * resumes playback when focus returns.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Log.e("onAppkill","AUDIOFOCUS_LOSS_TRANSIENT");
            if (mediaPlayer!=null && mediaPlayer.isPlaying() && remoteViews != null) {
                Log.e("onAppkill","if mplayer is playing");
                mediaPlayer.pause();
                remoteViews.setImageViewResource(R.id.imageView4, R.drawable.ic_baseline_play_arrow_24);
                updateNotification();
            }
        }
    }
}
