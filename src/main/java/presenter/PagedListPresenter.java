/*
 * Paged list presenter that adds a required page size on top of the load-more accumulation in
 * BaseLoadMorePresenter.
 */
package presenter;

import android.app.Activity;
import android.os.Bundle;

import view.ListDataView;

/**
 * @Description
 * 上拉加载
 */
public abstract class PagedListPresenter extends BaseLoadMorePresenter {
    public PagedListPresenter(Activity activity, ListDataView listDataView, Bundle arguments) {
        super(activity, listDataView, arguments);
    }

    /**
     * 获取每页个数
     */
    public abstract int getPageSize();
}
