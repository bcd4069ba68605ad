package feedback.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.Api;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.home.entity.HomeBanner;
import com.meizu.feedback.tutorial.bean.TutorialItem;
import com.meizu.feedback.tutorial.model.SectionModel;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The home screen's data: loads the banners and the tutorial list from the server and hands them,
 * or the first failure, to the home screen on the main thread. Each tutorial list also refreshes
 * the widget tips and favorites (SectionModel.fetchTips).
 */
public class HomeViewModel extends ViewModel {
    /** The device model that the home requests and the handbook page name. */
    public static String deviceModel = SystemPropertiesUtils.getMobileName();
    /** The firmware version that the home requests and the handbook page name. */
    public static String firmwareVersion = SystemPropertiesUtils.getDisplayVersion();

    public final MutableLiveData<List<HomeBanner>> bannersLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<TutorialItem>> tutorialsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void requestData(Context context, String userId) {
        Api api = ApiManager.getInstance().getDefaultApi();
        subscriptions.add(api.getHomeBanners(deviceModel, firmwareVersion, SystemPropertiesUtils.getDeviceId(context), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> bannersLiveData.setValue(dataOf(entity)), errorLiveData::setValue));
        subscriptions.add(api.getTutorials(deviceModel, firmwareVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    List<TutorialItem> tutorials = dataOf(entity);
                    tutorialsLiveData.setValue(tutorials);
                    SectionModel.fetchTips(tutorials);
                }, errorLiveData::setValue));
    }

    /** An answer other than success counts as a failure. */
    private static <T> List<T> dataOf(BaseEntity entity) {
        if (entity.getCode() != 200 || entity.getData() == null) {
            throw new IllegalStateException("request failed: " + entity.getCode() + " " + entity.getMessage());
        }
        return entity.getData();
    }

    @Override
    protected void onCleared() {
        subscriptions.clear();
    }
}
