package listener;

import java.util.List;

/**
 * The channel editing page as its presenter (ChannelPresenter) fills it: the user's channels and
 * the others that may be added.
 */
public interface ChannelEventListener {
    void showChannels(List channels);

    void showOtherChannels(List channels);
}
