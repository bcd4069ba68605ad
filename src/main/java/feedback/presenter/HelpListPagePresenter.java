/*
 * Loads the help page's channel list, splits it into the channels the user has selected and the
 * others that can still be added, and keeps the selection cached through ChannelCache.
 * loadChannels fetches through SubscribeData. On success it records the user's forbid level, sorts
 * the channels and tells the ChannelListener. saveChannelOrder uploads a changed selection, and
 * the setters let the view replace both lists after editing.
 */
package feedback.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.help.helper.ReportHelper;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ResponseExtraUtils;

import app.resources2.StringRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.data.SubscribeData;
import feedback.auth.MzAccountAuthHelper;
import presenter.BasePresenter;
import app.cache.ChannelCache;
import util.ListUtils;
import contract.ChannelListener;

public class HelpListPagePresenter extends BasePresenter {

    private final String tag = "HelpListPagePresenter";

    private final Activity activity;
    private final Bundle extras;
    /**
     * Stays 0 until loadChannels gets a reply.
     */
    private int forbidLevel;

    private List channelList;
    private ChannelCache channelModel;
    private List selectedChannels;
    private List otherChannels;

    private SubscribeData channelRequest;
    private final ChannelListener view;

    public HelpListPagePresenter(Activity activity, ChannelListener view, Bundle extras) {
        super(activity);
        this.activity = activity;
        this.view = view;
        this.extras = extras;
        initModels();
        ReportHelper.subscribeAskMarks();
    }

    /**
     * Creates the request, the cache and three empty lists, so the channel lists exist before the
     * first load.
     */
    private void initModels() {
        channelRequest = new SubscribeData();
        channelModel = new ChannelCache();
        selectedChannels = new ArrayList();
        otherChannels = new ArrayList();
        channelList = new ArrayList();
    }

    /**
     * Clears both lists, then sorts the entries. A channel with selected == 1 goes to the selected
     * list. An unselected channel of type 0 goes to the other list, and any other channel is
     * dropped. Example: {selected 1}, {selected 0, type 0} and {selected 0, type 2} give one
     * selected channel and one other. The outer loop runs once and returns after caching the
     * selection. data must be non-null.
     */
    private void handleChannelList(List data) {
        FeedbackCommonUtils.logDebug(tag, "handleChannelList, list size = " + data.size());
        selectedChannels.clear();
        otherChannels.clear();
        Iterator ch = data.iterator();
        while(true) {
            while(ch.hasNext()) {
                ChannelInfo channelInfo = (ChannelInfo)ch.next();
                if (channelInfo.getSelected() == 1) {
                    selectedChannels.add(channelInfo);
                } else if (channelInfo.getType() == 0) {
                    otherChannels.add(channelInfo);
                }
            }

            channelModel.cacheChannels(selectedChannels);
            return;
        }
    }

    /**
     * Uploads the ids and types of the new order as comma-joined strings with a trailing comma.
     * Example: non-fixed channels 3 (type 0) and 7 (type 1) send "3,7," and "0,1,". A null or
     * empty list sends nothing.
     */
    public void saveChannelOrder(List list) {
        if (list == null || list.size() < 1) {
            return;
        }

        // Skips the upload when the new order matches the current selection.
        if (ListUtils.isEqual(selectedChannels, list)) {
            FeedbackCommonUtils.logInfo(tag, "two list is equal");
            return;
        }

        if (channelRequest != null) {
            StringBuilder ids = new StringBuilder();
            StringBuilder types = new StringBuilder();
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                ChannelInfo info = (ChannelInfo) iterator.next();
                // Fixed channels are left out of the upload.
                if (info.isFixed())
                    continue;

                ids.append(info.getChannelId()).append(",");
                types.append(info.getType()).append(",");
            }

            // The local selection is not changed here; setSelectedChannels does that.
            channelRequest.uploadSubscribeList(ids.toString(), types.toString());
        }
    }

    @Override
    public String getPageName() {
        // Falls back to the literal title when there is no activity.
        return getActivity() != null ? getActivity().getString(StringRes.HELP_TITLE) : "互助";
    }

    public List getOtherChannels() {
        return otherChannels;
    }

    public int getForbidLevel() {
        FeedbackCommonUtils.logInfo(tag, "getForbidLevel =" + forbidLevel);
        return forbidLevel;
    }

    /**
     * Before the first reply, or when the reply selects nothing, this falls back to the cached
     * channels.
     */
    public List getSelectedChannels() {
        if (ListUtils.isEmpty(selectedChannels)) {
            return channelModel.getCachedChannels();
        }
        return selectedChannels;
    }

    /**
     * Sends "1" as the request flag for a signed-in account and "0" otherwise, and sets the
     * token-error listener again on every call. On success it stores the forbid level and the
     * channel list, sorts the channels, and passes the selected list to the view with true.
     */
    public void loadChannels(String... args) {
        IRxSubscriber subscriber = new IRxSubscriber(){

            public void handleEntity(BaseEntity entity) {
                beginUpdate();
                forbidLevel = ResponseExtraUtils.getUserForbidLevel(entity.getExtra());
                FeedbackCommonUtils.logInfo(tag, "onSubscribeSuccess mUserForbidLevel =" + forbidLevel);
                channelList = entity.getData();
                handleChannelList(channelList);
                view.onChannelsUpdated(selectedChannels, true);
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object o) {
                handleEntity((BaseEntity) o);
            }
        };
        channelRequest.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                FeedbackCommonUtils.logInfo(tag, "OnTokenError");
                view.OnTokenError();
            }
        });
        if (channelRequest != null) {
            if (!MzAccountAuthHelper.isFlymeLogin(activity)) {
                FeedbackCommonUtils.logInfo(tag, "Do not request data without login");
                channelRequest.loadData(subscriber, "0");
            } else {
                channelRequest.loadData(subscriber, "1");
            }
        }
    }

    /**
     * Stores the given list object itself and also caches it, so later changes the caller makes to
     * that list show up here.
     */
    public void setSelectedChannels(List list) {
        selectedChannels = list;
        channelModel.cacheChannels(list);
    }

    /**
     * Unlike setSelectedChannels, this does not write to the cache.
     */
    public void setOtherChannels(List list) {
        otherChannels = list;
    }

}
