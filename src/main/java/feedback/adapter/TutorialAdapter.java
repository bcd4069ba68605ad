package feedback.adapter;

import android.content.Context;

import com.meizu.feedback.R;
import com.meizu.feedback.help.entity.AskListInfo;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;

import java.util.List;

/**
 * The help center's help list: each row is a question (AskListInfo, what a tap on it reads),
 * shown with its title, category and answer count as the help list's channel pages show it.
 */
public class TutorialAdapter extends TypedListAdapter {

    public TutorialAdapter(Context context, List tutorials) {
        super(context, R.layout.help_ask_item, tutorials);
    }

    public void setTutorials(List tutorials) {
        replaceItems(tutorials);
    }

    @Override
    protected void bindView(ViewHolder holder, Object item) {
        AskListInfo ask = (AskListInfo) item;
        holder.setText2(R.id.ask_item_title, ask.getTitle());
        holder.setText2(R.id.ask_item_info, ask.getCategoryName() + " · " + ask.getAnswers());
    }
}
