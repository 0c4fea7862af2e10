/*
 * Holds the exact keywords that FormatProxy, which implements this interface, matches against a
 * formatter pattern to pick a locale formatter.
 */
package oracle.retail.stores.receipts.formatting;

/**
 * Constants used by formatting utilities.
 */
public interface FormatConstants
{
    public static final String NORMAL = "|N";
    public static final String DOUBLE_WIDE = "|2C";
    public static final String DOUBLE_WIDE_DOUBLE_HIGH = "|4C";

    /**
     * FormatProxy.formatNumber tests for '|' first, then these exact strings; any other pattern,
     * such as "currency", becomes a DecimalFormat pattern.
     */
    public static final String NUMBER_PATTERN_NUMBER = "NUMBER";
    public static final String NUMBER_PATTERN_CURRENCY = "CURRENCY";
    public static final String NUMBER_PATTERN_PERCENT = "PERCENT";
    public static final String NUMBER_PATTERN_INTEGER = "INTEGER";
    public static final String NUMBER_PATTERN_QUANTITY = "QUANTITY";

    /**
     * Any other non-null pattern is applied as a SimpleDateFormat pattern.
     */
    public static final String DATE_PATTERN_SHORT = "Date.SHORT";
    public static final String DATE_PATTERN_MEDIUM = "Date.MEDIUM";
    public static final String DATE_PATTERN_LONG = "Date.LONG";
    public static final String DATE_PATTERN_FULL = "Date.FULL";
    public static final String TIME_PATTERN_SHORT = "Time.SHORT";
    public static final String TIME_PATTERN_MEDIUM = "Time.MEDIUM";
    public static final String TIME_PATTERN_LONG = "Time.LONG";
    public static final String TIME_PATTERN_FULL = "Time.FULL";

}
