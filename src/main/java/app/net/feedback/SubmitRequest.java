package app.net.feedback;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends one feedback question. The arguments are FckSubmitParamsFactory's array, each at its
 * index: category id, second classify id, content, contact, title, third-party version, apk
 * version, version code, app version, location, root state, imei, qa type, machine, firmware,
 * token, sn, gsm and cdma baseband, source id, from-system flag, full firmware, system version
 * and android id.
 */
public class SubmitRequest extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, final String... p) {
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .postFckData(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10], p[11],
                        p[12], p[13], p[14], p[15], p[16], p[17], p[18], p[19], p[20], p[21], p[22], p[23])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
