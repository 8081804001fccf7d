/*
 * String helpers that apply Unicode NFC normalization before comparing, searching, replacing,
 * case-mapping or trimming, so composed and decomposed spellings of the same text match. Four
 * predicates report whether any character of a string falls into a class, stopping at the first
 * match.
 */
package org.cocos2dx.llutil;

import java.text.Normalizer;

public class LLStringHelp
{
    private static final boolean debugClass = false;
    private static final String  TAG = "cocos2dj::LLStringHelp";

    public static String cppSeparatorForStrBridge()
    {
        return "<||>";
    }

    public static boolean isDigit(String _utf8)
    {
        // Each predicate returns true at the first matching character; an empty string gives
        // false.
        boolean output = false;
        char[] chars = _utf8.toCharArray();
        for (char c : chars)
        {
            // Character.isDigit accepts Unicode decimal digits from any script, not only 0 to 9.
            if (Character.isDigit(c))
            {
                output = true;
                break;
            }
        }
        return output;
    }

    public static boolean isLower(String _utf8)
    {
        boolean output = false;
        char[] chars = _utf8.toCharArray();
        for (char c : chars)
        {
            if (Character.isLowerCase(c))
            {
                output = true;
                break;
            }
        }
        return output;
    }

    public static boolean isPunctuation(String _utf8)
    {
        boolean output = false;
        char[] chars = _utf8.toCharArray();
        for (char c : chars)
        {
            // Only these six ASCII marks count, so "-" or an ellipsis character does not.
            if (c == ',' || c == '.' || c == '!' || c == '?' || c == ':' || c == ';')
            {
                output = true;
                break;
            }
        }
        return output;
    }

    public static boolean isUpper(String _utf8)
    {
        boolean output = false;
        char[] chars = _utf8.toCharArray();
        for (char c : chars)
        {
            if (Character.isUpperCase(c))
            {
                output = true;
                break;
            }
        }
        return output;
    }

    public static String normalizeCanonical(String _utf8)
    {
        // Empty input is returned unchanged; null throws at equals.
        return _utf8.equals("") ? _utf8 : Normalizer.normalize(_utf8, Normalizer.Form.NFC);
    }

    public static String replace(String _utf8, String lookup, String replacement)
    {
        // All three strings are normalized, so "e" plus a combining acute in the text matches a
        // precomposed "é" in lookup. An empty lookup returns the input unchanged, because
        // replacing "" would insert the replacement between every character.
        return _utf8.equals("") || lookup.equals("") ? _utf8 :
            normalizeCanonical(_utf8).replace(normalizeCanonical(lookup), normalizeCanonical(replacement));
    }

    public static boolean stringContains(String s1, String s2)
    {
        return normalizeCanonical(s1).contains(normalizeCanonical(s2));
    }

    public static boolean stringEquals(String s1, String s2)
    {
        return normalizeCanonical(s1).equals(normalizeCanonical(s2));
    }

    public static boolean stringEqualsIgnoreCase(String s1, String s2)
    {
        // After normalization, equalsIgnoreCase compares character by character, with no
        // multi-character case folding.
        return normalizeCanonical(s1).equalsIgnoreCase(normalizeCanonical(s2));
    }

    public static String toLower(String _utf8)
    {
        // toLowerCase uses the default locale, so under Turkish "I" becomes dotless "ı".
        return Normalizer.normalize(_utf8, Normalizer.Form.NFC).toLowerCase();
    }

    public static String toUpper(String _utf8)
    {
        return Normalizer.normalize(_utf8, Normalizer.Form.NFC).toUpperCase();
    }

    public static String trim(String _utf8)
    {
        // trim removes only characters at or below U+0020, not other Unicode spaces.
        return Normalizer.normalize(_utf8, Normalizer.Form.NFC).trim();
    }
}
