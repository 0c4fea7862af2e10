/*
 * Each test builds blueprint XML from strings, loads it with blueprint() and prints it through
 * RecordingPrinter against a fresh Receipt. The printer collects each finished line in a list,
 * which the test compares with the expected text. RecordingPrinter supplies the device hooks
 * BlueprintPrinter calls: print appends text and advances colIndex, println closes the line, cut
 * records "--cut--", and getLinkedBlueprint serves FOOTER to link reports. blueprint, items and
 * Receipt are public, so MethodResultsCacheTest builds its data from them.
 */
package oracle.retail.stores.receipts.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.retail.stores.receipts.formatting.FormatConstants;
import oracle.retail.stores.receipts.formatting.FormatUtils;
import oracle.retail.stores.receipts.model.Blueprint;
import oracle.retail.stores.receipts.model.LinkReport;
import oracle.retail.stores.receipts.xml.DocumentUtility;

import org.jdom2.input.SAXBuilder;
import org.junit.Test;

/**
 * Prints blueprints made for the tests against a small receipt, 40 columns wide, and reads the
 * printed lines.
 */
public class BlueprintPrinterTest
{
    /**
     * The linked footer blueprint, served for documentType "footer"; it prints the single line
     * "Thank you".
     */
    private static final String FOOTER = "<blueprint id='footer'><report id='fr' cutPaper='false'><group id='fg'>"
            + "<line id='fl'><element id='thanks' text='Thank you' /></line></group></report></blueprint>";

    @Test
    public void twoCopyReceiptPrintsEachCopyWithItsLines() throws Exception
    {
        // With copies='2', the report prints twice, and the copyElement prints "Customer" on the
        // first copy and "Store" on the second. Line l3 prints only on copy 1. Line l4 is dropped
        // because getNote returns an empty string. The barcode and the image come out as the text
        // the expected lines show.
        List<String> lines = print("<blueprint id='t' copies='2'><report id='r'>"
                + "<group id='g1'><line id='l1'><copyElement id='copy'><copyText>Customer</copyText>"
                + "<copyText>Store</copyText></copyElement></line></group>"
                + "<group id='g2'><line id='l2'>"
                + "<methodElement id='name' precededBySpace='false'>" + items("getName", "java.lang.String") + "</methodElement>"
                + "<methodElement id='price' formatter='CURRENCY' fillChar='.' stretch='true' justified='right'>"
                + items("getPrice", "java.math.BigDecimal") + "</methodElement></line></group>"
                + "<group id='g3'>"
                + "<line id='l3' printOnCopy='1'><element id='first' text='first copy only' /></line>"
                + "<line id='l4' dependsOnPresenceOf='note'><element id='noteLabel' text='Note:' />"
                + "<methodElement id='note'>" + method("getNote", "java.lang.String") + "</methodElement></line>"
                + "<line id='l5'><methodElement id='barcode' printedAs='barcode'>"
                + method("getTransactionNumber", "java.lang.String") + "</methodElement></line>"
                + "<line id='l6'><imageElement id='logo' fileName='logo.bmp' /></line>"
                + "</group></report></blueprint>", new HashMap<String, Integer>());

        // The stretched price fills the line with its '.' fill character: 40 columns − 5 for
        // "Apple" − 5 for "$1.50" = 30 dots.
        String apple = "Apple" + ".".repeat(30) + "$1.50";
        // "Pear" is one character shorter, so 40 − 4 − 5 = 31 dots.
        String pear = "Pear" + ".".repeat(31) + "$0.75";
        // "image<logo.bmp>" is 15 wide, leaving 25 columns; centring puts the smaller half, 12,
        // before it and 13 after.
        String image = " ".repeat(12) + "image<logo.bmp>" + " ".repeat(13);
        // Each copy ends with an empty line and then "--cut--". "first copy only" appears in the
        // first copy alone.
        assertEquals(Arrays.asList("Customer", apple, pear, "first copy only", "Barcode: 12345", image, "", "--cut--",
                "Store", apple, pear, "Barcode: 12345", image, "", "--cut--"), lines);
    }

    @Test
    public void stretchCentresAndCountsCharacterWidths() throws Exception
    {
        // The width map counts every 'W' as two columns, while other characters count one.
        List<String> lines = print("<blueprint id='t'><report id='r' cutPaper='false'><group id='g'>"
                + "<line id='l1'><element id='head' text='Wine Shop' stretch='true' justified='center' /></line>"
                + "<line id='l2'><element id='label' text='Wine' />"
                + "<methodElement id='total' formatter='CURRENCY' stretch='true' justified='right'>"
                + method("getTotal", "java.math.BigDecimal") + "</methodElement></line>"
                + "</group></report></blueprint>", Collections.singletonMap("W", 2));

        // "Wine Shop" measures 10 columns, not 9, so its 30 spaces split 15 and 15. In the second
        // line, "Wine" measures 5, so 5 + 30 + 5 = 40 columns, though the string holds only 39
        // characters.
        assertEquals(Arrays.asList(" ".repeat(15) + "Wine Shop" + " ".repeat(15), "Wine" + " ".repeat(30) + "$2.25"),
                lines);
    }

