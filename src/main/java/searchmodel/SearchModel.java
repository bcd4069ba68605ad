/*
 * Turns one global search reply into a single flat list. loadData sends the query with the device
 * model and firmware version, and on the main thread maps the reply through toItems before calling
 * the subscriber. toItems keeps the reply's code and message and replaces its grouped lists with
 * the combined one.
 */
package searchmodel;

import android.util.Log;

import com.meizu.feedback.feedback.entity.GlobalSearchInfo;
import com.meizu.feedback.feedback.entity.knowledge.Catalogue;
import com.meizu.feedback.feedback.entity.knowledge.CatalogueItem;
import com.meizu.feedback.feedback.entity.knowledge.Document;
import com.meizu.feedback.feedback.entity.knowledge.DocumentItem;
import com.meizu.feedback.feedback.entity.knowledge.FAQ;
import com.meizu.feedback.feedback.entity.knowledge.FAQItem;
import com.meizu.feedback.feedback.entity.knowledge.KnowledgeBaseItem;
import com.meizu.feedback.feedback.entity.knowledge.Section;
import com.meizu.feedback.feedback.entity.knowledge.SectionItem;
import com.meizu.feedback.feedback.entity.knowledge.Tutorial;
import com.meizu.feedback.feedback.entity.knowledge.TutorialItem;
import com.meizu.feedback.framework.base.entity.BaseCommonEntity;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The search screen's data: asks the server's knowledge search for params[0] and hands the
 * subscriber one list of items, the handbook documents, FAQs, tutorial sections, tutorials and
 * catalogues in that order. A failed request is only logged.
 */
public class SearchModel extends BaseData {
    private static final String TAG = "SearchModel";

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        // BaseData's teardown runs first, while mSubscription still refers to the previous search,
        // before the field is overwritten with the new one.
        onDestroy();
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getGlobalSearchData(params[0], SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> subscriber.onSubscribeSuccess(toItems(entity)),
                        throwable -> Log.i(TAG, "search failed " + throwable));
    }

    /**
     * The entity must be non-null, since getData is called on it directly. Missing groups are
     * skipped, so a reply without data yields an empty list, never null. Example: 2 documents, no
     * FAQs and 1 catalogue give 3 items, with the documents at 0 and 1 and the catalogue at 2.
     */
    static BaseEntity<KnowledgeBaseItem> toItems(BaseCommonEntity<GlobalSearchInfo> entity) {
        List<KnowledgeBaseItem> items = new ArrayList<>();
        GlobalSearchInfo info = entity.getData();
        if (info != null) {
            if (info.getDocument() != null) {
                for (Document document : info.getDocument()) {
                    items.add(new DocumentItem(document));
                }
            }
            if (info.getFaq() != null) {
                for (FAQ faq : info.getFaq()) {
                    items.add(new FAQItem(faq));
                }
            }
            if (info.getSection() != null) {
                for (Section section : info.getSection()) {
                    items.add(new SectionItem(section));
                }
            }
            if (info.getTutorial() != null) {
                for (Tutorial tutorial : info.getTutorial()) {
                    items.add(new TutorialItem(tutorial));
                }
            }
            if (info.getCatalogue() != null) {
                for (Catalogue catalogue : info.getCatalogue()) {
                    items.add(new CatalogueItem(catalogue));
                }
            }
        }
        // A new entity is built because the element type changes from grouped info to
        // KnowledgeBaseItem. Code and message are copied unchanged so callers can still check
        // them.
        BaseEntity<KnowledgeBaseItem> result = new BaseEntity<>();
        result.setCode(entity.getCode());
        result.setMessage(entity.getMessage());
        result.setData(items);
        return result;
    }
}
