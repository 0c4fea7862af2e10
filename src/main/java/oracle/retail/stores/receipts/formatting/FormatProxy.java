package oracle.retail.stores.receipts.formatting;

import java.math.BigInteger;
import java.text.ChoiceFormat;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.text.MaskFormatter;

import oracle.retail.stores.receipts.model.JavaElement;

/**
 * Formats strings, numbers and dates for receipts. One instance is cached per
 * receipt and default locale pair; the cache is never cleared.
 * <p>
 * Usage:
 * 
 * <pre>
 * FormatProxy proxy = FormatProxy.getInstance(Locale.CHINA, Locale.US);
 * proxy.concatPrefixSuffix(text, jelem);
 * proxy.formatNumber(1234.52, &quot;CURRENCY&quot;); // prints out $1,234.52
 * </pre>
 */
public class FormatProxy implements FormatConstants
{
    /** a cache of formatting instances */
    protected static final Map<String, FormatProxy> proxyCache = new HashMap<String, FormatProxy>();

    /** instance of short date format */
    protected DateFormat shortDateFormat;
    /** instance of medium date format */
    protected DateFormat mediumDateFormat;
    /** instance of long date format */
    protected DateFormat longDateFormat;
    /** instance of  full date format */
    protected DateFormat fullDateFormat;
    /** instance of short time format */
    protected DateFormat shortTimeFormat;
    /** instance of medium time format */
    protected DateFormat mediumTimeFormat;
    /** instance of long time format */
    protected DateFormat longTimeFormat;
    /** instance of full time format */
    protected DateFormat fullTimeFormat;
    
    /** SimpleDateFormat used to format a complex date pattern */
    protected SimpleDateFormat simpleDateFormat;
    
    /** instance of a generic number format */
    protected NumberFormat numberFormat;
    /** instance of a currency format */
    protected NumberFormat currencyFormat;
    /** instance of a percent format */
    protected NumberFormat percentFormat;
    /** instance of an integer format */
    protected NumberFormat integerFormat;
    /** instance of a generic decimal format */
    protected DecimalFormat decimalFormat;

    /** instance of a string mask formatter */
    protected MaskFormatter maskFormatter;
    
    /** the pattern currently applied to the decimal format */
    protected String currentDecimalFormat;

    /** the receipt locale used to create the localized and language sensitive objects */
    protected Locale receiptLocale;
    /** the default locale used to get additional information in order to get or create the 
     * correct factory/instance objects to format receipt data */
    protected Locale defaultLocale;

    /**
     * Return the cached instance for the given locales, creating it if needed.
     * @param receiptLocale
     * @param defaultLocale
     * @return
     */
    public static FormatProxy getInstance(Locale receiptLocale,
            Locale defaultLocale)
    {
        // The key joins both locales, so Locale.CHINA and Locale.US give "zh_CN_en_US". Each
        // instance keeps its formatters and their last applied patterns for the life of the JVM.
        FormatProxy instance = proxyCache.get(receiptLocale + "_" + defaultLocale);
        if (instance == null)
        {
            instance = new FormatProxy(receiptLocale, defaultLocale);
            proxyCache.put(receiptLocale + "_" + defaultLocale, instance);
        }
        return instance;
    }

    /**
     * Private constructor; instances are obtained through getInstance.
     */
    private FormatProxy(Locale receiptLocale, Locale defaultLocale)
    {
        // Asserts run only when assertions are enabled, so null locales are otherwise accepted
        // here.
        assert(receiptLocale != null);
        this.receiptLocale = receiptLocale;
        assert(defaultLocale != null);
        this.defaultLocale = defaultLocale;
    }
    
    /**
     * Concatenate the prefix and suffix found in the JavaElement to the
     * specified text.
     * @param text
     * @param jelem
     * @return
     */
    public String concatPrefixSuffix(String text, JavaElement jelem)
    {
        // Null text stays null even when the element has a prefix or suffix.
        if (text != null)
        {
            // take the text and concatenate the prefix and the suffix.
            if (jelem.getPrefix() != null)
            {
                text = jelem.getPrefix().concat(text);
            }
            if (jelem.getSuffix() != null)
            {
                text = text.concat(jelem.getSuffix());
            }
        }
        return text;
    }
    
