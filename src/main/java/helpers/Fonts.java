/*
 * Builds a Typeface from a font file in the app's assets, given its path relative to the assets
 * folder.
 */
package helpers;

import android.content.Context;
import android.graphics.Typeface;

public final class Fonts {

    private Fonts() {
    }

    /**
     * The Typeface of a font file under assets, such as "fonts/DroidSerif-Italic.ttf".
     */
    public static Typeface get(String assetPath, Context context) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}
