/*
 * Popup activity hosting the color picker. launch starts it with a color in the "pick_color"
 * extra, and onCreate seeds the picker from that extra. The menu's screen-pick action first checks
 * the permission, then hands off to PaletteController: it asks the controller to pick when no host
 * activity is set, and otherwise captures the host's screen if needed, starts picking and closes
 * the popup.
 */
package flyme.support.v7.app.palette;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.resources.Ids;
import app.resources.Layouts;
import app.resources.Menus;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.LitePopupActivity;
import flyme.support.v7.app.DeviceUtils;

import permission.PermissionHelper;

import java.util.Objects;

public class FlymePalettePopupActivity extends LitePopupActivity {

    /**
     * Activity whose window is captured; while it is null, screen picking goes through requestPick
     * instead.
     */
    private static Activity hostActivity;

    protected static void launch(Context context, int color) {
        Intent intent = new Intent(context, FlymePalettePopupActivity.class);
        // Android requires this flag when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pick_color", color);

        context.startActivity(intent);
    }

    private static void captureScreenshot() {
        View anchor = hostActivity.getWindow().getDecorView().getRootView();

        // Needs hostActivity to be non-null, which onOptionsItemSelected checks first; the cache
        // is copied into a new bitmap before it is disabled again.
        anchor.setDrawingCacheEnabled(true);
        Bitmap snapshot = Bitmap.createBitmap(anchor.getDrawingCache());
        PaletteController.getInstance().setSnapshot(snapshot);

        anchor.setDrawingCacheEnabled(false);
    }

    @Override
    protected void onPopupReady() {
        super.onPopupReady();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.palettePopup);

        ActionBar bar = getSupportActionBar();
        Objects.requireNonNull(bar).setDisplayHomeAsUpEnabled(true);

        DeviceUtils layout = getDeviceUtils();
        if (layout != null) {
            layout.applyMode(1);
        }

        ColorPickerView picker = findViewById(Ids.colorPicker);
        picker.setPickerCallback(null);

        // getIntExtra defaults to 0, so a seed of 0 (transparent black) is treated as no seed and
        // the picker keeps its default hue.
        int seed = getIntent().getIntExtra("pick_color", 0);
        if (seed != 0) {
            picker.setColor(seed);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Menus.paletteActions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == Ids.screenPickAction) {
            if (!PermissionHelper.isGranted(this)) {
                // Without the permission only the request is made; the action must be chosen again
                // after it is granted.
                PermissionHelper.request(this);
                return true;
            }

            if (hostActivity == null) {
                PaletteController.getInstance().requestPick();
                return true;
            }

            // An existing snapshot is reused rather than captured again.
            if (!PaletteController.getInstance().hasSnapshot) {
                captureScreenshot();
            }

            PaletteController.getInstance().startPick(this, null);
            // The popup closes once picking has started.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public interface PickerCallback {
    }
}
