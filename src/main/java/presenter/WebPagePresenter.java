/*
 * Web page presenter that requires subclasses to report an integer page type on top of
 * BaseWebViewPresenter's loading.
 */
package presenter;

import android.app.Activity;
import android.os.Bundle;

import view.WebPageView;

/**
 * @Description
 * 加载H5的网页
 */
public abstract class WebPagePresenter extends BaseWebViewPresenter {
    public WebPagePresenter(Activity activity, WebPageView webPageView, Bundle arguments) {
        super(activity, webPageView, arguments);
    }

    /**
     * 获取页面类型
     */

    public abstract int getPageType();
}
