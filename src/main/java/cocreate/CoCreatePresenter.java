/*
 * init subscribes once to the repository's list of the user's creations. On success it turns the
 * response data into CoCreateItemData rows, and on error it logs the failure, and either way the
 * view receives a list through showList. Each call to init starts a new load.
 */
package cocreate;

import android.app.Activity;
import android.util.Log;

import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.feedback.activity.maker.data.CoCreateItemData;
import com.meizu.feedback.feedback.activity.maker.data.MakerMineAcData;

import feedback.maker.net.MakerRepository;

import java.util.ArrayList;
import java.util.List;

import presenter.BasePresenter;
import rx.Subscriber;

/**
 * Loads the signed-in user's co-creations and hands them to the view as list rows.
 */
public class CoCreatePresenter extends BasePresenter {
    private final MakerRepository api = new MakerRepository();
    private final CoCreateView view;

    public CoCreatePresenter(Activity activity, CoCreateView view) {
        super(activity);
        this.view = view;
    }

    @Override
    public void init() {
        // The subscriber has no type parameter, so the next callback receives Object and casts it.
        api.loadMyCreations().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("CoCreatePresenter", "loadMyCreations onError", e);
                // On failure the view is given an empty list, so it hears back after an error as
                // well as after a success.
                view.showList(new ArrayList());
            }

            @Override
            public void onNext(Object o) {
                // This expects a ResponseData whose data is a List of MakerMineAcData; any other
                // type fails with a ClassCastException inside onNext.
                view.showList(toItems((List) ((ResponseData) o).getData()));
            }
        });
    }

    /**
     * One row per creation; null entries are skipped.
     */
    static ArrayList toItems(List creations) {
        ArrayList items = new ArrayList();
        // A null list gives an empty result, and null entries are skipped, so for example [a,
        // null, b] gives two rows.
        if (creations == null) {
            return items;
        }
        for (Object o : creations) {
            MakerMineAcData creation = (MakerMineAcData) o;
            if (creation == null) {
                continue;
            }
            // Six fields are copied into each row, and its order follows the order of the source
            // list.
            CoCreateItemData item = new CoCreateItemData();
            item.setAcName(creation.getActivity_name());
            item.setBriquettesCount(creation.getBriquettesCount());
            item.setImageUrl(creation.getImage_url());
            item.setMakeId(creation.getMakeId());
            item.setNumber(creation.getNumber());
            item.setStatus(creation.getStatus());
            items.add(item);
        }
        return items;
    }
}
