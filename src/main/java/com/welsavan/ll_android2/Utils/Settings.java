/*
 * Stores four user settings, two booleans and two ints, in the app's default shared preferences;
 * each setter writes one key and commits at once, and each getter reads that key with a fixed
 * fallback.
 */
package com.welsavan.ll_android2.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

    public static void setPhoneticsSetting(Context context, boolean show) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("phonetics", show);
        // commit() writes synchronously on the calling thread before returning, so a getter called
        // right after sees the new value; its success flag is ignored.
        prefs.commit();
    }

    public static boolean getPhoneticsSetting(Context context) {
        // Yields false until the setter has stored a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("phonetics", false);
    }

    public static void setShowExampleSentenceSetting(Context context, boolean show) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("show_examples", show);
        prefs.commit();
    }

    public static boolean getShowExampleSentenceSetting(Context context) {
        // Same false fallback as phonetics.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_examples", false);
    }

    public static void setSubscriptionIndex(Context context, int value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putInt("subscription_index", value);
        prefs.commit();
    }

    public static int getSubscriptionIndex(Context context) {
        // Yields 0 when no index has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("subscription_index", 0);
    }

    public static void setLastLessonTouched(Context context, int value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putInt("last_lesson_touched", value);
        prefs.commit();
    }

    public static int getLastLessonTouched(Context context) {
        // Also 0 when nothing is stored, so an unset value looks the same as a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("last_lesson_touched", 0);
    }

}
