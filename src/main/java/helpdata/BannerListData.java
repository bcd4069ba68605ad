package helpdata;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

/**
 * Loads the help center's banners for this machine and firmware; the subscriber gets the list.
 */
public class BannerListData extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        loadEntityData(ApiManager.getInstance().getDefaultApi()
                .getBannerData(SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion()), subscriber);
    }
}
