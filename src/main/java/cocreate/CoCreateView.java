package cocreate;

import java.util.ArrayList;

/**
 * The co-creation list as its presenter (CoCreatePresenter) tells it what has loaded.
 */
public interface CoCreateView {
    /**
     * The user's co-creations (CoCreateItemData); empty when none or the load failed.
     */
    void showList(ArrayList list);
}
