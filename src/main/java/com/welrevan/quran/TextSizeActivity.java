/*
 * Lets the user pick three text sizes on seek bars, which start from saved preferences or from the
 * defaults. The sizes are stored only when Save is pressed; leaving with Back writes nothing and
 * leaves the result cancelled.
 */
package com.welrevan.quran;

import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import helpers.TextSizes;

/**
 * Sets the verse screen's Arabic, Urdu and English text sizes, in sp. Save writes each to the
 * "size" key of its own preference file, where QuranAudioFragment reads it, and returns RESULT_OK.
 */
public class TextSizeActivity extends AppCompatActivity {

    /**
     * Index i here, in defaultSizes and in the seek bar array always means the same language, so
     * all three must keep one order.
     */
    private final String[] preferenceFiles = {"ArabicTextSize", "UrduTextSize", "EnglishTextSize"};
    private final int[] defaultSizes = {TextSizes.defaultArabicSize, TextSizes.defaultUrduSize, TextSizes.defaultEnglishSize};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_size);
        SeekBar[] sizeBars = {findViewById(R.id.arabic_size), findViewById(R.id.urdu_size), findViewById(R.id.english_size)};
        for (int i = 0; i < sizeBars.length; i++) {
            // With nothing saved, a bar starts at its default, for example 24 for Arabic.
            sizeBars[i].setProgress(getSharedPreferences(preferenceFiles[i], MODE_PRIVATE).getInt("size", defaultSizes[i]));
        }
        findViewById(R.id.save).setOnClickListener(view -> {
            for (int i = 0; i < sizeBars.length; i++) {
                // apply() writes to disk in the background, but the in-memory preferences hold the
                // new value at once, so a reader after RESULT_OK sees it.
                getSharedPreferences(preferenceFiles[i], MODE_PRIVATE).edit().putInt("size", sizeBars[i].getProgress()).apply();
            }
            setResult(RESULT_OK);
            finish();
        });
    }
}