    @Test
    public void reportsPrintByTheirDependsOnAndLinks() throws Exception
    {
        // r1 depends on isGift, which is false, and r4 on getCustomer, which returns null; both
        // are expected to be skipped. r2 depends on the non-empty store name, so it prints. The
        // link report r3 prints the footer blueprint.
        List<String> lines = print("<blueprint id='t'>"
                + "<report id='r1' cutPaper='false'><group id='g1'><line id='l1'><element id='e1' text='gift' /></line>"
                + "</group><dependsOn name='isGift' class='Receipt' returns='boolean' /></report>"
                + "<report id='r2' cutPaper='false'><group id='g2'><line id='l2'><element id='e2' text='shop' /></line>"
                + "</group><dependsOn name='getStoreName' class='Receipt' returns='java.lang.String' /></report>"
                + "<report id='r4' cutPaper='false'><group id='g4'><line id='l4'><element id='e4' text='member' /></line>"
                + "</group><dependsOn name='getCustomer' class='Receipt' returns='Item'>"
                + "<method name='getName' class='Item' returns='java.lang.String' /></dependsOn></report>"
                + "<linkReport id='r3' documentType='footer' /></blueprint>", new HashMap<String, Integer>());

        // Only "shop" prints before the linked footer's lines.
        assertEquals(Arrays.asList("shop", "Thank you", "--cut--"), lines);
    }

    @Test
    public void repeatNextLineAlsoPrintsTheChainedPairOncePerNote() throws Exception
    {
        // Line b is marked repeatNextLineAlso: for each note of an item, b prints followed by c,
        // while d prints once per item after them.
        List<String> lines = print("<blueprint id='t'><report id='r' cutPaper='false'><group id='g'>"
                + "<line id='a'><methodElement id='item' precededBySpace='false'>" + items("getName", "java.lang.String")
                + "</methodElement></line>"
                + "<line id='b' repeatNextLineAlso='true'><methodElement id='notes'>"
                + items("getNotes", "java.lang.String[]") + "</methodElement></line>"
                + "<line id='c'><element id='dash' text=' -' /></line>"
                + "<line id='d'><element id='end' text='end' /></line>"
                + "</group></report></blueprint>", new HashMap<String, Integer>());

        // Apple has two notes, so the " -" line follows each of them; Pear has one note, so it
        // follows once.
        assertEquals(Arrays.asList("Apple", " ripe", " -", " red", " -", "end", "Pear", " green", " -", "end"), lines);
    }

    @Test
    public void valuesFollowTheRulesOfTheirElements() throws Exception
    {
        // l1 is dropped because the discount is zero and printedWhenValueZero is false. l2 maps
        // true to "exempt" and false to "sale". In l3, "[$2.25]" takes 7 of the 12 fixed columns,
        // so it is right-justified after 5 spaces. In l4, the quoted literal 'now' is
        // right-justified in 6 columns with '*' fill.
        List<String> lines = print("<blueprint id='t'><report id='r' cutPaper='false'><group id='g'>"
                + "<line id='l1'><methodElement id='zero' printedWhenValueZero='false'>"
                + method("getDiscount", "java.math.BigDecimal") + "</methodElement></line>"
                + "<line id='l2'><methodElement id='yes' precededBySpace='false' valuePrintedWhenTrue='exempt' "
                + "valuePrintedWhenFalse='taxed'>" + method("isTaxExempt", "boolean") + "</methodElement>"
                + "<methodElement id='no' valuePrintedWhenTrue='gift' valuePrintedWhenFalse='sale'>"
                + method("isGift", "boolean") + "</methodElement></line>"
                + "<line id='l3'><methodElement id='fixed' precededBySpace='false' formatter='CURRENCY' prefix='[' "
                + "suffix=']' fixedWidth='12' justified='right'>" + method("getTotal", "java.math.BigDecimal")
                + "</methodElement></line>"
                + "<line id='l4'><methodElement id='date' precededBySpace='false' formatter='yyyy-MM-dd'>"
                + method("getDate", "java.util.Date") + "</methodElement>"
                + "<dateTimeElement id='now' formatter=\"'now'\" fixedWidth='6' justified='right' fillChar='*' />"
                + "</line></group></report></blueprint>", new HashMap<String, Integer>());

        // l1 leaves no line at all, not even an empty one, so only three lines print.
        assertEquals(Arrays.asList("exempt sale", "     [$2.25]", "2026-01-02 ***now"), lines);
    }

    @Test
    public void methodMissingFromTheReceiptFailsThePrint()
    {
        // Receipt has no getMissing, and the print is expected to fail with PrintingException
        // rather than print around it.
        assertThrows(PrintingException.class, () -> print("<blueprint id='t'><report id='r'><group id='g'><line id='l'>"
                + "<methodElement id='m'>" + method("getMissing", "java.lang.String") + "</methodElement>"
                + "</line></group></report></blueprint>", new HashMap<String, Integer>()));
    }

