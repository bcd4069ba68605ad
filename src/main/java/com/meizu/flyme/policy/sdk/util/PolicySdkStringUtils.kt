/*
 * Produces two kinds of output for the policy flow: delete-request beans for config entries of
 * business type "phone", and withdrawal-of-consent messages as styled spannable text. The four
 * withdraw variants fill a template with the privacy-policy title and, for account variants, the
 * account-center name. They then hand the result to policyWithdrawCustomTerms. That method appends
 * a notify sentence and turns every occurrence of the privacy-policy message into a link that
 * opens the policy. It also turns the first account-center occurrence into a link that opens
 * ACCOUNT_CENTER_URL, and highlights the notify text. searchAllIndex supplies the match positions.
 */
package com.meizu.flyme.policy.sdk.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.meizu.flyme.policy.sdk.PolicySdk
import com.meizu.flyme.policy.sdk.StringRes
import com.meizu.flyme.policy.sdk.bean.DeleteInfoBean
import com.meizu.flyme.policy.sdk.bean.KeyInfo
import com.meizu.flyme.policy.sdk.bean.PolicyServiceConfigBean
import resources.ColorRes
import resources.TextStyleRes

object PolicySdkStringUtils {
    fun getDeleteInfoListFromServiceConfig(
        context: Context,
        policyServiceConfigList: List<PolicyServiceConfigBean>
    ): List<DeleteInfoBean> {
        // Entries of any other business type are skipped, and an empty config list yields an empty
        // result.
        val deleteInfoList = arrayListOf<DeleteInfoBean>()
        val gson = Gson()
        policyServiceConfigList.forEach {
            if (it.businessType == "phone") {
                // The id types are split on "&", sorted, and mapped to empty values, so the JSON
                // key order is stable. For example, "b&a" becomes {"a":"","b":""}. An empty idType
                // becomes {"":""}.
                val idTypes =
                    it.idType.split("&").sorted()
                        .associateWith { _ -> "" }
                // The keyinfo field is itself a JSON string holding the calling app's package name
                // as "provider". Serializing the KeyInfo therefore nests escaped JSON inside JSON.
                // The did, ts and version fields are fixed.
                val keyInfo = KeyInfo(
                    did = "", ts = "-1", version = "-1",
                    keyinfo = gson.toJson(HashMap<String, String>().apply {
                        this["provider"] = context.packageName
                    })
                )
                deleteInfoList.add(
                    DeleteInfoBean(
                        it.serviceId.toString(),
                        gson.toJson(idTypes),
                        gson.toJson(keyInfo)
                    )
                )
            }
        }
        return deleteInfoList
    }

    fun withdrawMessage(context: Context): CharSequence {
        return policyWithdrawCustomTerms(
            context,
            String.format(
                context.getString(StringRes.withdraw_text_not_basic_not_account),
                context.getString(StringRes.account_pp_title)
            )
        )
    }

    fun withdrawMessageAccount(context: Context): CharSequence {
        return policyWithdrawCustomTerms(
            context,
            String.format(
                context.getString(StringRes.withdraw_text_not_basic_has_account),
                context.getString(StringRes.account_pp_title),
                context.getString(StringRes.account_center)
            )
        )
    }

    fun withdrawMessageBasic(context: Context): CharSequence {
        return policyWithdrawCustomTerms(
            context,
            String.format(
                context.getString(StringRes.withdraw_text_basic_not_account),
                context.getString(StringRes.account_pp_title)
            )
        )
    }

    fun withdrawMessageBasicAccount(context: Context): CharSequence {
        return policyWithdrawCustomTerms(
            context,
            String.format(
                context.getString(StringRes.withdraw_text_basic_account),
                context.getString(StringRes.account_pp_title),
                context.getString(StringRes.account_center)
            )
        )
    }

    /**
     * The clickable phrase is the privacy-policy message string (ppn), while the policy title
     * (psn) is only passed along when the link is clicked.
     */
    fun policyWithdrawCustomTerms(context: Context, withdrawMsg: String): CharSequence {
        val spanStr = SpannableStringBuilder()
        val psn = context.getString(StringRes.account_pp_title)
        val ppn = context.getString(StringRes.account_pp_message)
        val ln = context.getString(StringRes.account_center)
        val cs = context.getString(StringRes.withdraw_text_notify)
        // The notify text is always appended last, so the cs check further down always succeeds.
        // indexOf still returns the first occurrence, which lands earlier if the message itself
        // already contains that text.
        val str = withdrawMsg + cs
        spanStr.append(str)
        if(str.contains(ppn)){
            // Every occurrence of the policy phrase is styled and made clickable, not just the
            // first.
            searchAllIndex(str, ppn).forEach {
                val i = it
                // 隐私政策设置字体颜色跟字体大小
                spanStr.setSpan(
                    TextAppearanceSpan(
                        context,
                        TextStyleRes.link_text
                    ), i, i + ppn.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                spanStr.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        PolicySdk.openPolicyByMethod(context, true, psn, "pp")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Link underlines are removed. The color is overridden only when the
                        // PolicySdkToolsUtils check returns true; otherwise the color set by
                        // ClickableSpan's default drawing is kept.
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        if (PolicySdkToolsUtils.isPolestar()) {
                            ds.color = ContextCompat.getColor(
                                context,
                                ColorRes.polestar_link
                            )
                        }
                    }
                }, i, i + ppn.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        if(str.contains(ln)){
            // Only the first occurrence of the account-center name is linked, unlike the policy
            // phrase above.
            val startIndex = str.indexOf(ln)
            // 账号中心设置字体颜色跟字体大小
            spanStr.setSpan(
                TextAppearanceSpan(
                    context,
                    TextStyleRes.link_text
                ), startIndex, startIndex + ln.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spanStr.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    PolicySdkToolsUtils.startBrowser(
                        context,
                        ACCOUNT_CENTER_URL
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    if (PolicySdkToolsUtils.isPolestar()) {
                        ds.color = ContextCompat.getColor(
                            context,
                            ColorRes.polestar_link
                        )
                    }
                }
            }, startIndex, startIndex + ln.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        //选中指定字体的指定颜色
        if(str.contains(cs)){
            val startIndex = str.indexOf(cs)
            spanStr.setSpan(
                TextAppearanceSpan(
                    context,
                    TextStyleRes.notify_text
                ), startIndex, startIndex + cs.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spanStr.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(context, ColorRes.withdraw_notify_text)
                ), startIndex,
                startIndex + cs.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return spanStr
    }

    const val ACCOUNT_CENTER_URL = "https://service.example/fac.html?source=config"

    /**
     * A null or empty content returns an empty list. The search restarts one character after each
     * hit, so overlapping matches count. For example, searching "aaa" for "aa" gives [0, 1].
     */
    fun searchAllIndex(content: String?, chars: String): List<Int> {
        val starts = mutableListOf<Int>()
        if (content.isNullOrEmpty()) return starts
        var idx = content.indexOf(chars)
        while (idx != -1) {
            starts.add(idx)
            idx = content.indexOf(chars, idx + 1)
        }
        return starts
    }


    fun withdrawCheckMessage(context: Context): String {
        return context.getString(StringRes.withdraw_check_message)
    }

    fun withdrawCheckMessageAccount(context: Context): String {
        return context.getString(StringRes.withdraw_check_message_account)
    }

}