    /**
     * Format the string using the format pattern
     * @param value
     * @param formatPattern
     */
    public String formatString(String value,
            String formatPattern)
    {
        // formatter has a '|' indicating a character substitution
        // otherwise try to interpret it as a mask pattern
        try
        {
            // A '|' selects substitution through FormatUtils.choiceFormat, and any other pattern
            // is treated as a MaskFormatter mask. Without a pattern the value is returned as is.
            if (formatPattern != null && formatPattern.indexOf('|') != -1)
            {
                return FormatUtils.choiceFormat(value, formatPattern);
            }
            return (formatPattern == null) ? value : getMaskFormatter(formatPattern).valueToString(value);
        }
        catch (ParseException e)
        {
            // ignore if we can't format the string
            System.err.println(e);
            // When the mask cannot format the value, the unformatted value is printed as it came
            // in.
            return value;
        }
    }
    
    /**
     * Format the number using the format pattern
     * @param number
     * @param formatPattern
     * @return a string representation of the number using the pattern provided
     */
    public String formatNumber(Number number,
            String formatPattern)
    {
        String text;
        if (formatPattern != null)
        {
            if (formatPattern.indexOf('|') != -1)
            {
                // The pattern uses ChoiceFormat syntax, so "0#none|1#one|1<many" gives "many" for
                // 5.
                text = new ChoiceFormat(formatPattern).format(number);
            }
            else if (NUMBER_PATTERN_NUMBER.equals(formatPattern))
            {
                // Plain number, percent, integer and quantity use the receipt locale, while
                // currency and all dates use the default locale.
                text = getNumberFormat().format(number);
            }
            else if (NUMBER_PATTERN_CURRENCY.equals(formatPattern))
            {
                text = getCurrencyFormat().format(number);
            }
            else if (NUMBER_PATTERN_PERCENT.equals(formatPattern))
            {
                text = getPercentFormat().format(number);
            }
            else if (NUMBER_PATTERN_INTEGER.equals(formatPattern))
            {
                text = getIntegerFormat().format(number);
            }
            else if (NUMBER_PATTERN_QUANTITY.equals(formatPattern))
            {
                // quantities are printed without grouping separators
                NumberFormat numberFormat = null;
                // use integer format if the number is an integer
                if (number instanceof Integer || number instanceof Long || number instanceof BigInteger)
                {
                    // Integral types use the integer format and everything else uses the number
                    // format, so 1234.5 keeps its fraction.
                    numberFormat = getIntegerFormat();
                }
                else
                {
                    numberFormat = getNumberFormat();
                }
                boolean isGroupingUsed = numberFormat.isGroupingUsed();
                // Grouping is switched off only for this call, so 1234.5 in en_US prints "1234.5".
                // The cached formatter is shared with NUMBER and INTEGER, which is why the old
                // flag is restored afterwards.
                numberFormat.setGroupingUsed(false);
                text = numberFormat.format(number);
                // restore grouping flag
                numberFormat.setGroupingUsed(isGroupingUsed);
            }
            else
            {
                // For example, "#,##0.00" with a German receipt locale prints 1234.5 as
                // "1.234,50".
                text = getDecimalFormat(formatPattern).format(number);
            }
        }
        else
        {
            // convert to default string if no format pattern exists
            text = number.toString();
        }
        return text;
    }
    
    /**
     * Format the current date using the format pattern
     * @param formatPattern
     * @return
     */
    public String formatDate(String formatPattern)
    {
        // Uses the moment of the call, so two calls can print different times.
        return formatDate(new Date(), formatPattern);
    }
    
