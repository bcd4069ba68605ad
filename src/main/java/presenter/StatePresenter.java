/*
 * Presenter base whose subclasses must handle integer state updates through updateState.
 */
package presenter;

import android.app.Activity;

public abstract class StatePresenter extends BasePresenter {
    public StatePresenter(Activity activity) {
        super(activity);
    }

    /**
     * 更新状态
     */
    public abstract void updateState(int state);
}
