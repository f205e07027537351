/*
 * Shows one verse chosen by the "pos" argument: its text, three translations, colour, background
 * image and audio all come from arrays indexed by that number. The play button toggles a local
 * MediaPlayer, and a worker thread copies the playback position into the seek bar. The options
 * menu starts or stops NotificationService for background playback (after the notification
 * permission is granted), stores a repetition choice, shares text and opens a text-size screen.
 * Local play stops the service first, and starting the service pauses local play.
 * isBackgroundPlaying, position and backgroundMenuItem are static and shared by every instance.
 * onAttach enables the menu, and onCreateView must run before any click, menu or seek callback.
 */
package com.welrevan.quran;

import helpers.AudioFiles;
import helpers.Fonts;
import helpers.TextSizes;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class QuranAudioFragment extends Fragment
        implements Runnable,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        AudioManager.OnAudioFocusChangeListener {

    ImageView playButton;

    TextView quranText;
    TextView verseNumberText;
    ImageView backgroundImage;
    TextView arabicTranslation;
    TextView urduTranslation;
    TextView englishTranslation;

    CardView cardView;
    View firstRow;
    View secondRow, thirdRow;



    /**
     * Null after stopPlayback; onClick then creates a new one from verseIndex, so playback
     * restarts from the beginning.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Zero-based index parsed from "pos"; it selects the entry in every text, colour, image and
     * audio array.
     */
    int verseIndex;

    int repeatCount = 0;
    SeekBar progressBar;
    public static ArrayList<MediaPlayer> pendingItems = new ArrayList<>();
    /**
     * Static, so all instances share it. It is set true when local play starts or the service is
     * started, and false on pause, stop or service stop.
     */
    public static boolean isBackgroundPlaying = false;

    /**
     * Static copy of the raw "pos" string from the most recently created view.
     */
    static public String position ;

    /**
     * The "audio playing in background" toast shows only the first time this instance starts the
     * service.
     */
    private Boolean showBackgroundHint = true;

    /**
     * Registered while the field is initialised, so it exists before the fragment is created, as
     * the Activity Result API requires.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            result -> handlePermissionResult(result));

    private ActivityResultLauncher<Intent> textSizeLauncher;

    Menu optionsMenu;
    /**
     * Static, so it points at the background item of the latest menu built by any instance;
     * onClick resets its icon and title.
     */
    static MenuItem backgroundMenuItem;

    /**
     * backgroundColors has 11 entries, and so does backgroundImageIds. "pos" must therefore parse
     * to 0 through 10.
     */
    public int[] backgroundColors = {R.color.colorAyat_1, R.color.colorAyat_2, R.color.colorAyat_3, R.color.colorAyat_4, R.color.colorAyat_5, R.color.colorAyat_6, R.color.colorAyat_7, R.color.colorAyat_8, R.color.colorAyat_9, R.color.colorAyat_10,R.color.colorAyat_11 };

    public int[] backgroundImageIds = {R.drawable.ayah1, R.drawable.ayah2, R.drawable.ayah3, R.drawable.ayah4, R.drawable.ayah5, R.drawable.ayah6, R.drawable.ayah7, R.drawable.ayah8, R.drawable.ayah9, R.drawable.ayah10,R.drawable.ayah11};


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The views must be found before anything below uses them.
        View root = inflater.inflate(R.layout.fragment_quran_audio, container, false);

        playButton = root.findViewById(R.id.playButton1);
        quranText = root.findViewById(R.id.quran_text);

        arabicTranslation = root.findViewById(R.id.arabic_Translation);
        urduTranslation = root.findViewById(R.id.urdu_translation);
        englishTranslation = root.findViewById(R.id.english_translation);

        verseNumberText = root.findViewById(R.id.verseNumberText);

        cardView = root.findViewById(R.id.card_view);
        backgroundImage = root.findViewById(R.id.backgroundImage);
        firstRow = root.findViewById(R.id.backgroundView);
        secondRow = root.findViewById(R.id.backgroundView1);
        thirdRow = root.findViewById(R.id.background3);

         // Runs before the texts are set so the translations start at the saved sizes.
         applyTextSizes();

        playButton.setOnClickListener(this);

        String[] items = getResources().getStringArray(R.array.quran_sipara30);
        String[] itemsArabicTranslation = getResources().getStringArray(R.array.arabic_Translation);
        String[] itemsEnglishTranslation = getResources().getStringArray(R.array.english_Translation);
        String[] itemsUrduTranslation = getResources().getStringArray(R.array.urdu_Translation);

        progressBar = root.findViewById(R.id.seekBar);
        progressBar.setOnSeekBarChangeListener(this);
        // Stays disabled until play starts; onClick enables it and sets its maximum.
        progressBar.setEnabled(false);

        Bundle bundle = getArguments();
        // The arguments bundle must exist and hold "pos" as a decimal string; otherwise the parse
        // below throws. For example, "3" gives verseIndex 3 and shows the fourth verse.
        position = bundle.getString("pos");


        // Releases any player left from an earlier view of this same instance, so at most one
        // player is held.
        stopPlayback();
        verseIndex = Integer.parseInt(position);
        // MediaPlayer.create returns null when it fails; onClick then tries again.
        mediaPlayer = MediaPlayer.create(getActivity(), AudioFiles.ids[verseIndex]);

        Typeface quranFont = Fonts.get("fonts/Saleem_QuranFont_shipped.ttf", getActivity());

        quranText.setTypeface(quranFont);
        quranText.setText(items[verseIndex]);

        // background color
        cardView.setBackgroundResource(backgroundColors[verseIndex]);

        // Glide decodes the drawable as a bitmap away from the main thread and sets it only once
        // ready; onLoadCleared leaves the current image in place.
        Glide.with(root.getContext()).asBitmap().load (backgroundImageIds[verseIndex]).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                backgroundImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        firstRow.setBackgroundResource(backgroundColors[verseIndex]);
        secondRow.setBackgroundResource(backgroundColors[verseIndex]);

        // Shown one-based: index 0 displays "1".
        verseNumberText.setText(""+(verseIndex+1));

        // Indexes 6 and above hide the number; for example, "pos" "6" shows no verse number.
        if(verseIndex > 5) {
            verseNumberText.setVisibility(View.GONE);
        }

        //arabic translation
        arabicTranslation.setTypeface(quranFont);
        arabicTranslation.setText(itemsArabicTranslation[verseIndex]);

        //urdu translation
        Typeface urduFont = Fonts.get("fonts/NotoNastaliqUrdu-Regular.ttf", getActivity());
        urduTranslation.setTypeface(urduFont);
        urduTranslation.setText(itemsUrduTranslation[verseIndex]);

        //english translation
        Typeface englishFont = Fonts.get("fonts/DroidSerif-Italic.ttf", getActivity());
        englishTranslation.setTypeface(englishFont);
        englishTranslation.setText(itemsEnglishTranslation[verseIndex]);

        // Focus is requested when the view is built, before play is pressed; onAudioFocusChange
        // handles later changes.
        requestAudioFocus();

        // The result of TextSizeActivity comes back through onTextSettingsResult.
        textSizeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onTextSettingsResult(result));
        return root;
    }

    private void onTextSettingsResult(ActivityResult result) {
        // Only RESULT_OK re-reads the stored sizes; any other result leaves the text as it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            applyTextSizes();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //for Backgrounds audio
        inflater.inflate(R.menu.menu, menu);
        optionsMenu = menu;
        // backgroundMenuItem and getItem(0) are both used for the background entry, so that entry
        // must stay first in R.menu.menu.
        backgroundMenuItem = menu.findItem(R.id.background_audio);

        // Makes the menu match the service when the view is rebuilt while background audio is
        // playing.
        if (isServiceRunning()) {
            menu.getItem(0).setIcon(R.drawable.stop_detail);
            menu.getItem(0).setTitle("Stop");
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; anything else goes to super.
        switch (item.getItemId()){
            case R.id.background_audio:
                // Without POST_NOTIFICATIONS the toggle does not run here. The request is
                // launched, and handlePermissionResult toggles only if access is granted.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {

                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    Toast.makeText(getActivity(), "needs permission to play audio in background", Toast.LENGTH_SHORT).show();
                } else {
                    toggleBackgroundPlayback();
                }
                return true;
            case R.id.repetition_audio:
                showRepetitionDialog();
                return true;
            case R.id.action_share:
                // The order of these entries sets the which values 0 to 3 used in the click
                // handler below.
                ArrayList dataList = new ArrayList<>();
                dataList.add("Arabic");
                dataList.add("Urdu");
                dataList.add("English");
                dataList.add("All Translations");

                CharSequence[] charSequenceItems = (CharSequence[]) dataList.toArray(new CharSequence[dataList.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose Translations To Share");
                builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        String verseText = quranText.getText().toString();
                        String arabicText = arabicTranslation.getText().toString();
                        String urduText = urduTranslation.getText().toString();
                        String englishText = englishTranslation.getText().toString();

                        // The two if chains test separate values, so each tap shares exactly once.
                        // For example, which 2 fails the first chain and shares the verse plus the
                        // English text.
                        if(which == 0) {
                            String sharedText = verseText + "\n\n" + arabicText;
                            shareText(sharedText);
                        }
                        else if(which == 1) {
                            String sharedText = verseText + "\n\n" + urduText;
                            shareText(sharedText);
                        }

                        if(which == 2) {
                            String sharedText = verseText + "\n\n" + englishText;
                            shareText(sharedText);
                        }
                        else if(which == 3) {
                            // The verse and all three translations, separated by blank lines.
                            String sharedText = verseText + "\n\n" + arabicText + "\n\n" + urduText + "\n\n" + englishText;
                            shareText(sharedText);
                        }
                    }
                });
                builder.setCancelable(true);
                builder.setNegativeButton(getActivity().getString(R.string.cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            case R.id.text_size:
                // The launched activity's result goes to onTextSettingsResult through
                // textSizeLauncher.
                Intent intent = new Intent(getActivity(), TextSizeActivity.class);
                textSizeLauncher.launch(intent);

                return true;

            }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Index 0 is "Add Repetition" and index 1 is "Remove Repetition". OK stores the index, and
     * Cancel or a tap outside the dialog stores nothing.
     */
    public void showRepetitionDialog() {
        // A one-element array lets the anonymous listener write the choice. It holds the saved
        // choice until an item is tapped.
        int[] selectedItemIndex = {getRepetitionSetting("RPAudio")}; // Variable to store the selected item index

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence[] repetitionOptions = {"Add Repetition", "Remove Repetition"};
        builder.setTitle("Select Audio Repetition");

        // Reads the same key again to preselect the saved option when the dialog opens.
        int repetition = getRepetitionSetting("RPAudio");

        builder.setSingleChoiceItems(repetitionOptions, repetition,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog,int which){
                selectedItemIndex[0] = which;
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Save the selected repetition count to SharedPreferences
                saveRepetitionSetting(selectedItemIndex[0]);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User canceled the dialog
            }
        });

        Dialog myDialog = builder.create();
        // Skipped while the activity is finishing, because a dialog cannot be shown on a window
        // that is going away.
        if (!getActivity().isFinishing())
            myDialog.show();
    }

    private int getRepetitionSetting(String key) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("RadioBtnPositionRP", Context.MODE_PRIVATE);
        // Defaults to 0, so "Add Repetition" is preselected before any choice has been saved.
        return sharedPreferences.getInt(key, 0);
    }

    private void saveRepetitionSetting(int repetitionCount) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("RadioBtnPositionRP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() wipes the whole "RadioBtnPositionRP" file, so only RPAudio is left. commit
        // writes it synchronously.
        editor.clear();
        editor.putInt("RPAudio", repetitionCount);

        editor.commit();
    }


    @Override
    public void onClick(View v){
        int id = v.getId();
        // Stops the background service first so the service and the local player never sound
        // together. After stopPlayback or a failed create, the player is built again, so it
        // restarts from the beginning.
        if (id == R.id.playButton1){
            if (isServiceRunning()){     // If service is running
                Intent intent = new Intent(getActivity(), NotificationService.class);
                getActivity().stopService(intent);
                backgroundMenuItem.setIcon(R.drawable.ic_play_all);
                backgroundMenuItem.setTitle("PlayAll");
            }
            if (mediaPlayer == null){
                mediaPlayer = MediaPlayer.create(getActivity(), AudioFiles.ids[verseIndex]);
                progressBar.setEnabled(true);
            }
            if (mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                isBackgroundPlaying = false;
                playButton.setBackgroundResource(R.drawable.playbutton_detail);
            }
            else {
                mediaPlayer.start();
                isBackgroundPlaying = true;
                progressBar.setEnabled(true);
                // The maximum is the duration in milliseconds, the same unit run() writes and
                // seekTo reads.
                progressBar.setMax(mediaPlayer.getDuration());
                // Each start launches a new polling thread; the thread ends when the track ends or
                // the player is gone.
                new Thread(this).start();
                playButton.setBackgroundResource(R.drawable.pause_detail);
            }

            // Set again on every click, because a newly created player has no listener.
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
        }
    }

    @Override
    public void onPause(){
        // Pauses without releasing, so the next play resumes from the same position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.drawable.playbutton_detail);
            Log.e("ContentValues", "onPause");
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the player and gives back the audio focus taken in onCreateView.
        stopPlayback();
        ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        // The duration is read once. The loop polls about every millisecond until the position
        // reaches it. Once stopPlayback nulls the field, the next read throws, and the catch ends
        // the thread.
        int mediaCurrentLocation = mediaPlayer.getCurrentPosition();
        int mediaTotalTime = mediaPlayer.getDuration();
        while (mediaPlayer != null && mediaCurrentLocation < mediaTotalTime){
            try {
                Thread.sleep(1);
                mediaCurrentLocation = mediaPlayer.getCurrentPosition();
            } catch (Exception e){
                return;
            }
            progressBar.setProgress(mediaCurrentLocation);
        }
    }


    private void requestAudioFocus(){
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus for music playback; changes arrive in onAudioFocusChange.
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a transient loss is handled, and it pauses local play. Other changes, including
        // regaining focus, leave playback as it is.
        switch (focusChange){
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.e("ContentValues", "4 = AUDIOFOCUS_LOSS_TRANSIENT" );
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    playButton.setBackgroundResource(R.drawable.playbutton_detail);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek the player. Updates written by run() arrive with fromUser
        // false and do nothing. Any exception disables the bar and resets it to 0.
        try {
            if (!mediaPlayer.isPlaying() && mediaPlayer == null){
                if (mediaPlayer == null){
                    Toast.makeText(getActivity(), "Media is not running", Toast.LENGTH_SHORT).show();
                    seekBar.setProgress(0);
                }
            }
            else if (fromUser){
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            Log.e("seek bar", ""+e);
            seekBar.setEnabled(false);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onAttach(Context context) {
        // Called before super so the options menu callbacks reach this fragment.
        setHasOptionsMenu(true);
        super.onAttach(context);

    }
    private void shareText(String value) {
        // Sends plain text through the system chooser, titled with R.string.action_share.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ""+value);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.action_share)));
    }

    //Check if the service is running in background
    private boolean isServiceRunning() {
        // Finds NotificationService among the running services by its fully qualified class name.
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void handlePermissionResult(Boolean result) {
        // Checks again that the permission is granted and that the fragment is still attached,
        // because the callback can arrive after a detach.
        if (result && getActivity() != null && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            toggleBackgroundPlayback();
        }
    }

    private void onPlaybackCompleted(MediaPlayer player) {
        // Releases the player at the end of the track, so the next press builds a fresh one and
        // the bar goes back to 0.
        stopPlayback();
        playButton.setBackgroundResource(R.drawable.playbutton_detail);
        progressBar.setProgress(0);
    }

    private void toggleBackgroundPlayback() {
        // Local play is paused first so the service does not play over it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.drawable.playbutton_detail);
        }

        if (isServiceRunning()) {
            Intent intent = new Intent(getActivity(), NotificationService.class);
            getActivity().stopService(intent);
            // Item 0 switches between "PlayAll" and "Stop", matching the state of the service.
            optionsMenu.getItem(0).setIcon(R.drawable.ic_play_all);
            optionsMenu.getItem(0).setTitle("PlayAll");
            isBackgroundPlaying = false;
        } else {
            Intent intent = new Intent(getActivity(), NotificationService.class);
            // The service is started with this action string.
            intent.setAction("com.welrevan.quran.action.startforeground");
            getActivity().startService(intent);
            optionsMenu.getItem(0).setIcon(R.drawable.stop_detail);
            optionsMenu.getItem(0).setTitle("Stop");
            isBackgroundPlaying = true;

            if (showBackgroundHint) {
                showBackgroundHint = false;
                Toast.makeText(requireActivity(), "audio playing in background", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void stopPlayback() {
        // The null check makes repeated calls do nothing. stop, then release, then null, so no
        // released player is used again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isBackgroundPlaying = false;
            Log.i("test", "playing");
        }
    }

    private void applyTextSizes() {
        // Every size is applied in sp, read from its own preferences file under the key "size".
        if (arabicTranslation != null) {
            // The null checks matter because this also runs from the text-size result callback.
            arabicTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, getArabicTextSize("size"));
        }
        if (urduTranslation != null) {
            urduTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUrduTextSize("size"));
        }
        if (englishTranslation != null) {
            englishTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, getEnglishTextSize("size"));
        }
    }

    /**
     * Reads the "size" key from the private "ArabicTextSize" file. TextSizes.defaultArabicSize is
     * used until a value is saved.
     */
    private int getArabicTextSize(String key) {
        int value = TextSizes.defaultArabicSize;
        Context context = requireContext();
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences("ArabicTextSize", Context.MODE_PRIVATE);
            value = sharedPref.getInt(key, TextSizes.defaultArabicSize);
        }
        return value;
    }

    private int getUrduTextSize(String key) {
        // Reads "size" from the private "UrduTextSize" file, falling back to
        // TextSizes.defaultUrduSize until a value is saved.
        int value = TextSizes.defaultUrduSize;

        Context context = requireContext();
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences("UrduTextSize", Context.MODE_PRIVATE);
            value = sharedPref.getInt(key, TextSizes.defaultUrduSize);
        }
        return value;
    }

    private int getEnglishTextSize(String key) {
        // Reads "size" from the private "EnglishTextSize" file, falling back to
        // TextSizes.defaultEnglishSize until a value is saved.
        int value = TextSizes.defaultEnglishSize;

        Context context = requireContext();
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences("EnglishTextSize", Context.MODE_PRIVATE);
            value = sharedPref.getInt(key, TextSizes.defaultEnglishSize);
        }
        return value;
    }

}