    /**
     * Format the date using the pattern
     * @param date
     * @param formatPattern
     * @return a formatted date string using the pattern provided
     */
    public String formatDate(Date date, String formatPattern)
    {
        String text;
        if (formatPattern != null)
        {
            if (DATE_PATTERN_SHORT.equals(formatPattern))
            {
                text = getShortDateFormat().format(date);
            }
            else if (DATE_PATTERN_MEDIUM.equals(formatPattern))
            {
                text = getMediumDateFormat().format(date);
            }
            else if (DATE_PATTERN_LONG.equals(formatPattern))
            {
                text = getLongDateFormat().format(date);
            }
            else if (DATE_PATTERN_FULL.equals(formatPattern))
            {
                text = getFullDateFormat().format(date);
            }
            else if (TIME_PATTERN_SHORT.equals(formatPattern))
            {
                text = getShortTimeFormat().format(date);
            }
            else if (TIME_PATTERN_MEDIUM.equals(formatPattern))
            {
                text = getMediumTimeFormat().format(date);
            }
            else if (TIME_PATTERN_LONG.equals(formatPattern))
            {
                text = getLongTimeFormat().format(date);
            }
            else if (TIME_PATTERN_FULL.equals(formatPattern))
            {
                text = getFullTimeFormat().format(date);
            }
            else
            {
                // Covers any pattern not matched above, for example "yyyy-MM-dd HH:mm".
                text = getSimpleDateFormat(formatPattern).format(date);
            }
        }
        else
        {
            // convert to default string if no format pattern exists
            text = date.toString();
        }
        return text;
    }

