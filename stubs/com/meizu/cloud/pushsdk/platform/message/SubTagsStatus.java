// Stand-in for the push SDK's SubTagsStatus (the maker's push service can't be had here).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
