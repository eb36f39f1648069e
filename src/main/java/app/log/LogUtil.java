/*
 * Writes warning and error messages to the Android log after passing them through formatForLog,
 * dropping null or empty ones. Both log methods pass false for the sensitive flag, so text is
 * logged unmasked. The masking helpers and ChainedThrowable, which formats another throwable's
 * class name with a stored message, are used independently of the log calls.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import util.text.StringUtil;

import java.util.regex.Pattern;

public class LogUtil {

    /**
     * Each use tests one character, so this matches a single digit, ASCII letter or CJK character
     * in U+4E00 to U+9FA5; spaces and punctuation never match.
     */
    public static final Pattern maskPattern = Pattern.compile("[0-9]*[a-zA-Z]*[\u4E00-\u9FA5]*");

    /**
     * Print system log.
     */
    public static void logError(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = formatForLog(msg, false);
            Log.e(tag, msg);
        }
    }

    /**
     * Print system log.
     *
     * @param tag info tag
     * @param msg info message
     */
    public static void logWarning(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = formatForLog(msg, false);
            Log.w(tag, msg);
        }
    }

    /**
     * throwable chain
     */
    public static final class ChainedThrowable extends Throwable {
        public Throwable source;

        public Throwable cause;

        public String message;

        public ChainedThrowable(Throwable source) {
            this.source = source;
        }

        @Override
        public final Throwable getCause() {
            // A cause pointing at this object reads as no cause, matching Throwable's own
            // convention for an unset cause.
            return cause == this ? null : cause;
        }

        @Override
        public final String getMessage() {
            return message;
        }

        @Override
        public final String toString() {
            if (source == null) {
                return "";
            }
            String text = source.getClass().getName();
            if (message != null) {
                String cname = StringUtil.concat(text, ": ");
                // Example: source IllegalStateException with message "bad" gives
                // "java.lang.IllegalStateException: bad". A message already starting with that
                // prefix is used as is, so the class name is not doubled.
                if (!message.startsWith(cname)) {
                    text = StringUtil.newBuilder(cname).append(message).toString();
                } else {
                    text = message;
                }
            }
            return text;
        }
    }

    /**
     * Masks every second character that matches the pattern, starting with the second match.
     */
    public static String maskMatchingChars(String log) {
        if (TextUtils.isEmpty(log)) {
            return log;
        }
        int length = log.length();
        if (1 == length) {
            return "*";
        }
        StringBuilder sb = new StringBuilder(length);
        // j counts only matching characters, so non-matching ones pass through without shifting
        // the alternation. For example, "ab-cd" becomes "a*-c*".
        for (int i = 0, j = 1; i < length; i++) {
            char currentChar = log.charAt(i);
            boolean match = maskPattern.matcher(String.valueOf(currentChar)).matches();
            if (match) {
                if (j % 2 == 0) {
                    currentChar = '*';
                }
                j++;
            }
            sb.append(currentChar);
        }

        return sb.toString();
    }

    public static String maskEvenChars(String log) {
        if (TextUtils.isEmpty(log)) {
            return log;
        }
        char[] chars = log.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Masks indexes 0, 2, 4 and so on regardless of content, so "abcd" becomes "*b*d".
            if (i % 2 == 0) {
                chars[i] = '*';
            }
        }
        return new String(chars);
    }

    public static String formatForLog(String log, boolean sensitive) {
        // A null or empty input yields an empty string, never null.
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(log)) {
            if (sensitive) {
                log = maskMatchingChars(log);
            }
            sb.append(log);
        }
        return sb.toString();
    }
}
