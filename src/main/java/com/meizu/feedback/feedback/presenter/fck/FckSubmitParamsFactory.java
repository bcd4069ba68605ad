/*
 * Packs one feedback submission into a fixed 24-slot String array. Besides the caller's arguments,
 * it adds the current location, root status, IMEI, Android id, several system properties and the
 * cached account token. It keeps no state, so one instance can build parameters for any number of
 * submissions.
 */
package com.meizu.feedback.feedback.presenter.fck;

import android.content.Context;

import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.LocationHelper;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import feedback.auth.MzAccountAuthHelper;

import device.DeviceUtils;

public class FckSubmitParamsFactory {
    public String[] buildSubmitParams(Context context, int categoryId, int questionId, String content, String contact, int frequencyType,
                                      String title, String thirdPartyVersion, String apkVersionName, String appVersion, int sourceId, int isFromFlyme) {
        String location = LocationHelper.getCurrentLocation();
        // Rooted devices are encoded as "2", all others as "1".
        String isRoot = DeviceUtils.isRoot(context) ? "2" : "1";
        String apkVersionCode = String.valueOf(AppUtils.getApkVersionCode(context));
        String imei = DeviceUtils.getImei();

        // Each index always carries the same field, so the order below must not change. Null
        // inputs such as an absent appVersion are stored as null in their slot rather than
        // skipped.
        String[] params = new String[24];

        String androidId = DeviceUtils.getAndroidId();
        FeedbackCommonUtils.logInfo("FckSubmitParamsFactory", "Start to submit Question... categoryId = " + categoryId
                + " content = " + content + " contact = " + contact + " title = " + title
                + " thirdPartyVersion = " + thirdPartyVersion
                + " apkVersion = " + apkVersionName + " apkVersionCode = " + apkVersionCode
                + " appVersion = " + appVersion
                + " location = " + location + " isRoot = " + isRoot + " imei = " + imei + " frequencyType = "
                + frequencyType + " sId =" + sourceId + " androidId = " + androidId);

        // Ints become decimal strings, for example categoryId 12 is stored in slot 0 as "12" and a
        // sourceId of -1 as "-1".
        params[0] = String.valueOf(categoryId);
        params[1] = String.valueOf(questionId);
        params[2] = content;
        params[3] = contact;
        params[4] = title;
        params[5] = thirdPartyVersion;
        params[6] = apkVersionName;
        params[7] = apkVersionCode;
        params[8] = appVersion;
        params[9] = location;
        params[10] = isRoot;
        params[11] = imei;
        params[12] = String.valueOf(frequencyType);
        params[13] = SystemPropertiesUtils.getMobileName();
        params[14] = SystemPropertiesUtils.getDisplayVersion();
        // The token is read when the array is built, so an array built earlier keeps the token
        // that was cached at that moment.
        params[15] = MzAccountAuthHelper.getCachedToken();
        params[16] = SystemPropertiesUtils.getEmptyValue(context);
        params[17] = SystemPropertiesUtils.getGsmBaseBand();
        params[18] = SystemPropertiesUtils.getCdmaBaseBand();
        params[19] = String.valueOf(sourceId);
        params[20] = String.valueOf(isFromFlyme);
        params[21] = SystemPropertiesUtils.getBuildId();
        params[22] = SystemPropertiesUtils.getFlymeVersionId();
        params[23] = androidId;
        return params;
    }
}
