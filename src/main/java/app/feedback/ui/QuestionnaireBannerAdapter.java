/*
 * Feeds questionnaire entries to a vertically flipping banner. The flipper asks for the count,
 * creates holders from the item layout and binds a position. Binding looks the entry up in the
 * current list, and the holder fills in the title, the type and a network image. setQuestionnaires
 * swaps in a new list and triggers the refresh.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.framework.widget.AutoVerticalFlipperView;
import com.meizu.feedback.help.entity.QuestionnaireInfo;
import com.meizu.feedback.utils.ViewUtils;

import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import java.util.List;

/*
* 调查问卷Banner
* 继承垂直翻转控件的Adapter
*
*/
public class QuestionnaireBannerAdapter extends AutoVerticalFlipperView.Adapter {
    /**
     * Current entries; null until the first non-null list is set, and the count is 0 until then.
     */
    List questionnaires;
    private Context context;

    public QuestionnaireBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.questionnaires == null ? 0 : this.questionnaires.size();
    }

    @Override
    public void onBindViewHolder(AutoVerticalFlipperView.ViewHolder holder, int position) {
        // Holders must come from onCreateViewHolder here, or the cast to QuestionnaireViewHolder
        // fails.
        this.bindViewHolder((QuestionnaireViewHolder)holder, position);
    }

    public QuestionnaireInfo getQuestionnaire(int position) {
        // Returns null while no list is set; a position outside the list throws from List.get.
        return (QuestionnaireInfo) (this.questionnaires == null ? null : this.questionnaires.get(position));
    }

    public void bindViewHolder(QuestionnaireViewHolder holder, int position) {
        QuestionnaireInfo questionnaire = this.getQuestionnaire(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if(questionnaire != null) {
            holder.bind(questionnaire);
        }

    }

    @Override
    public QuestionnaireViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(StringResourceIds.questionnaireItem, parent, false);
        return new QuestionnaireViewHolder(view);
    }

    public void setQuestionnaires(List questionnaires) {
        // Null and the already-held list are ignored, so changes made inside the same list object
        // and passed again do not refresh the banner.
        if(questionnaires != null && questionnaires != this.questionnaires) {
            this.questionnaires = questionnaires;
            this.notifyDataSetChanged();
        }

    }

    public class QuestionnaireViewHolder extends AutoVerticalFlipperView.ViewHolder {
        TextView titleView;
        TextView typeView;
        SimpleDraweeView imageView;

        public QuestionnaireViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(ViewResourceIds.questionnaireTitle);
            this.typeView = (TextView)itemView.findViewById(ViewResourceIds.questionnaireType);
            this.imageView = (SimpleDraweeView)itemView.findViewById(ViewResourceIds.questionnaireImage);
        }

        public void bind(QuestionnaireInfo item) {
            this.titleView.setText(item.getTitle());
            this.typeView.setText(item.getTitleType());
            ViewUtils.setNetworkImageUri(this.imageView, item.getImgUrl());
        }
    }
}
