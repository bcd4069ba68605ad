package adapter;

import android.content.Context;
import android.view.View;

import com.meizu.feedback.help.entity.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own channels on the channel page, in the order the user dragged them into.
 */
public class DragGridAdapter extends ChannelGridAdapter {

    public DragGridAdapter(Context context, View owner) {
        super(context, owner);
    }

    @Override
    public ChannelInfo getItem(int position) {
        return (ChannelInfo) super.getItem(position);
    }

    /**
     * A copy of the channels, in their current order.
     */
    public List getItems() {
        return new ArrayList(items);
    }
}
