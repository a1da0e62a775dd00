/*
 * Holds static helpers for small steps that repeat elsewhere. They append formatted or resource
 * text to a StringBuilder, set TextView text from resource ids, read a double stored in
 * SharedPreferences, and style bar chart data sets. The class keeps no state, and each method
 * works only on its arguments. It is abstract and never instantiated, so its methods are called by
 * class name.
 */
package com.renreto.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public abstract class TextFormatter {

    /**
     * Codes 1 to 6 map to names. Any other code, 0 included, returns the four-letter text "null",
     * not a null reference.
     */
    public static String connectivityName(int state) {
        switch (state) {
            case 2: return "CONNECTED";
            case 3: return "UNMETERED";
            case 4: return "NOT_ROAMING";
            case 1: return "NOT_REQUIRED";
            case 5: return "METERED";
            case 6: return "TEMPORARILY_UNMETERED";
            default: return "null";
        }
    }

    public static void appendValues(StringBuilder b, String s1, int a, String s2, int c) {
        b.append(s1).append(a).append(s2).append(c);
    }

    public static void appendResourceSetText(Resources r, int id, StringBuilder sb, TextView t) {
        sb.append(r.getString(id));
        t.setText(sb.toString());
    }

    /**
     * This and the three methods below append the same way and differ only in the object whose
     * Resources they return. String.format without a locale uses the default locale, so decimal
     * separators follow the device settings.
     */
    public static Resources appendFormatChartResources(String fmt, Object[] args, StringBuilder sb, String suffix, androidx.fragment.app.Fragment self) {
        sb.append(String.format(fmt, args)).append(suffix);
        return self.getResources();
    }

    public static Resources appendFormatGraphsResources(String fmt, Object[] args, StringBuilder sb, String suffix, Context self) {
        sb.append(String.format(fmt, args)).append(suffix);
        return self.getResources();
    }

    public static Resources appendFormatChallengesResources(String fmt, Object[] args, StringBuilder sb, String suffix, Context self) {
        sb.append(String.format(fmt, args)).append(suffix);
        return self.getResources();
    }

    public static Resources appendFormatCompareResources(String fmt, Object[] args, StringBuilder sb, String suffix, Context self) {
        sb.append(String.format(fmt, args)).append(suffix);
        return self.getResources();
    }

    /**
     * The result is the whole builder content, including anything sb held before, then resId1's
     * text, the suffix and resId2's text.
     */
    public static String appendTwoResourceStrings(Context self, int resId1, StringBuilder sb, String suffix, int resId2) {
        sb.append(self.getResources().getString(resId1));
        sb.append(suffix);
        sb.append(self.getResources().getString(resId2));
        return sb.toString();
    }

    public static String appendWorkoutStringRes(StringBuilder sb, String prefix, Context w, int resId, String suffix) {
        sb.append(prefix).append(w.getResources().getString(resId)).append(suffix);
        return sb.toString();
    }

    public static void setWorkoutText(Context w, int resId, TextView tv) {
        tv.setText(w.getResources().getString(resId));
    }

    public static void appendWorkoutResources(Context w, int resId1, StringBuilder sb, String suffix, int resId2) {
        sb.append(w.getResources().getString(resId1));
        sb.append(suffix);
        sb.append(w.getResources().getString(resId2));
    }

    /**
     * The double is stored as raw long bits. The default goes through doubleToLongBits too, so a
     * missing key gives back exactly defVal. A value saved under this key with another type makes
     * getLong throw a ClassCastException.
     */
    public static double getDoublePref(double defVal, SharedPreferences prefs, String key) {
        return Double.longBitsToDouble(
            prefs.getLong(key, Double.doubleToLongBits(defVal))
        );
    }

    public static void appendFormatted(String fmt, Object[] args, StringBuilder sb, String suffix) {
        sb.append(String.format(fmt, args));
        sb.append(suffix);
    }

    /**
     * For example, "abc" with 2 and 5 gives 3 + 2 + 5 = 10.
     */
    public static int lengthSum(String s, int a, int b) {
        return s.length() + a + b;
    }

    public static void putBooleanApply(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void setFragmentText(androidx.fragment.app.Fragment frag, int resId, TextView tv) {
        tv.setText(frag.getResources().getString(resId));
    }

    /**
     * a is unboxed, so a null a throws a NullPointerException. For example, 2.0, 3 and 1 give 7.0.
     */
    public static double multiplyAdd(Double a, double b, double c) {
        return a * b + c;
    }

    /**
     * The TextView gets the builder's full content, so text already in sb stays in front of n and
     * the suffix.
     */
    public static void appendAndSetText(StringBuilder sb, int n, String suffix, TextView tv) {
        sb.append(n).append(suffix);
        tv.setText(sb.toString());
    }

    // Fails with a NullPointerException on a null element, otherwise hands back a ClassCastException
    public static ClassCastException iteratorCastException(Iterator it) {
        Object o = it.next();
        o.getClass();
        return new ClassCastException();
    }

    public static String appendResourceString(Resources r, int id, StringBuilder sb) {
        sb.append(r.getString(id));
        return sb.toString();
    }

    public static void applyMapColor(Context self, int colorId, MapMarker marker1, PathPaintFactory map, MapMarker marker2) {
        Resources resources = self.getResources();
        marker1.color = resources.getColor(colorId, null);
        map.addPoint(marker2);
    }

    /**
     * The formatted text must be something Float.valueOf accepts, so the locale has to write '.'
     * as the decimal point. For example, Locale.US, "%.2f" and 3.14159 give "3.14", which becomes
     * 3.14f.
     */
    public static float formatFloat(Locale locale, String fmt, Object[] args) {
        return Float.valueOf(String.format(locale, fmt, args));
    }

    /**
     * Returns the builder instead of a String, so callers can keep appending.
     */
    public static StringBuilder newBuilderThree(String s2, String s3, String s4) {
        return new StringBuilder(s2).append(s3).append(s4);
    }

    public static String formatAppendThree(String fmt, Object[] args1, StringBuilder sb, String middle, String suffix) {
        sb.append(String.format(fmt, args1));
        sb.append(middle).append(suffix);
        return sb.toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static void setTextFromResource(Context context, int resId, TextView textView) {
        textView.setText(context.getResources().getString(resId));
    }

    public static void setTrainingText(int resId, TextView textView, Context activity) {
        textView.setText(activity.getResources().getString(resId));
    }

    /**
     * color1 and color2 are color resource ids, resolved through Context.getColor.
     */
    public static void styleBarDataSet(BarDataSet set, float textSize, Context self, int color1, int color2) {
        set.setValueTextSize(textSize);
        set.setColor(self.getColor(color1));
        set.setValueTextColor(self.getColor(color2));
    }

    /**
     * The returned list is new and empty and has no link to set. Only the spacing is applied to
     * set.
     */
    public static ArrayList barSpacingList(BarDataSet set, float spacing) {
        set.setBarSpacePercent(spacing);
        return new ArrayList();
    }

    public static void appendGraphsResources(Context self, int resId1, StringBuilder sb, String suffix, int resId2) {
        sb.append(self.getResources().getString(resId1));
        sb.append(suffix);
        sb.append(self.getResources().getString(resId2));
    }
}
