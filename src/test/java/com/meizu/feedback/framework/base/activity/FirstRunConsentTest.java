/*
 * Tests the first-run consent dialog that BasePermissionActivity shows from checkPolicyAndInit,
 * checking what each answer stores for the policy version, whether network use is permitted
 * afterwards, and whether the screen stays open. answerConsent resets the network flag, builds the
 * screen, clicks the given dialog button and runs the posted main-looper work before returning.
 */
package com.meizu.feedback.framework.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.meizu.flyme.policy.sdk.PolicySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import network.NetworkUtil;

/** The first-run consent as the permission screens ask for it: the dialog decides network use. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunConsentTest {

    /** Starts a permission screen online, with no consent yet, and answers its consent dialog. */
    private BasePermissionActivity answerConsent(int button) {
        NetworkUtil.internetEnabled = false; // as in a new process
        BasePermissionActivity activity = Robolectric.buildActivity(BasePermissionActivity.class).setup().get();
        // Called explicitly after setup so the consent dialog is showing when getLatestDialog
        // reads it.
        activity.checkPolicyAndInit();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(button).performClick();
        // Runs the main-looper work the button's handler posted before the test reads the stored
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void acceptingRecordsTheConsentAndPermitsTheNetwork() {
        // button1 is the dialog's positive button; accepting stores the current policy version and
        // leaves basic mode off.
        BasePermissionActivity activity = answerConsent(android.R.id.button1);
        assertEquals(PolicySdk.POLICY_VERSION, PolicySdk.getAgreedVersion(activity));
        assertFalse(PolicySdk.isBasicMode(activity));
        assertTrue(NetworkUtil.isNetworkPermitted(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decliningRecordsNothingAndClosesTheScreen() {
        // button2 is the negative button; the agreed version then reads 0 and the screen is
        // finishing.
        BasePermissionActivity activity = answerConsent(android.R.id.button2);
        assertEquals(0, PolicySdk.getAgreedVersion(activity));
        assertFalse(NetworkUtil.isNetworkPermitted(activity));
        assertTrue(activity.isFinishing());
    }
}
