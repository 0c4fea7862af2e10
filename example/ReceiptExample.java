import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import oracle.retail.stores.receipts.formatting.FormatConstants;
import oracle.retail.stores.receipts.formatting.FormatUtils;
import oracle.retail.stores.receipts.model.LinkReport;
import oracle.retail.stores.receipts.printing.BlueprintPrinter;
import oracle.retail.stores.receipts.xml.DocumentUtility;

import org.jdom2.input.SAXBuilder;

/**
 * Prints a receipt blueprint against a small receipt data object, as plain text on standard output.
 * Its TextPrinter stands in for a receipt printer device.
 * <p>
 * Run it with the JDK's source launcher after the build:
 * 
 * <pre>
 * java -cp "target/classes:target/lib/*" example/ReceiptExample.java example/receipt.bpt
 * </pre>
 */
public class ReceiptExample
{
    /**
     * Loads the blueprint named on the command line and prints it.
     * 
     * @param args the path of the .bpt file
     * @throws Exception if the blueprint cannot be loaded or printed
     */
    public static void main(String[] args) throws Exception
    {
        File bpt = new File(args[0]);
        Item[] items = {
            new Item("Coffee beans", 2, new BigDecimal("8.50")),
            new Item("Milk", 1, new BigDecimal("1.25")),
            new Item("Croissant", 3, new BigDecimal("2.10"))
        };
        Receipt receipt = new Receipt("Corner Store", items, new BigDecimal("11.85"), "100245", true,
                new GregorianCalendar(2026, 11, 17, 9, 30).getTime());
        new TextPrinter(bpt.getAbsoluteFile().getParentFile())
                .print(DocumentUtility.getBlueprint(new SAXBuilder().build(bpt), Locale.US, Locale.US), receipt);
    }

    /**
     * Stands in for a receipt printer device: prints each line as plain text, 40 columns wide, on
     * standard output, and a line of '=' where the device would cut the paper.
     */
    public static class TextPrinter extends BlueprintPrinter
    {
        private final StringBuilder line = new StringBuilder();

        private final File folder;

        /**
         * Constructor
         * 
         * @param folder the folder that holds the blueprints that link reports name
         */
        public TextPrinter(File folder)
        {
            super(40, false, new HashMap<String, Integer>());
            this.folder = folder;
        }

        /**
         * Appends the text to the current line and advances the column by its printed width.
         */
        @Override
        protected void print(String s)
        {
            line.append(s);
            int width = FormatUtils.getPrintedWidth(s, getCharWidths());
            boolean doubleWide = escapeSequence != null && (escapeSequence.contains(FormatConstants.DOUBLE_WIDE)
                    || escapeSequence.contains(FormatConstants.DOUBLE_WIDE_DOUBLE_HIGH));
            colIndex += doubleWide ? 2 * width : width;
        }

        /**
         * Writes the current line, ended by the text, to standard output.
         */
        @Override
        protected void println(String s)
        {
            System.out.println(line.append(s));
            line.setLength(0);
        }

        /**
         * Writes a separator line where the paper would be cut.
         */
        @Override
        protected void cut()
        {
            println("=".repeat(getBlueprintWidth()));
        }

        /**
         * Opens the blueprint &lt;documentType&gt;.bpt in the folder of the blueprint being printed.
         */
        @Override
        protected InputStream getLinkedBlueprint(LinkReport report) throws IOException
        {
            return new FileInputStream(new File(folder, report.getDocumentType() + ".bpt"));
        }
    }

    /**
     * The receipt data that the blueprint's methods are called on.
     */
    public static class Receipt
    {
        private final String storeName;
        private final Item[] items;
        private final BigDecimal total;
        private final String transactionNumber;
        private final boolean taxExempt;
        private final Date date;

        /**
         * Constructor
         */
        public Receipt(String storeName, Item[] items, BigDecimal total, String transactionNumber, boolean taxExempt,
                Date date)
        {
            this.storeName = storeName;
            this.items = items;
            this.total = total;
            this.transactionNumber = transactionNumber;
            this.taxExempt = taxExempt;
            this.date = date;
        }

        /**
         * @return the store name
         */
        public String getStoreName()
        {
            return storeName;
        }

        /**
         * @return the items sold
         */
        public Item[] getItems()
        {
            return items;
        }

        /**
         * @return the total due
         */
        public BigDecimal getTotal()
        {
            return total;
        }

        /**
         * @return the transaction number
         */
        public String getTransactionNumber()
        {
            return transactionNumber;
        }

        /**
         * @return true when no tax is charged
         */
        public boolean isTaxExempt()
        {
            return taxExempt;
        }

        /**
         * @return the date of the sale
         */
        public Date getDate()
        {
            return date;
        }

        /**
         * @return the customer's name; empty for a walk-in sale
         */
        public String getCustomerName()
        {
            return "";
        }
    }

    /**
     * One line item of the receipt.
     */
    public static class Item
    {
        private final String name;
        private final int quantity;
        private final BigDecimal price;

        /**
         * Constructor
         */
        public Item(String name, int quantity, BigDecimal price)
        {
            this.name = name;
            this.quantity = quantity;
            this.price = price;
        }

        /**
         * @return the name of the item
         */
        public String getName()
        {
            return name;
        }

        /**
         * @return the quantity sold
         */
        public int getQuantity()
        {
            return quantity;
        }

        /**
         * @return the price of the line
         */
        public BigDecimal getPrice()
        {
            return price;
        }
    }
}
