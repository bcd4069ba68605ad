/*
 * Loads the channel list, splits it into selected and other channels for the view, and uploads a
 * new selection when it differs from the loaded one. The constructor's initModels creates the
 * cache, the data model and both lists. loadChannels fills the lists through dispatchChannels, and
 * reportChannels compares its input against selectedChannels, so the comparison reflects server
 * state only after a load has finished.
 */
package feedback.presenter;

import android.app.Activity;
import android.content.Context;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.cache.ChannelCache;
import app.data.SubscribeData;
import app.resources2.StringRes;
import listener.ChannelEventListener;
import presenter.BasePresenter;
import util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelPresenter extends BasePresenter {
    private List otherChannels;
    private List selectedChannels;
    private List channels;

    private ChannelEventListener view;

    private SubscribeData channelModel;
    private ChannelCache channelCache;

    public ChannelPresenter(Activity activity, ChannelEventListener view) {
        super(activity);
        this.view = view;
        initModels();
    }


    private void dispatchChannels(List channels) {
        FeedbackCommonUtils.logDebug("ChannelPresenter", "handleChannelList, list size = " + channels.size());
        FeedbackCommonUtils.logDebug("ChannelPresenter", "handleChannelList, list " + channels.toString());
        selectedChannels.clear();
        otherChannels.clear();
        for (Object object : channels) {
            ChannelInfo info = (ChannelInfo) object;
            // A selected item goes to the first list whatever its type. An unselected item goes to
            // the other list only when its type is 0; the rest are dropped.
            if (info.getSelected() == 1) {
                selectedChannels.add(info);
            } else if (info.getType() == 0) {
                otherChannels.add(info);
            }
        }
        view.showChannels(selectedChannels);
        view.showOtherChannels(otherChannels);
    }

    private void initModels() {
        channelCache = new ChannelCache();
        channelModel = new SubscribeData();
        selectedChannels = new ArrayList<ChannelInfo>();
        otherChannels = new ArrayList<ChannelInfo>();
    }

    @Override
    public String getPageName() {
        // Casts the listener to Context, so the view passed to the constructor has to be a
        // Context, such as the activity.
        return ((Context)view).getResources().getString(StringRes.channel_page_title);
    }

    public void loadChannels() {
        if (channelModel != null) {
            channelModel.loadData(new IRxSubscriber() {

                @Override
                public void onSubscribeSuccess(Object o) {
                    channels = ((BaseEntity) o).getData();
                    dispatchChannels(channels);
                }

            });
        }
    }

    public void saveChannels(List channels) {
        channelCache.cacheChannels(channels);
    }

    public void reportChannels(List channels) {
        // A null or empty list is never uploaded, and neither is one equal to the currently
        // selected list.
        if (channels != null && channels.size() >= 1) {
            if (ListUtils.isEqual(selectedChannels, channels)) {
                FeedbackCommonUtils.logInfo("ChannelPresenter", "two list is equal");
                return;
            }
            if (channelModel != null) {
                StringBuilder channelIds = new StringBuilder();
                StringBuilder types = new StringBuilder();
                for (Object info : channels) {
                    ChannelInfo channelInfo = (ChannelInfo) info;
                    // Ids and types are sent as parallel comma-joined strings with a trailing
                    // comma; for example, ids 3 and 7 of type 0 give "3,7," and "0,0,".
                    channelIds.append(channelInfo.getChannelId() + ",");
                    types.append(channelInfo.getType() + ",");
                }
                channelModel.uploadSubscribeList(channelIds.toString(), types.toString());
            }
        }
    }
}
