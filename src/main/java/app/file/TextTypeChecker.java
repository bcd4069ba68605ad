package app.file;

import android.util.Patterns;

/**
 * Tells what kind of text the user typed: a link, a phone number, symbols.
 */
public abstract class TextTypeChecker {

    /**
     * True when the text holds a character other than a letter, digit or space.
     */
    public static boolean isSpecialChars(String text) {
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c)) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }

    /**
     * The whole text is a web address.
     */
    public static boolean isUrlLike(String text) {
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /**
     * The text holds a web address somewhere.
     */
    public static boolean isLinkText(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).find();
    }

    /**
     * The whole text is a phone number.
     */
    public static boolean isPhoneText(String text) {
        return text != null && Patterns.PHONE.matcher(text.trim()).matches();
    }
}
