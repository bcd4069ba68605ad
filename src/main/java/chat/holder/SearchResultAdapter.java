/*
 * Lists chat messages found by a search, each row a two-text binding: the address text gets the
 * message's main text and the name text its relative time. The accessor is chosen by message type,
 * and unknown types are blanked. setItems swaps the whole list and redraws every row.
 */
package chat.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.AttachmentMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.QuestionMessage;
import app.feedback.model.RichMessage;
import app.feedback.model.TextMessage2;
import app.file.TimeFormatUtils;
import feedback.ui.binding.TwoTextBinding;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.List;

public class SearchResultAdapter extends MzRecyclerView.c_2 {

    /**
     * Raw list; each element must be a ChatMessage, since both getItem and bindItem cast it.
     */
    private List items;

    private String tag = "SearchRecyclerViewAdapter";

    public SearchResultAdapter(List items) {
        this.items = items;
    }


    /**
     * Casts without checking; an index outside the list throws from List.get.
     */
    public ChatMessage getItem(int position) {
        ChatMessage item = (ChatMessage) items.get(position);
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(BindingHolder holder, int position) {
        // Lets the base adapter run its own bind step before the texts are set.
        super.onBindViewHolder(holder, position);

         ChatMessage item = (ChatMessage) items.get(position);
        // The first matching type wins. Questions show their response data and attachments their
        // file path. Any other type clears both texts, so a recycled row shows nothing stale.
        if (item instanceof RichMessage) {
            RichMessage richMessage = (RichMessage) item;
            holder.binding.addressText.setText(richMessage.getContent());
            holder.binding.nameText.setText(TimeFormatUtils.formatRelativeTime(richMessage.getTimestamp()));
        } else if (item instanceof TextMessage2) {
            TextMessage2 textMessage = (TextMessage2) item;
            holder.binding.addressText.setText(textMessage.getContent());
            holder.binding.nameText.setText(TimeFormatUtils.formatRelativeTime(textMessage.getTimestamp()));
        } else if (item instanceof QuestionMessage) {
            QuestionMessage questionMessage = (QuestionMessage) item;
            holder.binding.addressText.setText(questionMessage.getResponseData());
            holder.binding.nameText.setText(TimeFormatUtils.formatRelativeTime(questionMessage.getTimestamp()));
        } else if (item instanceof AttachmentMessage) {
            AttachmentMessage attachmentMessage = (AttachmentMessage) item;
            holder.binding.addressText.setText(attachmentMessage.getFilePath());
            holder.binding.nameText.setText(TimeFormatUtils.formatRelativeTime(attachmentMessage.getTimestamp()));
        } else {
            holder.binding.addressText.setText("");
            holder.binding.nameText.setText("");
        }
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        TwoTextBinding binding = TwoTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BindingHolder(binding);
    }


    public void setItems(List mItems) {
        this.items = mItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BindingHolder.
        bindItem((BindingHolder) holder,position);
    }
}
