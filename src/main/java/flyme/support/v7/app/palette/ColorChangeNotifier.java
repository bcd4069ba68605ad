/*
 * Process-wide hub that relays color, brightness and saturation changes to every registered
 * ColorAdjustListener, calling each one synchronously in registration order. Palette views add
 * themselves when attached and remove themselves when detached, so a drag in one view updates the
 * others, and a sender that is registered also receives its own notice.
 */
package flyme.support.v7.app.palette;

import java.util.ArrayList;
import java.util.List;

final class ColorChangeNotifier {
    /**
     * A listener may be registered more than once; removeListener drops one registration.
     */
    private final List listeners = new ArrayList<>();

    private static ColorChangeNotifier instance;

    private ColorChangeNotifier() {

    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized ColorChangeNotifier getInstance() {
        if (instance == null) {
            instance = new ColorChangeNotifier();
        }
        return instance;
    }

    public void addListener(ColorAdjustListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ColorAdjustListener listener) {
        listeners.remove(listener);
    }

    /**
     * A callback must not add or remove listeners while this loop runs, or the ArrayList iteration
     * throws ConcurrentModificationException.
     */
    public void notifyColorChanged(int color) {
        for (ColorAdjustListener listener : (List<ColorAdjustListener>) listeners) {
            listener.onColorChanged(color);
        }
    }

    public void notifyValueChanged(float value) {
        for (ColorAdjustListener listener : (List<ColorAdjustListener>) listeners) {
            listener.onValueChanged(value);
        }
    }

    public void notifySaturationChanged(float saturation) {
        for (ColorAdjustListener listener : (List<ColorAdjustListener>) listeners) {
            listener.onSaturationChanged(saturation);
        }
    }
}
