/*
 * Builds an ordered map from Android permission and permission-group names to localized
 * explanation strings, and resolves a single key against it. Related entries share one string: a
 * permission and its group, or several location or media permissions, all point to the same
 * resolved text. getPolicyModifyPerKey rebuilds the whole map on every call, so each lookup
 * resolves every string resource again. Callers can pass either the constants declared below or
 * raw permission names, since the keys are plain strings.
 */
package com.meizu.flyme.policy.sdk.util

import android.content.Context
import com.meizu.flyme.policy.sdk.StringRes

object PolicySdkPermissionManifestUtils {
    fun getPolicyModifyPermissionMap(context: Context): Map<String, String> {
        // A LinkedHashMap keeps insertion order, so iterating the result follows the order of the
        // puts below.
        val hashMap: LinkedHashMap<String, String> = LinkedHashMap()
        // 获取手机识别码的授权权限提示
        val readId = context.getString(StringRes.permission_read_phone_state)
        // This literal key has the same value as the READ_PHONE_STATE constant, so a lookup with
        // that constant finds this entry.
        hashMap["android.permission.READ_PHONE_STATE"] = readId

        // 位置授权提示
        val readLoc = context.getString(StringRes.permission_location)
        // The coarse-location text is reused for the background-location permission and the
        // location group. Only fine location has its own string.
        hashMap[ACCESS_COARSE_LOCATION] = readLoc
        // 精确位置授权提示
        val readAccurateLoc = context.getString(StringRes.permission_fine_location)
        hashMap[ACCESS_FINE_LOCATION] = readAccurateLoc
        //后台访问位置提示信息
        hashMap[ACCESS_BACKGROUND_LOCATION] = readLoc
        //位置显示名称
        hashMap[LOCATION_GROUP] = readLoc

        // 身体活动识别提示
        val activityRecognition = context.getString(StringRes.permission_activity_recognition)
        // Activity recognition has no group entry, so its group name falls through to the key
        // itself in getPolicyModifyPerKey.
        hashMap[ACTIVITY_RECOGNITION] = activityRecognition

        // 日历权限写入提示
        val readWriteCalendar = context.getString(StringRes.permission_write_calendar)
        // Calendar, call log, contacts and microphone each map the write or record permission and
        // its group to the same text. The matching read permissions have no entry.
        hashMap[WRITE_CALENDAR] = readWriteCalendar
        hashMap[CALENDAR_GROUP] = readWriteCalendar

        //通话记录写入提示
        val callLog = context.getString(StringRes.permission_write_call_log)
        hashMap[WRITE_CALL_LOG] = callLog
        hashMap[CALL_LOG_GROUP] = callLog

        // 联系人写入权限
        val contact = context.getString(StringRes.permission_write_contacts)
        hashMap[WRITE_CONTACTS] = contact
        hashMap[CONTACTS_GROUP] = contact

        // 录制音频
        val recordAudio = context.getString(StringRes.permission_record_audio)
        hashMap[RECORD_AUDIO] = recordAudio
        hashMap[MICROPHONE_GROUP] = recordAudio

        // 访问媒体位置信息
        val mediaLoc = context.getString(StringRes.permission_access_media_location)
        // Media location has its own string and no group entry.
        hashMap[ACCESS_MEDIA_LOCATION] = mediaLoc
        //分区管理下读取音乐提示信息
        val readAudio = context.getString(StringRes.permission_read_media_audio)
        hashMap[READ_MEDIA_AUDIO] = readAudio
        hashMap[READ_MEDIA_AURAL_GROUP] = readAudio
        //分区管理下读取图片与视频提示信息
        val readImages = context.getString(StringRes.permission_read_media)
        // Images and video share one message, and so does their visual-media group. Audio uses a
        // separate string and group.
        hashMap[READ_MEDIA_IMAGES] = readImages
        hashMap[READ_MEDIA_VIDEO] = readImages
        hashMap[READ_MEDIA_VISUAL_GROUP] = readImages
        return hashMap
    }

    /**
     * Returns the raw key when no entry exists. For example, "android.permission.CAMERA" comes
     * back unchanged, so callers always get a non-null string to display.
     */
    fun getPolicyModifyPerKey(context: Context, permissionKey: String): String {
        val hashMap = getPolicyModifyPermissionMap(context)
        return hashMap[permissionKey] ?: permissionKey
    }

    const val READ_PHONE_STATE = "android.permission.READ_PHONE_STATE"
    const val ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION"
    const val ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
    const val ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION"
    const val LOCATION_GROUP = "android.permission-group.LOCATION"
    const val ACTIVITY_RECOGNITION = "android.permission.ACTIVITY_RECOGNITION"
    const val WRITE_CALENDAR = "android.permission.WRITE_CALENDAR"
    const val CALENDAR_GROUP = "android.permission-group.CALENDAR"
    const val WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG"
    const val CALL_LOG_GROUP = "android.permission-group.CALL_LOG"
    const val WRITE_CONTACTS = "android.permission.WRITE_CONTACTS"
    const val CONTACTS_GROUP = "android.permission-group.CONTACTS"
    const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"
    const val MICROPHONE_GROUP = "android.permission-group.MICROPHONE"
    const val ACCESS_MEDIA_LOCATION = "android.permission.ACCESS_MEDIA_LOCATION"
    const val READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO"
    const val READ_MEDIA_AURAL_GROUP = "android.permission-group.READ_MEDIA_AURAL"
    const val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"
    const val READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO"
    const val READ_MEDIA_VISUAL_GROUP = "android.permission-group.READ_MEDIA_VISUAL"
}
