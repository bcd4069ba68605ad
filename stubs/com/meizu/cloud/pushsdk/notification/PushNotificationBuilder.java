// Stand-in for the push SDK's notification builder (the maker's push service can't be had here);
// the stand-in shows no notifications, so it has nothing to set.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
