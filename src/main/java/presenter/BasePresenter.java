/*
 * Base for all presenters: it holds the Activity and offers empty lifecycle hooks and a boost
 * bracket for UI updates.
 */
package presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meizu.feedback.utils.PerfSdkUtil;

/**
 * @Description
 * 基础 presenter 抽象类
 */
public abstract class BasePresenter {
    protected final Activity activity;

    public BasePresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化数据
     */
    public void init() {
    }

    /**
     * Cancels the boost 300 ms later on the main looper, so it outlasts the update it follows;
     * pair each call with beginUpdate.
     */
    protected void endUpdate() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PerfSdkUtil.getInstance().cancelBoostAffinity("com_meizu_feedback_scene_update_ui");
            }
        }, 300);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Null unless a subclass overrides it.
     */
    public String getPageName() {
        return null;
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Requests the same scene that endUpdate cancels.
     */
    protected void beginUpdate() {
        PerfSdkUtil.getInstance().requestBoostAffinity("com_meizu_feedback_scene_update_ui");
    }
}
