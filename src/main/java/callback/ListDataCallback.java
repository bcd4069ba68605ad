package callback;

import java.util.List;

/**
 * Hears a list its presenter loaded.
 */
public interface ListDataCallback {
    void updateUI(List list);
}
