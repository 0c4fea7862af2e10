/*
 * Checks FormatProxy output against fixed strings. Numbers go through named patterns (NUMBER,
 * CURRENCY, QUANTITY, INTEGER), choice patterns and decimal patterns. Dates go through
 * "Date.SHORT" or a date pattern, and strings through a '#' mask or key#text choices. Locales are
 * passed in explicitly, so the expected text does not depend on the machine's default locale.
 */
package oracle.retail.stores.receipts.formatting;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/**
 * Formats numbers, dates and strings as a receipt in fixed locales prints them.
 */
public class FormatProxyTest
{
    /**
     * One shared instance with Locale.US as both locales.
     */
    private final FormatProxy us = FormatProxy.getInstance(Locale.US, Locale.US);

    @Test
    public void formatsNumbersByPattern()
    {
        assertEquals("1,234.5", us.formatNumber(1234.5, "NUMBER"));
        assertEquals("$1,234.50", us.formatNumber(new BigDecimal("1234.5"), "CURRENCY"));
        assertEquals("1234.5", us.formatNumber(1234.5, "QUANTITY"));
        assertEquals("1234", us.formatNumber(1234, "QUANTITY"));
        // QUANTITY switches grouping off for its own call only
        assertEquals("1,234", us.formatNumber(1234, "INTEGER"));
        // In the choice pattern, 5 is above the 1< limit, so it picks "many".
        assertEquals("many", us.formatNumber(5, "0#none|1#one|1<many"));
        // With Locale.GERMANY first, 1234.5 by "#,##0.00" uses '.' to group and ',' for decimals,
        // giving "1.234,50".
        assertEquals("1.234,50", FormatProxy.getInstance(Locale.GERMANY, Locale.US).formatNumber(1234.5, "#,##0.00"));
    }

    @Test
    public void formatsDatesByPattern()
    {
        // Calendar.JANUARY is used because the month argument is zero-based; the time is 15:04.
        Date date = new GregorianCalendar(2026, Calendar.JANUARY, 2, 15, 4).getTime();
        assertEquals("1/2/26", us.formatDate(date, "Date.SHORT"));
        assertEquals("2026-01-02 15:04", us.formatDate(date, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void formatsStringsByMaskOrChoice()
    {
        // Each '#' takes the next character of the value: 5551234 through ###-#### gives 555-1234.
        assertEquals("555-1234", us.formatString("5551234", "###-####"));
        assertEquals("No", us.formatString("N", "Y#Yes|N#No"));
        // No key matches "X", so the value comes back unchanged.
        assertEquals("X", us.formatString("X", "Y#Yes|N#No"));
        // A null pattern leaves the string unformatted.
        assertEquals("5551234", us.formatString("5551234", null));
    }
}
