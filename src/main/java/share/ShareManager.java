package share;

import android.app.Activity;
import android.content.Intent;

import com.meizu.feedback.share.ShareInfo;

/**
 * Shares an item's card as text through the system share sheet; the item's id and type go along
 * as the "article_id" and "article_type" extras.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, ShareInfo shareInfo, String mimeType) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl()}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.putExtra("article_id", shareInfo.getId());
        intent.putExtra("article_type", shareInfo.getType());
        activity.startActivity(Intent.createChooser(intent, shareInfo.getTitle()));
    }
}
