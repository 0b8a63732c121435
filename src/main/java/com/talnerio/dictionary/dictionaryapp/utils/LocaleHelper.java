package com.talnerio.dictionary.dictionaryapp.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import com.talnerio.dictionary.dictionaryapp.model.UtilityClass;

import java.util.Locale;

/**
 * Helper class that provide same util methods shared related to locale
 */
public class LocaleHelper {


    /**
     * Apply last saved locale
     */
    public static void applySavedLanguage(Context context){
        // Until a language is saved, the device's language stays.
        String language = loadSavedLanguage(context);
        if (language.equals(""))
            return;
        // applyLocale below also calls applyLocaleConfig, so on every API level both update paths
        // run with the same saved language.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            applyLocaleConfig( context, language );
        }
        applyLocale(context, language);
    }

    /**
     * Set language
     * @param language for this for example en ,fr,ar,es
     */
    public static void setLanguage(Context context , String language) {

        // Save language
        saveLanguage(context, language);

        // Apply Saved language
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // The language is saved before it is applied, so applySavedLanguage restores this
            // choice on later starts.
            applyLocaleConfig( context, language );
        }

        applyLocale(context, language);



    }

    /**
     * Load application last used language / locale
     */
    private static String loadSavedLanguage(Context context) {
        // Returns "" when no language has been saved yet. The key "lang" must match the one used
        // in saveLanguage.
        return context.getSharedPreferences(UtilityClass.pefName, Context.MODE_PRIVATE).getString("lang", "");
    }

    /**
     * Changes the locale through the resources configuration, then applies it to the configuration context as well
     */
    private static void applyLocale(Context context,String language){

        Locale locale = new Locale(language);
        // setDefault changes the process-wide default locale, which also affects later formatting
        // that uses the default locale, such as dates and numbers.
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        applyLocaleConfig( context, language );

    }

    private static void saveLanguage(Context context , String language) {
        SharedPreferences p = context.getSharedPreferences(UtilityClass.pefName, Context.MODE_PRIVATE);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so loadSavedLanguage sees the new value immediately.
        p.edit().putString("lang", language).apply();
    }

    /**
     *  Sets the locale on the current configuration and creates a configuration context from it
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static void  applyLocaleConfig(Context context, String language){
        Locale locale = new Locale( language );
        Locale.setDefault( locale );
        Configuration config = context.getResources().getConfiguration();
        config.setLocale( locale );

        context.createConfigurationContext( config );

    }
}
