/*
 * Holds one default text size per language as compile-time constants, Arabic largest and English
 * smallest.
 */
package helpers;

/**
 * Text sizes in sp, used until TextSizeActivity has saved others.
 */
public final class TextSizes {

    public static final int defaultArabicSize = 24;
    public static final int defaultUrduSize = 22;
    public static final int defaultEnglishSize = 18;

    private TextSizes() {
    }
}
