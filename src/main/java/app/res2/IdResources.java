/*
 * Holds int values as public static fields of an abstract class, read by name rather than through
 * an instance. The first block assigns numeric literals; the second copies layout values from the
 * generated R class when IdResources is initialized, so each field keeps the value R had at that
 * moment. None of the fields is final, so they are not compile-time constants: they cannot serve
 * as switch case labels, callers read the current value on each access, and any code can reassign
 * them.
 */
package app.res2;

import com.meizu.feedback.R;

public abstract class IdResources {
    /**
     * Each field is an independent variable; reading IdResources.res7f0d015c yields 2131558748
     * unless some code has reassigned it.
     */
    public static int res7f0d015c = 2131558748;
    public static int res7f0d015e = 2131558750;
    public static int res7f0d015f = 2131558751;
    public static int res7f0d019a = 2131558810;
    public static int res7f0d019b = 2131558811;
    public static int res7f0d019c = 2131558812;
    public static int res7f0d019d = 2131558813;
    public static int res7f0d019f = 2131558815;
    public static int res7f0d01a0 = 2131558816;
    public static int res7f0d01a1 = 2131558817;
    public static int res7f0d01a2 = 2131558818;
    public static int res7f0d01a3 = 2131558819;
    public static int res7f0d01a4 = 2131558820;
    public static int res7f0d01a5 = 2131558821;
    public static int res7f0d01a6 = 2131558822;
    public static int res7f0d01a7 = 2131558823;
    public static int res7f0d01a8 = 2131558824;
    public static int res7f0d01a9 = 2131558825;
    public static int res7f0d01aa = 2131558826;
    public static int res7f0d01ab = 2131558827;
    public static int res7f0d01ac = 2131558828;
    public static int res7f0d01ad = 2131558829;
    public static int res7f0d01ae = 2131558830;
    public static int res7f0d01af = 2131558831;
    public static int res7f0d01b0 = 2131558832;
    public static int res7f0d01b1 = 2131558833;
    /**
     * From here the list alternates between two rising runs of values; since lookups go by name,
     * the order has no effect.
     */
    public static int res7f0d0047 = 2131558471;
    public static int res7f0d01b2 = 2131558834;
    public static int res7f0d008e = 2131558542;
    public static int res7f0d01b3 = 2131558835;
    public static int res7f0d0103 = 2131558659;
    public static int res7f0d01b4 = 2131558836;
    public static int res7f0d0123 = 2131558691;
    public static int res7f0d01b5 = 2131558837;
    public static int res7f0d0124 = 2131558692;
    public static int res7f0d01b6 = 2131558838;
    public static int res7f0d0125 = 2131558693;
    public static int res7f0d01be = 2131558846;
    public static int res7f0d0127 = 2131558695;
    public static int res7f0d01c3 = 2131558851;
    public static int res7f0d012a = 2131558698;
    public static int res7f0d01c8 = 2131558856;
    public static int res7f0d012b = 2131558699;
    public static int res7f0d01c9 = 2131558857;
    public static int res7f0d012e = 2131558702;
    public static int res7f0d01ca = 2131558858;
    public static int res7f0d0132 = 2131558706;
    public static int res7f0d01cb = 2131558859;
    public static int res7f0d0133 = 2131558707;
    public static int res7f0d01d5 = 2131558869;
    public static int res7f0d0134 = 2131558708;
    public static int res7f0d01de = 2131558878;
    public static int res7f0d0138 = 2131558712;
    public static int res7f0d01e2 = 2131558882;
    public static int res7f0d0139 = 2131558713;
    public static int res7f0d01e3 = 2131558883;
    public static int res7f0d013a = 2131558714;
    public static int res7f0d01e5 = 2131558885;
    public static int res7f0d013d = 2131558717;
    public static int res7f0d01f1 = 2131558897;
    public static int res7f0d0144 = 2131558724;
    public static int res7f0d01f8 = 2131558904;
    public static int res7f0d014d = 2131558733;
    public static int res7f0d01fa = 2131558906;
    public static int res7f0d0150 = 2131558736;
    public static int res7f0d01fb = 2131558907;
    public static int res7f0d0154 = 2131558740;
    public static int res7f0d0201 = 2131558913;
    public static int res7f0d0155 = 2131558741;
    public static int res7f0d0156 = 2131558742;
    public static int res7f0d0157 = 2131558743;
    public static int res7f0d0158 = 2131558744;
    public static int res7f0d0159 = 2131558745;
    /** Row layouts of the policy package's list adapter; the values come from the generated R. */
    public static int listItemType0 = com.meizu.feedback.R.layout.policy_list_item_text;
    /**
     * This row has its own layout, so its value differs from listItemCheckedText below.
     */
    public static int listItemCheckedTextDisabled = com.meizu.feedback.R.layout.policy_list_item_checked_text_disabled;
    /**
     * Same policy_list_item_text value as listItemType0 above, every other listItemTypeN field and
     * listItemCustomLayout, so comparing these ints cannot tell those row kinds apart;
     * listItemType2 == listItemCustomLayout is true.
     */
    public static int listItemType2 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemCheckedText = com.meizu.feedback.R.layout.policy_list_item_checked_text;
    /**
     * Check box row; listItemCheckBoxContent further down copies a separate layout, so the two
     * values differ.
     */
    public static int listItemCheckBox = com.meizu.feedback.R.layout.policy_list_item_check_box;
    public static int listItemType6 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemSwitch = com.meizu.feedback.R.layout.policy_list_item_switch;
    /**
     * listItemProgressButton and listItemToastProgress copy two different layouts, so they stay
     * distinguishable.
     */
    public static int listItemProgressButton = com.meizu.feedback.R.layout.policy_list_item_progress_button;
    public static int listItemToastProgress = com.meizu.feedback.R.layout.policy_list_item_toast_progress;
    public static int listItemLink = com.meizu.feedback.R.layout.policy_list_item_link;
    /**
     * The new message, message number and message point rows each copy a distinct layout value;
     * listItemPoint further down is a separate layout again.
     */
    public static int listItemNewMessage = com.meizu.feedback.R.layout.policy_list_item_new_message;
    public static int listItemMessageNumber = com.meizu.feedback.R.layout.policy_list_item_message_number;
    public static int listItemMessagePoint = com.meizu.feedback.R.layout.policy_list_item_message_point;
    public static int listItemComplexMessage = com.meizu.feedback.R.layout.policy_list_item_complex_message;
    public static int listItemType16 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType17 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType18 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType20 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType21 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType22 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType23 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType25 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType26 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType27 = com.meizu.feedback.R.layout.policy_list_item_text;
    /**
     * This field copies policy_list_item_text, the same value as listItemType0.
     */
    public static int listItemCustomLayout = com.meizu.feedback.R.layout.policy_list_item_text;
    /**
     * listItemBadge, listItemRecommend and listItemOffer all copy policy_list_item_menu, so these
     * three are equal to one another and differ from the text rows.
     */
    public static int listItemBadge = com.meizu.feedback.R.layout.policy_list_item_menu;
    public static int listItemRecommend = com.meizu.feedback.R.layout.policy_list_item_menu;
    public static int listItemOffer = com.meizu.feedback.R.layout.policy_list_item_menu;
    public static int listItemCheckBoxContent = com.meizu.feedback.R.layout.policy_list_item_check_box_content;
    public static int listItemType36 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemType37 = com.meizu.feedback.R.layout.policy_list_item_text;
    public static int listItemPoint = com.meizu.feedback.R.layout.policy_list_item_point;
    /**
     * Uses the imported R instead of the fully qualified name; both name com.meizu.feedback.R, so
     * the value comes from the same class as the fields above.
     */
    public static int search_action_bar = R.layout.search_action_bar;
}
