package com.meizu.flyme.policy.sdk;

import com.meizu.feedback.R;

/**
 * Holder of the policy package's common layout id; the value comes from the generated R.
 */
public abstract class ResCommon {
    public static int listItemCommon = R.layout.policy_list_item_common;
}
