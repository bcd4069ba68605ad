/*
 * Callbacks through which palette views hear brightness, color and saturation changes.
 */
package flyme.support.v7.app.palette;

interface ColorAdjustListener {

    void onValueChanged(float value);

    void onColorChanged(int color);

    void onSaturationChanged(float saturation);
}
