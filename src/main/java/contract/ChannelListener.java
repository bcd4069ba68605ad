package contract;

import java.util.List;

import view.PopupView;

/**
 * The help list page as its presenter (HelpListPagePresenter) tells it about the user's channels.
 */
public interface ChannelListener extends PopupView {
    /**
     * The selected channels arrived; ignoreEqual rebuilds the page even when they equal the ones
     * shown.
     */
    void onChannelsUpdated(List channels, boolean ignoreEqual);
}
