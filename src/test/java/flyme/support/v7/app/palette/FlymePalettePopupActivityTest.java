/*
 * Opens the palette popup through an explicit intent carrying a pick_color extra, under
 * Robolectric with native graphics. It then checks what the colour picker draws and what the
 * shared ColorChangeNotifier singleton hears. The first test registers its own listener on that
 * singleton before the popup starts, so it records every colour announced during setup. The second
 * test opens and fully tears down two popups, then opens a third. It reads the notifier's private
 * listener list by reflection to check that no view from a closed popup is still registered.
 */
package flyme.support.v7.app.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.resources.Ids;

/**
 * The palette popup opened by its intent (the README's example) with a pick_color: the picker's
 * disc is drawn in that colour, and the colours it announces to the palette's sliders are that
 * colour only. The popup returns nothing to its opener (no result, and the picker's callback has
 * no members).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FlymePalettePopupActivityTest {
    @Test
    public void showsThePickColor() {
        List<Integer> announced = new ArrayList<>();
        // The listener is added before the activity is built so that announcements made during
        // setup are captured; only onColorChanged records anything.
        ColorChangeNotifier.getInstance().addListener(new ColorAdjustListener() {
            public void onValueChanged(float value) {
            }

            public void onColorChanged(int color) {
                announced.add(color);
            }

            public void onSaturationChanged(float saturation) {
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        int seed = Color.parseColor("#1e905a");
        Intent intent = new Intent().setClassName("com.meizu.feedback", "flyme.support.v7.app.palette.FlymePalettePopupActivity")
                .putExtra("pick_color", seed);
        // A null result means no activity is declared for that package and class name, so the
        // launch below would not match the app's manifest.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        Activity popup = Robolectric.buildActivity(FlymePalettePopupActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper so the picker is laid out and coloured;
        // createBitmap below throws if the width or height is still zero.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = popup.findViewById(Ids.colorPicker);
        Bitmap shown = Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888);
        picker.draw(new Canvas(shown));
        // The hex strings include alpha, so an opaque seed such as ff1e905a matches only an opaque
        // pixel of that colour at the disc's centre.
        assertEquals(Integer.toHexString(seed), Integer.toHexString(shown.getPixel(picker.getWidth() / 2, picker.getHeight() / 2)));
        // Setup must announce exactly two colours, and both must be the seed.
        assertEquals(List.of(seed, seed), announced);
        popup.finish();
    }

    @Test
    public void aClosedPopupLeavesNoViewWithThePaletteAndTheNextOneStillShowsItsColor() throws Exception {
        int seed = Color.parseColor("#1e905a");
        Intent intent = new Intent().setClassName("com.meizu.feedback", "flyme.support.v7.app.palette.FlymePalettePopupActivity")
                .putExtra("pick_color", seed);
        List<Activity> closed = new ArrayList<>();
        Activity popup = null;
        for (int open = 0; open < 2; open++) {
            ActivityController<FlymePalettePopupActivity> controller = Robolectric.buildActivity(FlymePalettePopupActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            popup = controller.get();
            popup.finish();
            // Driving the lifecycle through to destroy lets the popup's teardown run before the
            // next popup opens.
            controller.pause().stop().destroy();
            closed.add(popup);
        }
        popup = Robolectric.buildActivity(FlymePalettePopupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The notifier holds the open popup's picker and no view of a closed popup.
        View picker = popup.findViewById(Ids.colorPicker);
        // The field name must match the notifier's private list, and the cast below assumes that
        // the field holds a List.
        Field listeners = ColorChangeNotifier.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<?> registered = (List<?>) listeners.get(ColorChangeNotifier.getInstance());
        assertTrue(registered.contains(picker));
        for (Object listener : registered) {
            if (listener instanceof View) {
                for (Activity old : closed) {
                    // This compares identity: a view registered from a closed popup would carry
                    // that activity as its context.
                    assertNotSame(old, ((View) listener).getContext());
                }
            }
        }
        // The open popup's picker still shows the pick color.
        Bitmap shown = Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888);
        picker.draw(new Canvas(shown));
        assertEquals(Integer.toHexString(seed), Integer.toHexString(shown.getPixel(picker.getWidth() / 2, picker.getHeight() / 2)));
        popup.finish();
    }
}
