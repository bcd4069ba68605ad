/*
 * Holds static helpers only. dimen and color return null for missing or unparseable input, and the
 * fallback and zero variants put a number in its place. The array helpers keep positions, so index
 * i of the result always comes from index i of the input.
 */
package com.meizu.flyme.activeview.json;

import android.content.Context;
import android.graphics.Color;

/**
 * Turns the description's values into numbers: a length is a number in design pixels, or a
 * number with "dp" (converted by the screen density) or "px"; a colour is "#RRGGBB" or
 * "#AARRGGBB".
 */
final class Values {

    private Values() {
    }

    static Float dimen(Context context, String value) {
        if (value == null) {
            return null;
        }
        // Trimmed so that surrounding spaces do not break suffix checks or parsing.
        String v = value.trim();
        try {
            if (v.endsWith("dp")) {
                // Example: "12dp" at density 2 gives 24, and "12 dp" works too because of the
                // inner trim.
                return Float.parseFloat(v.substring(0, v.length() - 2).trim())
                        * context.getResources().getDisplayMetrics().density;
            }
            if (v.endsWith("px")) {
                // A "px" value and a bare number are treated the same: "12px" and "12" both give
                // 12.
                v = v.substring(0, v.length() - 2).trim();
            }
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            // An unparseable length gives null rather than throwing.
            return null;
        }
    }

    static float dimen(Context context, String value, float fallback) {
        Float f = dimen(context, value);
        return f == null ? fallback : f;
    }

    static Float[] dimens(Context context, String[] values) {
        if (values == null) {
            return null;
        }
        // Same length as the input, with null wherever an entry is missing or cannot be parsed.
        Float[] result = new Float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = dimen(context, values[i]);
        }
        return result;
    }

    static float[] dimensOrZero(Context context, String[] values, int size) {
        float[] result = new float[size];
        // Stops at the shorter of size and the array, ignoring extra entries and leaving missing
        // ones 0: {"5", "x"} with size 3 gives {5, 0, 0}.
        for (int i = 0; values != null && i < size && i < values.length; i++) {
            result[i] = dimen(context, values[i], 0f);
        }
        return result;
    }

    static Integer color(String value) {
        // An empty string is turned away before Color.parseColor.
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for an unknown colour; that is
            // caught and turned into null.
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The array with at least size entries, missing ones null. */
    static Float[] sized(Float[] values, int size) {
        Float[] result = new Float[size];
        // Longer arrays are cut as well: {1, 2, 3} with size 2 gives {1, 2}.
        for (int i = 0; values != null && i < size && i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }
}
