/*
 * Loads a font from the app's assets and installs it by reflection into one of Typeface's static
 * fields, keeping the loaded font in currentFont.
 */
package com.talnerio.dictionary.dictionaryapp.model;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public  class TypefaceUtils {

    public static Typeface arFont;
    public static Typeface enFont;
    public static Typeface currentFont;

    /**
     * defaultFontNameToOverride must name a static field of Typeface; set(null, ...) only works
     * because that field is static. Any failure is caught and logged only in debug mode, leaving
     * the default font unchanged.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            // currentFont is assigned before the field lookup. If the asset loads but the field
            // name is unknown, currentFont still holds the new font even though no default was
            // replaced.
            final Typeface customFontTypeface = currentFont =  Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
            if (UtilityClass.debug)
                Log.d("overide custom font", "");
        } catch (Exception e) {
            if (UtilityClass.debug)
                Log.d("Can not custom font:", customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
        }
    }

}
