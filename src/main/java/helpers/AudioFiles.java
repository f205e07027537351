/*
 * Holds the raw resource ids of the eleven clips, in verse order, so array index i is verse i+1.
 */
package helpers;

import com.welrevan.quran.R;

/**
 * The verses' audio clips, indexed like the verse arrays in res/values/arrays.xml.
 */
public final class AudioFiles {

    public static final int[] ids = {R.raw.verse1, R.raw.verse2, R.raw.verse3, R.raw.verse4, R.raw.verse5, R.raw.verse6, R.raw.verse7, R.raw.verse8, R.raw.verse9, R.raw.verse10, R.raw.verse11};

    private AudioFiles() {
    }
}
