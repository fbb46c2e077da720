/*
 * Keeps one Typeface per asset file name in a process-wide map. The first call for a name reads
 * the font from the assets, and later calls return that same object without touching the context.
 */
package app.lyrics;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Typefaces of the fonts in the assets, each made once per file name. */
public final class FontLoader {
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private FontLoader() {
    }

    public static Typeface load(Context context, String fileName) {
        Typeface typeface = typefaces.get(fileName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fileName);
            typefaces.put(fileName, typeface);
        }
        return typeface;
    }
}
