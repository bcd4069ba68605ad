package app.file;

import android.util.Patterns;

/**
 * Tells what kind of text the user typed: a link, a phone number, a name. The input dialog takes a
 * text that either name check passes and refuses one that passes neither.
 */
public abstract class TextTypeChecker {

    /**
     * The special-characters check: passed (true) when the text holds no character other than a
     * letter, digit or space.
     */
    public static boolean isSpecialChars(String text) {
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c)) {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }

    /**
     * The web-address check: passed (true) when the text is words, with no more than ordinary
     * punctuation between them, and holds no web address.
     */
    public static boolean isUrlLike(String text) {
        return text != null && text.matches("[\\p{L}\\p{N}][\\p{L}\\p{N}\\s.,!?'_-]*") && !isLinkText(text);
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