    /**
     * Get the short date formatter.
     * @return short date formatter
     */
    protected DateFormat getShortDateFormat()
    {
        if (shortDateFormat == null)
        {
            // Date and time formatters are built lazily on first use and then reused by this
            // cached instance.
            shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, defaultLocale);
        }
        return shortDateFormat;
    }

    /**
     * Get the medium date formatter.
     * @return medium date formatter
     */
    protected DateFormat getMediumDateFormat()
    {
        if (mediumDateFormat == null)
        {
            mediumDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, defaultLocale);
        }
        return mediumDateFormat;
    }

    /**
     * Get the long date formatter.
     * @return long date formatter
     */
    protected DateFormat getLongDateFormat()
    {
        if (longDateFormat == null)
        {
            longDateFormat = DateFormat.getDateInstance(DateFormat.LONG, defaultLocale);
        }
        return longDateFormat;
    }

    /**
     * Get the full date formatter.
     * @return full date formatter
     */
    protected DateFormat getFullDateFormat()
    {
        if (fullDateFormat == null)
        {
            fullDateFormat = DateFormat.getDateInstance(DateFormat.FULL, defaultLocale);
        }
        return fullDateFormat;
    }

    /**
     * Get the simple date formatter with the the pattern provided.
     * @param pattern
     * @return SimpleDateFormatter using the pattern provided
     */
    protected DateFormat getSimpleDateFormat(String pattern)
    {
        if (simpleDateFormat == null)
        {
            // Month and day names come from the default locale, as for the other date formats.
            simpleDateFormat = new SimpleDateFormat(pattern, defaultLocale);
        }
        // The pattern is reapplied only when it differs from the current one, so the last pattern
        // stays applied between calls.
        if (!pattern.equals(simpleDateFormat.toPattern()))
        {
            simpleDateFormat.applyPattern(pattern);
        }
        return simpleDateFormat;
    }

    /**
     * Get the short time formatter.
     * @return short time formatter
     */
    protected DateFormat getShortTimeFormat()
    {
        if (shortTimeFormat == null)
        {
            shortTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, defaultLocale);
        }
        return shortTimeFormat;
    }

    /**
     * Get the medium time formatter.
     * @return medium time formatter
     */
    protected DateFormat getMediumTimeFormat()
    {
        if (mediumTimeFormat == null)
        {
            mediumTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, defaultLocale);
        }
        return mediumTimeFormat;
    }

    /**
     * Get the long time formatter.
     * @return long time formatter
     */
    protected DateFormat getLongTimeFormat()
    {
        if (longTimeFormat == null)
        {
            longTimeFormat = DateFormat.getTimeInstance(DateFormat.LONG, defaultLocale);
        }
        return longTimeFormat;
    }

    /**
     * Get the full time formatter.
     * @return full time formatter
     */
    protected DateFormat getFullTimeFormat()
    {
        if (fullTimeFormat == null)
        {
            fullTimeFormat = DateFormat.getTimeInstance(DateFormat.FULL, defaultLocale);
        }
        return fullTimeFormat;
    }

    /**
     * Get the number formatter of the receipt locale.
     * @return generic number formatter
     */
    protected NumberFormat getNumberFormat()
    {
        if (numberFormat == null)
        {
            numberFormat = NumberFormat.getInstance(receiptLocale);
        }
        return numberFormat;
    }
    
    /**
     * Get the currency formatter of the default locale. If the locale only yields
     * the generic currency sign, a dollar sign is used instead.
     * @return currency symbol and locale number format
     */
    protected NumberFormat getCurrencyFormat()
    {
        if (currencyFormat == null)
        {
            // Currency follows the default locale, while the other number formats follow the
            // receipt locale.
            currencyFormat = NumberFormat.getCurrencyInstance(defaultLocale);
            if(currencyFormat != null)
            {
                // replace the generic currency sign with a dollar sign
                DecimalFormatSymbols dfs = ((DecimalFormat)currencyFormat).getDecimalFormatSymbols();
                String symbol = dfs.getCurrencySymbol();
                // A locale without a country, such as Locale.ENGLISH, yields the generic currency
                // sign U+00A4 instead of a real symbol.
                if(symbol.equals("\u00A4"))
                {
                    // getDecimalFormatSymbols returns a copy, so the changed symbols only take
                    // effect once they are set back on the format.
                    dfs.setCurrencySymbol("$");
                    
                    ((DecimalFormat) currencyFormat).setDecimalFormatSymbols(dfs);
                }
            }
        }
        return currencyFormat;
    }
    
    /**
     * Get the percent formatter of the receipt locale.
     * @return percent symbol and locale number format
     */
    protected NumberFormat getPercentFormat()
    {
        if (percentFormat == null)
        {
            percentFormat = NumberFormat.getPercentInstance(receiptLocale);
        }
        return percentFormat;
    }
    
    /**
     * Get the integer formatter of the receipt locale.
     * @return locale integer format
     */
    protected NumberFormat getIntegerFormat()
    {
        if (integerFormat == null)
        {
            integerFormat = NumberFormat.getIntegerInstance(receiptLocale);
        }
        return integerFormat;
    }

    /**
     * Get the decimal format using pattern provided. Will reuse an existing instance
     * and will just re-apply the pattern.
     * @param pattern
     * @return locale decimal format with a pattern applied
     */
    protected DecimalFormat getDecimalFormat(String pattern)
    {
        if (decimalFormat == null)
        {
            decimalFormat = new DecimalFormat();
            // Separators come from the receipt locale, while the layout comes from the pattern
            // applied below.
            decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(receiptLocale));
        }
        
        // currentDecimalFormat remembers the last applied pattern so the format is re-parsed only
        // when the pattern changes.
        if (!pattern.equals(currentDecimalFormat))
        {
            currentDecimalFormat = pattern;
            decimalFormat.applyPattern(pattern);
        }
        return decimalFormat;
    }

    /**
     * Get the mask formatter using pattern provided. Will reuse an existing instance
     * and will just re-apply the pattern.
     * @param pattern
     * @return string mask formatter using a pattern applied
     */
    protected MaskFormatter getMaskFormatter(String pattern) throws ParseException
    {
        if (maskFormatter == null)
        {
            maskFormatter = new MaskFormatter();
            // The value holds only the placeholder characters and the mask adds the literals. For
            // example, mask "###-####" turns "5551234" into "555-1234".
            maskFormatter.setValueContainsLiteralCharacters(false);
        }
        // setMask is called only when the mask changes, and it throws ParseException for an
        // invalid mask.
        if (!pattern.equals(maskFormatter.getMask()))
        {
            maskFormatter.setMask(pattern);
        }
        return maskFormatter;
    }
}
