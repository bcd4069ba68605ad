/*
 * Checks how SystemPropertiesUtils.getFlymeMajorVersion reads Build.DISPLAY. majorVersionOf
 * overwrites the static field through reflection before each call, and restoreDisplay puts back
 * the value captured when the test instance was made.
 */
package com.meizu.feedback.utils;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesUtilsTest {
    /**
     * Captured at construction, before any test overwrites it, so restoreDisplay can put it back.
     */
    private final String display = Build.DISPLAY;

    @After
    public void restoreDisplay() {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
    }

    private int majorVersionOf(String buildDisplay) {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", buildDisplay);
        return SystemPropertiesUtils.getFlymeMajorVersion();
    }

    @Test
    public void majorVersionIsReadFromTheBuildDisplayWithOrWithoutOs() {
        // The digits before the first dot are the major version, with or without "OS" between
        // "Flyme" and the number.
        assertEquals(8, majorVersionOf("Flyme 8.1.2 A"));
        assertEquals(9, majorVersionOf("Flyme OS 9.2"));
    }

    @Test
    public void displaysWithoutAMinorVersionOrOfAnotherSystemGiveZero() {
        // Each case returns 0: no dot after the number, a different system name, letters in place
        // of digits, or an empty string.
        assertEquals(0, majorVersionOf("Flyme 8"));
        assertEquals(0, majorVersionOf("Android 14.0"));
        assertEquals(0, majorVersionOf("Flyme x.y"));
        assertEquals(0, majorVersionOf(""));
    }
}
