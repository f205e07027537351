/*
 * Shows one verse page per audio clip in a swipeable pager. The page count comes from the clip
 * table, and getItem builds each page from its position alone.
 */
package com.welrevan.quran;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import helpers.AudioFiles;

/**
 * The verses, one a page. Each page is a QuranAudioFragment whose "pos" argument is the verse's
 * index as a decimal string; only the page on screen is resumed.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verses);
        ViewPager pager = findViewById(R.id.pager);
        // A state-saving adapter drops fragments of far pages and restores them from saved state,
        // so getItem may run again for a page already shown.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // With eleven clips there are eleven pages, positions 0 to 10.
                return AudioFiles.ids.length;
            }

            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                // Stored as a string, so page 0 gets "0", and readers must compare or parse
                // strings.
                arguments.putString("pos", String.valueOf(position));
                Fragment fragment = new QuranAudioFragment();
                fragment.setArguments(arguments);
                return fragment;
            }
        });
    }
}
