package channellistener;

import com.meizu.feedback.help.entity.AbsBlockItem;

import java.util.List;

/**
 * Hears the subscription panel's channels: loaded, a block tapped, and the lists changed.
 */
public interface ChannelEventListener {
    void onChannelsLoaded(List channels);

    void onItemClicked(AbsBlockItem item, int position);

    void onChannelsChanged(List channels);
}
