/*
 * Builds help API request Observables for question pages, answer pages, categories and hot
 * questions. Each one subscribes on the IO scheduler and observes on the Android main thread. No
 * request is made until a caller subscribes, and the caller holds that subscription.
 */
package app.data;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import rx.Observable;
import rx.functions.Func1;

/**
 * 问题列表数据仓库
 */

public class QuestionListData extends BaseData {

    /**
     * 获取问题列表
     *
     * @param page
     * @param pageSize
     * @return 问题列表
     */
    public Observable getQuestionPage(String moudleIndex, int page, int pageSize) {

        // The API call takes pageSize before page, the reverse of this method's parameters, so
        // page 2 with pageSize 20 is passed as (moudleIndex, 20, 2).
        return ApiManager.getInstance().getDefaultHelpApi().getQuestionList(moudleIndex,
                pageSize,
                page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取所有分类
     *
     * @return 所有分类
     */
    public Observable getCategories(){
        return ApiManager.getInstance().getDefaultHelpApi().getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取回复列表
     *
     * @param page
     * @param pageSize
     * @return 回复列表
     */
    public Observable getAnswerPage(String moudleIndex, int page, int pageSize) {

        // Same swapped order as getQuestionPage: pageSize comes before page.
        return ApiManager.getInstance().getDefaultHelpApi().getAnswerList(moudleIndex,
                pageSize,
                page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取热门问题
     *
     */
    public Observable getHotQuestions() {

        // The null filter comes after observeOn, so it runs on the main thread. A null reply is
        // dropped, and subscribers get no onNext for it.
        return ApiManager.getInstance().getDefaultHelpApi().getHotQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity hotQuestions) {
                        return hotQuestions != null;
                    }
                });
    }

}
