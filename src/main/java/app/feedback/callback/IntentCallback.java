/*
 * Single hook that hands an Android Intent to its implementer.
 */
package app.feedback.callback;

import android.content.Intent;

public interface IntentCallback {

    void onIntent(Intent intent);

}
