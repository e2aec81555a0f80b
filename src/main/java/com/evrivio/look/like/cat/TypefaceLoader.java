/*
 * Fills a static seven-slot cache lazily: the first call for an index makes the face and every
 * later call returns the stored one. GenerateDialogsTest relies on this when it compares a
 * bubble's face with assertSame.
 */
package com.evrivio.look.like.cat;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the typeface for an index of R.array.listTypefaceName. Index 0 is the default face.
 * Each face is made once and kept, so the same index always gives the same instance.
 */
public class TypefaceLoader {

    /**
     * One slot per index 0 to 6; any other index throws ArrayIndexOutOfBoundsException at the null
     * check, before the switch. The cache is shared by all contexts.
     */
    private static final Typeface[] faces = new Typeface[7];

    /**
     * The text is the one to be shown; every face here is used for any text.
     */
    public static Typeface loadTypeface(Context context, int index, String text) {
        // Only an empty slot is filled, so the asset font is read once per process and not on
        // every call.
        if (faces[index] == null) {
            switch (index) {
                case 0:
                    faces[index] = Typeface.DEFAULT;
                    break;
                case 1:
                    faces[index] = Typeface.SERIF;
                    break;
                case 2:
                    faces[index] = Typeface.SANS_SERIF;
                    break;
                case 3:
                    faces[index] = Typeface.MONOSPACE;
                    break;
                case 4:
                    faces[index] = Typeface.DEFAULT_BOLD;
                    break;
                case 5:
                    // Index 5 is the only face derived from another with a style, italic over
                    // SERIF.
                    faces[index] = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
                    break;
                case 6:
                    // A missing asset file makes createFromAsset throw a RuntimeException.
                    faces[index] = Typeface.createFromAsset(context.getAssets(), "fonts/Foo_382.ttf");
                    break;
            }
        }
        return faces[index];
    }
}
