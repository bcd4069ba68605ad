package app.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.utils.HawkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's selected channels, kept across starts so the help list can show them before the
 * server answers.
 */
public class ChannelCache {
    private static final String KEY = "help_selected_channels";

    public void cacheChannels(List channels) {
        if (channels != null) {
            HawkUtils.putValue(KEY, new Gson().toJson(channels));
        }
    }

    /**
     * The cached channels, or an empty list when none were cached.
     */
    public List getCachedChannels() {
        Object json = HawkUtils.getValue(KEY);
        if (!(json instanceof String)) {
            return new ArrayList();
        }
        List<ChannelInfo> channels = new Gson().fromJson((String) json, new TypeToken<List<ChannelInfo>>() {
        }.getType());
        return channels == null ? new ArrayList() : channels;
    }
}
