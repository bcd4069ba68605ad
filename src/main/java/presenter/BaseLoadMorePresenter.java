/*
 * Accumulates paged results: each successful load is appended to moreDataList, and the whole
 * accumulated list is sent to the view. loadData hands a weakly held LoadMoreSubscriber to the
 * request, and its result goes through an AsyncTask whose onPostExecute runs handleData and then
 * updateUI. handleData records extra, loadTime, the forbid level and the page's item count, and
 * appendData advances the page counter. Callers pass getPageParams() to request the current page,
 * and call resetPage and clearData to start over.
 */
package presenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ResponseExtraUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import view.ListDataView;

public abstract class BaseLoadMorePresenter extends BaseListPresenter {
    private Object extra;
    private ArrayList moreDataList = new ArrayList();
    /**
     * Starts at 1 and advances once per response with a non-null list, even an empty one.
     */
    private int page = 1;
    /**
     * Item count of the last response, or 0 when its data was null; hasMore reads it.
     */
    private int loadedCount;
    protected int loadTime;

    public BaseLoadMorePresenter(Activity activity, ListDataView listDataView, Bundle arguments) {
        super(activity, listDataView, arguments);
    }

    /**
     * A null page changes nothing. Example: on page 1, a response with 20 items moves to page 2
     * and adds 20 items; a following empty list still moves to page 3 but adds none.
     */
    private void appendData(List baseInfos) {
        if (moreDataList == null || baseInfos == null) {
            return;
        }
        nextPage();
        FeedbackCommonUtils.logDebug("BaseLoadMorePresenter", "addMoreData mBaseInfo =" + moreDataList);
        moreDataList.addAll(baseInfos);
    }

    /**
     * 获取 loadTime
     */
    private int getLoadTime(Object headExtra) {
        FeedbackCommonUtils.logDebug("BaseLoadMorePresenter", "getLoadTime extra =" + headExtra);
        return ResponseExtraUtils.getIntParam(headExtra, "loadTime");
    }


    /**
     * 后台处理返回数据，完成后刷新列表
     */
    private void loadDataAsync(final BaseEntity baseEntity) {
        // The list that the adapter shows is only changed on the main thread, in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // No work is done off the main thread; the task only defers the handling to
                // onPostExecute.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // handleData appends first, so updateUI receives the full accumulated list, not
                // just the new page.
                handleData(baseEntity);
                beginUpdate();
                getListener().updateUI(moreDataList);
                endUpdate();
            }
        }.execute();
    }


    /**
     * 更新页码
     */
    public void nextPage() {
        page++;
    }


    /**
     * Returns the accumulated list, so the parent's dataList and setDataList are not seen through
     * this getter.
     */
    @Override
    public ArrayList getDataList() {
        return moreDataList;
    }

    public Object getExtra() {
        return extra;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    /**
     * Whether another page may exist: the last page brought items.
     */
    public boolean hasMore() {
        // For example, a last page of 20 items gives true, and an empty or null page gives false.
        return loadedCount > 0;
    }

    public int getPage2() {
        return page;
    }

    /**
     * 获取分页参数
     */
    public String[] getPageParams() {
        // A single parameter holding the current page, such as {"2"} after one non-null page.
        return new String[]{String.valueOf(page)};
    }

    /**
     * 处理返回数据
     */
    protected void handleData(BaseEntity baseEntity) {
        // Runs on the main thread from loadDataAsync.
        Log.d("BaseLoadMorePresenter", "handlerData: ");
        extra = baseEntity.getExtra();
        // Read from the list response's extra under the key loadTime.
        loadTime = getLoadTime(baseEntity.getExtra());
        mUserForbidLevel = ResponseExtraUtils.getUserForbidLevel(baseEntity.getExtra());
        if (baseEntity.getData() != null) {
            loadedCount = baseEntity.getData().size();
        } else {
            loadedCount = 0;
        }
        appendData(baseEntity.getData());
    }

    /**
     * 重置到默认页面
     */
    public void resetPage() {
        page = 1;
    }

    public void onDestroy() {
        super.onDestroy();
        clearData();
    }


    /**
     * Overrides the parent, so the parent's onDestroy also empties moreDataList; the page counter
     * is not reset here.
     */
    public void clearData() {
        FeedbackCommonUtils.logInfo("BaseLoadMorePresenter", "clearData");
        if (moreDataList != null) {
            moreDataList.clear();
        }
    }


    @Override
    public void loadData(String... params) {
        FeedbackCommonUtils.logInfo("BaseLoadMorePresenter", "loadData, mRequestData =" + requestData + "  mPage =" + page);
        if (requestData == null) {
            FeedbackCommonUtils.logInfo("BaseLoadMorePresenter", "Error mRequestData is null");
            return;
        }
        // params go to the request unchanged and the page is only logged, so callers must supply
        // it themselves.
        requestData.loadData(new LoadMoreSubscriber(this), params);
    }

    private static class LoadMoreSubscriber implements IRxSubscriber {
        WeakReference presenterRef;

        LoadMoreSubscriber(BaseLoadMorePresenter presenter) {
            presenterRef = new WeakReference(presenter);
        }

        @Override
        public void onSubscribeSuccess(Object data) {
            onEntityLoaded((BaseEntity) data);
        }


        public void onEntityLoaded(BaseEntity data) {
            BaseLoadMorePresenter presenter = (BaseLoadMorePresenter) presenterRef.get();
            FeedbackCommonUtils.logInfo("BaseLoadMorePresenter", "onSubscribeSuccess baseEntity =" + data + " presenter=" + presenter);
            if (presenter != null) {
                presenter.loadDataAsync(data);
            }
        }

    }
}
