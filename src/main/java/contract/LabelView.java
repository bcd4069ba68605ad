package contract;

import com.meizu.feedback.feedback.entity.fck.FckLabelInfo;

import java.util.List;

/**
 * The label picker as its presenter (FckLabelPresenter) tells it about loaded labels.
 */
public interface LabelView {
    void showLabels(List<FckLabelInfo> labelInfos);

    void showNoNetWorkView();
}
