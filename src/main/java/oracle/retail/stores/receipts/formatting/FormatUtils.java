package oracle.retail.stores.receipts.formatting;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.retail.stores.receipts.xml.ElementNamesIfc;

/**
 * <b>This class is marked as 'final'.</b>
 * <p>
 * Static helpers to measure, pad and substitute the text printed on receipts.
 */
public final class FormatUtils
{
    /**
     * Matches a Java Unicode escape: a backslash, 'u' and four hex digits.
     */
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Private constructor will keep others from instantiating this class.
     */
    private FormatUtils() {}

    /**
     * Gets the number of columns the text takes when printed. Each character counts the width the
     * map holds under that character, or 1 when the map holds none.
     * 
     * @param text the text to measure, may be null
     * @param charWidths printed widths per character, may be null
     * @return the printed width; 0 for null text
     */
    public static int getPrintedWidth(String text, Map<String, Integer> charWidths)
    {
        if (text == null)
        {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++)
        {
            Integer charWidth = (charWidths == null) ? null : charWidths.get(String.valueOf(text.charAt(i)));
            width += (charWidth == null) ? 1 : charWidth.intValue();
        }
        return width;
    }

    /**
     * Pads the text with the fill character until it takes the given number of printed columns.
     * Text as wide as the width or wider, and any text for a width of 0 or less, comes back
     * unchanged.
     * 
     * @param text the text to pad
     * @param width the printed columns to fill
     * @param justification 0 pads after the text, 1 centers it and 2 pads before it
     * @param fillChar the fill character; a space when null
     * @param charWidths printed widths per character, may be null
     * @return the padded text
     */
    public static String justify(String text, int width, int justification, Character fillChar,
            Map<String, Integer> charWidths)
    {
        int padding = width - getPrintedWidth(text, charWidths);
        if (padding <= 0)
        {
            return text;
        }
        String fill = String.valueOf((fillChar == null) ? ' ' : fillChar.charValue());
        // Center puts the smaller half before the text, so an odd padding leaves one more after it.
        int before = (justification == ElementNamesIfc.VALUE_RIGHT_int) ? padding
                : (justification == ElementNamesIfc.VALUE_CENTER_int) ? padding / 2 : 0;
        return fill.repeat(before) + text + fill.repeat(padding - before);
    }

    /**
     * Substitutes a value by the text a choice pattern gives for it. The pattern is key#text pairs
     * joined by '|', e.g. "Y#Yes|N#No" turns "N" into "No".
     * 
     * @param value the value to substitute
     * @param pattern the key#text pairs
     * @return the text of the matching key, or the value when no key matches
     */
    public static String choiceFormat(String value, String pattern)
    {
        for (String choice : pattern.split("\\|"))
        {
            int separator = choice.indexOf('#');
            if (separator > -1 && choice.substring(0, separator).equals(value))
            {
                return choice.substring(separator + 1);
            }
        }
        return value;
    }

    /**
     * Turns each Java Unicode escape (a backslash, 'u' and four hex digits) into its character.
     * 
     * @param text the text to unescape, may be null
     * @return the unescaped text, or null
     */
    public static String unescapeUnicode(String text)
    {
        if (text == null)
        {
            return null;
        }
        return UNICODE_ESCAPE.matcher(text).replaceAll(
                escape -> Matcher.quoteReplacement(String.valueOf((char)Integer.parseInt(escape.group(1), 16))));
    }
}
