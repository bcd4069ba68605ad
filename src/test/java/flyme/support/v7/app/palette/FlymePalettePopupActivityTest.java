package flyme.support.v7.app.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.annotation.GraphicsMode;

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
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        Activity popup = Robolectric.buildActivity(FlymePalettePopupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = popup.findViewById(Ids.colorPicker);
        Bitmap shown = Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888);
        picker.draw(new Canvas(shown));
        assertEquals(Integer.toHexString(seed), Integer.toHexString(shown.getPixel(picker.getWidth() / 2, picker.getHeight() / 2)));
        assertEquals(List.of(seed, seed), announced);
        popup.finish();
    }
}
