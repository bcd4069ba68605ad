/*
 * Copies view ids from the generated R into static fields of the same names, for code that finds
 * views through this class. The fields are not final, so each use reads the field at run time
 * instead of an inlined constant.
 */
package app.res2;

import com.meizu.feedback.R;

/**
 * Holder of resource ids (view ids) read by the code; the values come from the
 * generated R.
 */
public abstract class ResId {
    /**
     * Each field holds exactly the R.id value of the same name, so a rename in the layouts has to
     * be made here as well.
     */
    public static int checkBox = R.id.checkBox;
    public static int checkIcon = R.id.checkIcon;
    public static int complexMessageNumberView = R.id.complexMessageNumberView;
    public static int desc = R.id.desc;
    public static int icon = R.id.icon;
    public static int itemContent = R.id.itemContent;
    public static int itemParent = R.id.itemParent;
    public static int linkText = R.id.linkText;
    public static int menuText = R.id.menuText;
    public static int messageItem = R.id.messageItem;
    public static int messageNumberView = R.id.messageNumberView;
    public static int messagePointView = R.id.messagePointView;
    public static int newMessageView = R.id.newMessageView;
    public static int pointImage = R.id.pointImage;
    public static int progressButton = R.id.progressButton;
    public static int subtitle = R.id.subtitle;
    public static int switchButton = R.id.switchButton;
    public static int title = R.id.title;
    public static int toastProgressButton = R.id.toastProgressButton;
}
