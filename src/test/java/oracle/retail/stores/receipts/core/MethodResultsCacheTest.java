/*
 * Builds a one-group blueprint whose fiscal line passes each item's price as a BigDecimal
 * parameter. It runs MethodResultsCache over the receipt shared from BlueprintPrinterTest and
 * checks that the cache keeps one raw value per item, looked up by parameter name and item index.
 */
package oracle.retail.stores.receipts.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import oracle.retail.stores.receipts.model.Group;
import oracle.retail.stores.receipts.model.Report;
import oracle.retail.stores.receipts.printing.BlueprintPrinterTest;

import org.junit.Test;

/**
 * Caches the values a fiscal printer hands on, as it calls the cache itself.
 */
public class MethodResultsCacheTest
{
    @Test
    public void fiscalParametersKeepTheRawValuesOfEachItem() throws Exception
    {
        // The parameter's method chain is getItems, then getPrice on each item, so it yields one
        // value per item of the receipt.
        Group group = ((Report)BlueprintPrinterTest.blueprint("<blueprint id='t'><report id='r'><group id='g'>"
                + "<fiscalLine id='f' name='printItem' class='FiscalPrinter'>"
                + "<fiscalLineParameter id='price' name='price' type='java.math.BigDecimal'><methodElement id='p'>"
                + BlueprintPrinterTest.items("getPrice", "java.math.BigDecimal") + "</methodElement>"
                + "</fiscalLineParameter></fiscalLine></group></report></blueprint>").getReports().get(0))
                .getGroups().get(0);
        BlueprintPrinterTest.Receipt receipt = new BlueprintPrinterTest.Receipt();
        MethodResultsCache cache = new MethodResultsCache(receipt, Locale.US, Locale.US);

        // The shared receipt holds two items, Apple and Pear, so the expected count is 2, one
        // entry per item.
        assertEquals(2, cache.cacheFiscalMethodResults(group, null));
        // assertSame rather than assertEquals: the cache must hand back the very BigDecimal the
        // item returned, not a formatted or rebuilt value.
        assertSame(receipt.getItems()[0].getPrice(), cache.getMethodResult("price", 0));
        assertSame(receipt.getItems()[1].getPrice(), cache.getMethodResult("price", 1));
    }
}
