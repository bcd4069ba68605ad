package helpdata;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

/**
 * Loads the help center's navigation entries; params are the app's version id and whether the
 * remote cooperation app is installed (1 or 0). The subscriber gets the list.
 */
public class NavigationData extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        loadEntityData(ApiManager.getInstance().getDefaultApi()
                .getNavigateData(SystemPropertiesUtils.getMobileName(), params[0],
                        SystemPropertiesUtils.getDisplayVersion(), params[1]), subscriber);
    }
}