    /**
     * Loads a blueprint from its XML text with US locales.
     */
    public static Blueprint blueprint(String xml) throws Exception
    {
        // Both locales are US, so currency and dates print as the assertions spell them.
        return DocumentUtility.getBlueprint(new SAXBuilder().build(new ByteArrayInputStream(
                xml.getBytes(StandardCharsets.UTF_8))), Locale.US, Locale.US);
    }

    /**
     * A method chain that calls a getter on each item of the receipt.
     */
    public static String items(String name, String returns)
    {
        // The inner method is nested in getItems, so it is called on each element of the returned
        // Item array.
        return "<method name='getItems' class='Receipt' returns='Item[]'>"
                + "<method name='" + name + "' class='Item' returns='" + returns + "' /></method>";
    }

    private static String method(String name, String returns)
    {
        // A single call on the receipt itself, giving one value.
        return "<method name='" + name + "' class='Receipt' returns='" + returns + "' />";
    }

    private static List<String> print(String xml, Map<String, Integer> charWidths) throws Exception
    {
        // A new printer and a new receipt per call, so recorded lines never carry over between
        // tests.
        RecordingPrinter printer = new RecordingPrinter(charWidths);
        printer.print(blueprint(xml), new Receipt());
        return printer.lines;
    }

    /**
     * Records the printed lines, as a plain-text receipt printer would print them.
     */
    private static class RecordingPrinter extends BlueprintPrinter
    {
        private final List<String> lines = new ArrayList<String>();
        private final StringBuilder line = new StringBuilder();

        RecordingPrinter(Map<String, Integer> charWidths)
        {
            // Forty columns wide, the same width every expected line assumes.
            super(40, false, charWidths);
        }

        @Override
        protected void print(String s)
        {
            line.append(s);
            // Counts printed columns, not characters, using the same width map that the stretch
            // test sets.
            int width = FormatUtils.getPrintedWidth(s, getCharWidths());
            // Text printed under a double-wide escape sequence takes twice its width.
            boolean doubleWide = escapeSequence != null && (escapeSequence.contains(FormatConstants.DOUBLE_WIDE)
                    || escapeSequence.contains(FormatConstants.DOUBLE_WIDE_DOUBLE_HIGH));
            colIndex += doubleWide ? 2 * width : width;
        }

        @Override
        protected void println(String s)
        {
            // Adds the finished line and clears the buffer, so the next print starts a new line.
            lines.add(line.append(s).toString());
            line.setLength(0);
        }

        @Override
        protected void cut()
        {
            // Records a marker in place of a paper cut, so the tests can see where each copy or
            // report ended.
            lines.add("--cut--");
        }

        @Override
        protected InputStream getLinkedBlueprint(LinkReport report)
        {
            // Serves FOOTER when the link report names the "footer" document type.
            return new ByteArrayInputStream(("footer".equals(report.getDocumentType()) ? FOOTER : "")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The receipt data the test blueprints call.
     */
    public static class Receipt
    {
        /**
         * Apple has two notes and Pear one; the repeat test and the fiscal cache test both rely on
         * these counts.
         */
        private final Item[] items = {new Item("Apple", "1.50", "ripe", "red"), new Item("Pear", "0.75", "green")};

        public String getStoreName()
        {
            return "Shop";
        }

        public Item[] getItems()
        {
            return items;
        }

        public BigDecimal getTotal()
        {
            // Fixed at 2.25, which is also the sum of the two item prices.
            return new BigDecimal("2.25");
        }

        public BigDecimal getDiscount()
        {
            // Zero, so the printedWhenValueZero test can drop its line.
            return BigDecimal.ZERO;
        }

        public String getTransactionNumber()
        {
            return "12345";
        }

        public boolean isTaxExempt()
        {
            return true;
        }

        public boolean isGift()
        {
            return false;
        }

        public Date getDate()
        {
            return new GregorianCalendar(2026, Calendar.JANUARY, 2).getTime();
        }

        public String getNote()
        {
            // Empty, so the line that depends on the note's presence is skipped.
            return "";
        }

        public Item getCustomer()
        {
            // Null, so report r4, which depends on getCustomer, is skipped.
            return null;
        }
    }

    /**
     * One item of the test receipt.
     */
    public static class Item
    {
        private final String name;
        private final BigDecimal price;
        private final String[] notes;

        /**
         * The price is parsed from a string, so its scale is kept: "1.50" prints as $1.50 and
         * "0.75" as $0.75.
         */
        Item(String name, String price, String... notes)
        {
            this.name = name;
            this.price = new BigDecimal(price);
            this.notes = notes;
        }

        public String getName()
        {
            return name;
        }

        public BigDecimal getPrice()
        {
            return price;
        }

        public String[] getNotes()
        {
            return notes;
        }
    }
}
