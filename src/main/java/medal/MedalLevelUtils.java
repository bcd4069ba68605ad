package medal;

import android.widget.ImageView;

import com.meizu.feedback.R;

/**
 * Shows the badge of a user level: the level badge drawable at that level.
 */
public class MedalLevelUtils {

    public static void setLevelIcon(int levelId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(R.drawable.medal_level);
        imageView.setImageLevel(levelId);
    }
}
