package request;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

/**
 * Loads the hot search words of this machine and firmware; the subscriber gets the label list.
 */
public class HotSearchRequest extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        loadEntityData(ApiManager.getInstance().getDefaultApi()
                .getSearchHotLabel(SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion()), subscriber);
    }
}
