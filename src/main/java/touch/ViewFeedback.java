package touch;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * The short touch feedback a tapped cell gives when it starts moving.
 */
public class ViewFeedback {

    public static void perform(View view) {
        if (view != null) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
}
