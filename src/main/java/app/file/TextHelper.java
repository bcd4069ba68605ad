/*
 * Text checks and an input filter built on regular expressions for punctuation and emoji-like
 * characters. isAllPunctOrEmoji tests each code point of a string against the two patterns, and
 * EmojiFilter strips matching characters from text as it is typed into a field.
 */
package app.file;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextHelper {

    /**
     * Without the UNICODE_CHARACTER_CLASS flag, \p{Punct} covers only ASCII punctuation;
     * full-width and CJK punctuation are matched by ranges in EMOJI_PATTERN.
     */
    private static final Pattern PUNCT_PATTERN = Pattern.compile("[\\p{Punct}]+");
    /**
     * Besides two surrogate-pair ranges, these cover BMP symbol blocks, the private use area and
     * full-width forms, so a match does not mean the character is an emoji.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]" +
                    "|[\uE000-\uEFFF]|[\uF000-\uFFFF]|[\u2300-\u23FF]|[\u2460-\u24FF]" +
                    "|[\u2500-\u257f]|[\u2580-\u259F]|[\u25A0-\u25FF]|[\u2680-\u26FF]" +
                    "|[\u2700-\u27BF]|[\u3000-\u303F]|[\u3200-\u32FF]|[\u3300-\u33FF]" +
                    "|[\uFE00-\uFE0F]|[\uFE30-\uFE4F]|[\uFF00-\uFFEF]");

    public static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * True only when every code point matches one of the two patterns; empty or null input gives false.
     */
    public static boolean isAllPunctOrEmoji(String s) {
        if (TextUtils.isEmpty(s)) return false;
        for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
            // Each code point is matched on its own, so a surrogate pair is checked as one unit.
            String c = new String(Character.toChars(s.codePointAt(i)));
            Matcher punctMatcher = PUNCT_PATTERN.matcher(c);
            Matcher emojiMatcher = EMOJI_PATTERN.matcher(c);
            // Example: "?!" passes both characters and gives true, while "a!" returns false at
            // 'a'.
            if (punctMatcher.matches() || emojiMatcher.matches()) continue;
            return false;
        }
        return true;
    }

    /**
     * 屏蔽emoji输入
     */
    public static class EmojiFilter implements InputFilter {

        // 构建正则表达式
        final Pattern emojiPattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]" +
                "|[\u2600-\u27FF]"
                , Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // find scans the whole source; on a match replaceAll recompiles the pattern text and
            // removes every match, and the returned String drops any spans on the source.
            Matcher emojiMatcher = emojiPattern.matcher(source);
            if (emojiMatcher.find()) {
                return source.toString().replaceAll(emojiPattern.toString(), ""); // 替换emoji字符串
            }
            return source;
        }
    }
}
