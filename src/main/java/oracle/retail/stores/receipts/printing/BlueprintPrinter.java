package oracle.retail.stores.receipts.printing;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.retail.stores.receipts.core.MethodResultsCache;
import oracle.retail.stores.receipts.formatting.FormatUtils;
import oracle.retail.stores.receipts.model.AbstractElement;
import oracle.retail.stores.receipts.model.AbstractReport;
import oracle.retail.stores.receipts.model.Blueprint;
import oracle.retail.stores.receipts.model.CopyElement;
import oracle.retail.stores.receipts.model.DependentIfc;
import oracle.retail.stores.receipts.model.Element;
import oracle.retail.stores.receipts.model.ElementEnum;
import oracle.retail.stores.receipts.model.Group;
import oracle.retail.stores.receipts.model.ImageElement;
import oracle.retail.stores.receipts.model.JavaElement;
import oracle.retail.stores.receipts.model.Line;
import oracle.retail.stores.receipts.model.LinkReport;
import oracle.retail.stores.receipts.model.MethodElement;
import oracle.retail.stores.receipts.model.ObjectElement;
import oracle.retail.stores.receipts.model.Report;
import oracle.retail.stores.receipts.xml.DocumentUtility;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;

/**
 * Base for receipt printers that walk a blueprint's reports, groups, lines and elements;
 * subclasses supply the output through print, println and getLinkedBlueprint.
 */
public abstract class BlueprintPrinter
{
    /**
     * Holds the data object for one print call only; it is created at the start of print and
     * cleared in its finally block.
     */
    protected MethodResultsCache methodResultsCache;

    /**
     * Set by printElement to the escape sequence of the element about to be printed, so output
     * code can apply it to that element's text.
     */
    protected String escapeSequence;

    protected int blueprintWidth;

    protected boolean alwaysPrintLineFeeds = false;

    /**
     * Printed widths per character, passed to every width measurement and justification so that
     * stretch sizes match the real printed columns.
     */
    protected Map<String, Integer> charWidths = new HashMap<String, Integer>();

    /**
     * Column already used on the current line; it is reset at the start of every blueprint, report
     * and line and after a line that printed nothing.
     */
    protected int colIndex;

    public BlueprintPrinter() {
        super();
    }
    
    public BlueprintPrinter(int blueprintWidth, boolean alwaysPrintLineFeeds, Map<String, Integer> charWidths) {
        setBlueprintWidth(blueprintWidth);
        setAlwaysPrintLineFeeds(alwaysPrintLineFeeds);
        setCharWidths(charWidths);
    }

    public int getBlueprintWidth()
    {
        return blueprintWidth;
    }

    public void setBlueprintWidth(int blueprintWidth)
    {
        this.blueprintWidth = blueprintWidth;
    }

    public boolean alwaysPrintLineFeeds()
    {
        return alwaysPrintLineFeeds;
    }

    public Map<String, Integer> getCharWidths()
    {
        return charWidths;
    }

    public void setAlwaysPrintLineFeeds(boolean alwaysPrintLineFeeds)
    {
        this.alwaysPrintLineFeeds = alwaysPrintLineFeeds;
    }

    public void setCharWidths(Map<String, Integer> charWidths)
    {
        this.charWidths = charWidths;
    }

    /**
     * Synchronized because the cache, escape sequence and column index are instance state shared
     * by every nested call in one print run.
     */
    public synchronized void print(Blueprint blueprint, Object receiptDataObject) throws PrintingException {
        methodResultsCache = new MethodResultsCache(receiptDataObject, blueprint.getReceiptLocale(), blueprint.getDefaultLocale());

        // Disable the JIT for IBM JVMs while printing.
        String javaVendor = System.getProperty("java.vendor");
        if (javaVendor != null) {
            boolean isIBMjre = javaVendor.startsWith("IBM");
            if ( isIBMjre ) {
                Compiler.disable();
            }

            try {
                // Printing happens only when the java.vendor property is present.
                printBlueprint(blueprint);
            } finally {
                // Runs in finally so the compiler is turned back on and the data object is
                // released even when printing throws.
                if ( isIBMjre ) {
                    Compiler.enable();
                }
    
                // remove reference to data object
                methodResultsCache = null;
            }
        }
    }

    /**
     * Prints a barcode. By default the barcode ID is printed as text.
     * 
     * @param id 
     * @throws PrintingException
     */
    protected void printBarcode(String id) throws PrintingException {
        print("Barcode: " + id);
    }

    /**
     * Prints the entire blueprint
     * 
     * @param blueprint
     * @throws PrintingException
     */
    protected void printBlueprint(Blueprint blueprint) throws PrintingException
    {
        // A linked blueprint reaches here recursively, so the column restarts for it too.
        resetColumnIndex();
        // Each copy prints every report again; copyIndex is zero-based and selects copy text and
        // print-on-copy rules.
        for (int copyIndex = 0; copyIndex < blueprint.getCopies(); copyIndex++) {
            for (AbstractReport report : blueprint.getReports()) {
                if (shouldPrint(report)) {
                    printReport(report, copyIndex);
                }
            }
        }
    }

    /**
     * Prints a single report.
     * 
     * @param report report to print
     * @param copyIndex the current copy being printed
     * @throws PrintingException
     */
    protected void printReport(AbstractReport report, int copyIndex) throws PrintingException {
        if (report instanceof LinkReport) {
            // A link report replaces its own groups with the linked blueprint, which then prints
            // its own copy count for every copy of this one.
            printLinkReport((LinkReport)report);
        }
        else {
            for (Group group : ((Report) report).getGroups()) {
                printGroup(group, copyIndex);
            }
        }

        // Send any end of report codes
        if (report.isCutPaper())
        {
            cut();
        }

        // The next report must start at column zero even if this one ended partway through a line.
        resetColumnIndex();
    }

    /**
     * Prints the blueprint referred to by the link report.
     * 
     * @param report
     * @throws PrintingException
     */
    protected void printLinkReport(LinkReport report) throws PrintingException
    {
        SAXBuilder parser = new SAXBuilder();
        try
        {
            // do not resolve external entities in linked blueprints
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = parser.build(getLinkedBlueprint(report));
            // The linked blueprint takes the locales of the linking report's blueprint and is
            // printed against the same cached data object.
            printBlueprint(DocumentUtility.getBlueprint(doc, report.getBlueprint().getReceiptLocale(), report.getBlueprint().getDefaultLocale()));
        }
        catch (Exception e)
        {
            // Any parse, I/O or build failure surfaces as a PrintingException.
            throw new PrintingException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * This method returns a blueprint (as an <code>InputStream</code>) corresponding
     * to the linked blueprint.
     * 
     * @param report the linked report
     * @return an <code>InputStream</code> corresponding to the linked blueprint
     * @throws IOException if there's a problem loading the blueprint
     */
    protected abstract InputStream getLinkedBlueprint(LinkReport report) throws IOException;

    /**
     * Prints a group in the report.
     * 
     * @param group the group to print
     * @param copyIndex the current copy being printed
     * @throws PrintingException
     */
    protected void printGroup(Group group, int copyIndex) throws PrintingException {
        // Without a cache the group prints once.
        int count = 1;

        if (methodResultsCache != null) {
            try {
                // cache all method results for the group 
                // and return the number of times to iterate through it
                count = getMethodResultsCache().cacheMethodResults(group, charWidths);
            } catch (InvocationTargetException e) {
                throw new PrintingException(e.getLocalizedMessage(), e);
            } catch (IllegalAccessException e) {
                throw new PrintingException(e.getLocalizedMessage(), e);
            }
        }

        // Each pass uses its own groupIndex, which picks that iteration's cached method results.
        for (int groupIndex = 0; groupIndex < count; groupIndex++) {

            List<Line> lines = group.getLines();
            for (int i = 0; i < lines.size(); i++) {
                int skip = printLine(lines.get(i), groupIndex, copyIndex);
                if (skip > 0) {
                    // Skips lines that were already printed as trailing parts of a repeating line,
                    // so they are not printed a second time.
                    i += skip;
                }
            }
        }
    }

    /**
     * Default image output is the placeholder text "image<name>" justified on a line of its own.
     */
    protected void printImageElement(ImageElement element) throws PrintingException {
        String text = "image<" + element.getFileName() + ">";
        printImageElement(text, element.getJustified());
    }

    /**
     * Prints an image. This is a convenience method that can be used to print an
     * image that's specified by a file name or ID corresponding to a pre-defined
     * local image (e.g. logo.bmp).
     * 
     * @param fileName name or ID of image to print
     * @param justification
     * @throws PrintingException if there's a problem
     */
    protected void printImageElement(String fileName, int justification) throws PrintingException {
        println(FormatUtils.justify(fileName, getBlueprintWidth(), justification, ' ', getCharWidths()));
    }

    /**
     * Prints a single line.
     * 
     * @param line
     * @param groupIndex current group index
     * @param copyIndex current copy index
     * @return skip number of lines to skip because of repeating lines
     */
    protected int printLine(Line line, int groupIndex, int copyIndex) throws PrintingException {
        // If dependsOn is present and it returns an empty string, null, or an empty
        // array, it is skipped.
        // PrintOnCopy dictates which copies this line should print on.
        // A line without elements prints as an empty line.
        if (!checkDependsOn(line, -1, groupIndex, copyIndex)) {
            return 0;
        }
        if (line.getPrintOnCopy() != null) {
            // Print-on-copy numbers are one-based, hence copyIndex + 1; binarySearch needs the
            // array to be sorted.
            if (Arrays.binarySearch(line.getPrintOnCopy(), copyIndex + 1) < 0) {
                // the current copy is not in the print-on-copy array
                return 0;
            }
        }

        resetColumnIndex();

        // A line without elements still produces a blank line.
        if (line.getElements().size() == 0) {
            println("");
            return 0;
        }

        // repeat the line once per entry if its array result is an array
        String arrayId = methodResultsCache.getArrayId(line.getId());
        Object result = methodResultsCache.getMethodResult(arrayId, groupIndex);
        Object[] array = null;
        if (result != null && result.getClass().isArray()) {
            array = (Object[]) result;
        }

        int lineIndex = -1;
        int linesToSkip = 0;
        // Runs at least once; with an array result of length 3 it prints for lineIndex 0, 1 and 2.
        do {
            lineIndex++;
            linesToSkip = doPrintLine(line, lineIndex, groupIndex, copyIndex, array != null);
        } while (array != null && lineIndex < array.length - 1);

        // Only the skip count from the last repetition is returned, and every repetition walks the
        // same chain of lines.
        return linesToSkip;
    }

    /**
     * Returns how many following lines were printed here as part of a repeating chain. For
     * example, if A and B both repeat their next line and C follows B, A returns 2, and printGroup
     * then skips B and C.
     */
    private int doPrintLine(Line line, int lineIndex, int groupIndex, int copyIndex, boolean isLineRepeating) throws PrintingException {
        boolean printedAnything = false;

        // print elements
        for (AbstractElement e : line.getElements()) {
            boolean printed = printElement(e, lineIndex, groupIndex, copyIndex);

            // If printed is true and printedAnything is false, 
            // then set printedAnything to true. 
            // If printed is not true or printedAnything is already true,
            // then printedAnything will equal printed anyway.
            // This saves it from setting to true twice.
            if (printed && !printedAnything) {
                printedAnything = true;
            }
        }

        // A line feed is sent only if some element printed; otherwise the column is cleared so the
        // next line starts at zero without an empty line.
        if (printedAnything) {
            lineFeed();
        } else {
            resetColumnIndex();
        }

        // this counter will be used to skip lines on nested repeating lines
        int linesSkipped = 0;
        if (isLineRepeating && line.isRepeatNextLineAlso()) {
            // if the current line is repeating, then print the next line until the end
            Line nextLine = line.getNextLine();
            if (nextLine != null) {
                // The chained line uses the same lineIndex, so it shows the same array entry as
                // this line.
                linesSkipped = 1 + doPrintLine(nextLine, lineIndex, groupIndex, copyIndex, true);  // need plus one for adding the skip of the line we are working on
            }
        }

        return linesSkipped;
    }

    /**
     * Prints a single element.  The element can be one of the following types:
     * 
     * <ul>
     *   <li><code>Element</code></li>
     *   <li><code>MethodElement</code></li>
     *   <li><code>ObjectElement</code></li>
     *   <li><code>CopyElement</code></li>
     *   <li><code>ImageElement</code></li>
     * </ul>
     * 
     * @param e element to print
     * @param lineIndex
     * @param groupIndex
     * @param copyIndex 
     * @return <code>true</code> if the element was printed.
     * @throws PrintingException if there's a problem.
     */
    protected boolean printElement(AbstractElement e, int lineIndex, int groupIndex, int copyIndex) throws PrintingException
    {
        // If dependsOn is present and it returns an empty string, null, or an empty
        // array at the current index it is skipped.
        if (!checkDependsOn(e, lineIndex, groupIndex, copyIndex))
        {
            return false;
        }

        // Must be set before dispatch so that every print call for this element sees its escape
        // sequence.
        escapeSequence = e.getEscapeSequence();

        if (e.getType() == ElementEnum.IMAGE) {
            printImageElement((ImageElement)e);
        } else if (e.getType() == ElementEnum.COPY) {
            printCopyElement((CopyElement)e, lineIndex, groupIndex, copyIndex);
        } else if (e.getType() == ElementEnum.METHOD) {
            // Only method elements can still report that nothing was printed; all other types
            // count as printed once dependsOn passes.
            return printMethodElement((MethodElement)e, lineIndex, groupIndex);
        } else if (e.getType() == ElementEnum.OBJECT) {
            Object value = methodResultsCache.getMethodResult((JavaElement)e, groupIndex);
            String toPrint = value.toString();
            
            if ( e.isStretch() ) {
                print(FormatUtils.justify(toPrint, getStretchSize(e, lineIndex, groupIndex), 
                        e.getJustified(), e.getFillChar(), getCharWidths()));
            } else {
                // The leading space is one column, which getStretchSize subtracts as well.
                if (((ObjectElement)e).isPrecededBySpace()) {
                    print(" ");
                }
                print(toPrint);
            }
        }
        else {
            // fail over to use the basic text elements
            Element element = (Element) e;
            String text = element.getText();
            // Barcode and image output take precedence over stretch and get trimmed text.
            if (e.isPrintedAsBarCode()) {
                printBarcode(text.trim());
            } else if (e.isPrintedAsImage()) {
                printImageElement(text.trim(), e.getJustified());
            } else if (element.isStretch()) {
                print(FormatUtils.justify(text, getStretchSize(
                        element, lineIndex, groupIndex),
                        element.getJustified(), element.getFillChar(), getCharWidths()));
            } else {
                print(text);
            }
        }
        return true;
    }

    /**
     * Check dependsOn for items and rows. Works for lines, methodElements, 
     * and objectElements, which sometimes are added to lines for nested repeats.
     * Returns a boolean whether an item or row should be printed.
     * <p>
     * "lineIndex" will equal -1 when calling from printLine. The lineIndex is not relevant
     * when checking for dependsOn of a line.
     * <p>
     * dependsOn will check for null, >0 string length, and >0 array length of the object.
     * If an array is found, a line needs at least one non-null entry and a row needs a
     * non-null entry at its index.
     * <p>
     * @param item
     * @param lineIndex
     * @param groupIndex
     * @param copyIndex
     * @return boolean value if the item should print.
     */
    protected boolean checkDependsOn(DependentIfc item, int lineIndex, int groupIndex, int copyIndex) {
        if (item.getDependsOnPresenceOf() != null) {
            // Method results are checked first; copy text is the fallback for the same id.
            Object results = methodResultsCache.getMethodResult(item.getDependsOnPresenceOf(), groupIndex);
            if (results == null) {
                results = methodResultsCache.getCopyText(item.getDependsOnPresenceOf(), copyIndex);
            }
            if (results == null
                || results.toString().length() == 0
                || (results.getClass().isArray() && ((Object[])results).length == 0)) {
                return false;
            }
            // A non-empty array at line level passes if any entry is non-null; at element level it
            // passes only if the entry at lineIndex exists and is non-null.
            if (results.getClass().isArray()) {
                Object[] array = (Object[]) results;
                if (lineIndex == -1) {
                    // An all-null array of the same length equals the result only when every entry
                    // is null.
                    return !Arrays.equals(array, new Object[array.length]);
                } else {
                    return lineIndex < array.length && array[lineIndex] != null;
                }
            }
        }
        return true;
    }

    /**
     * Sends a sequence of characters to the printer after all data 
     * has been sent in order to signal a cut.
     */
    protected void cut() throws PrintingException {
        // noOp;
    }

    /**
     * Prints a single text value from a copy element when it is printing
     * a varied receipt. There is a set array of text available in the copy 
     * that is iterated through as the copy is printed.
     * 
     * @param e
     * @param lineIndex
     * @param groupIndex 
     * @param copyIndex 
     * @throws PrintingException
     */
    protected void printCopyElement(CopyElement e, int lineIndex, int groupIndex, int copyIndex)
    throws PrintingException {
        try {
            // The text list is indexed by zero-based copyIndex.
            String text = e.getCopyText().get(copyIndex);
            if (e.isStretch()) {
                print(FormatUtils.justify(text, getStretchSize(
                        e, lineIndex, groupIndex),
                        e.getJustified(),
                        e.getFillChar(),
                        getCharWidths()));
            } else {
                print(text);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // noOp
        } catch (IndexOutOfBoundsException ex) {
            // noOp
        }
    }

    /**
     * Process a single method element.  If the results of the method is an
     * array, then <lineIndex> should be its index.
     * 
     * @param e
     * @param lineIndex
     * @param groupIndex
     * @return <code>true</code> if something was printed
     * @throws PrintingException
     */
    protected boolean printMethodElement(MethodElement e, int lineIndex, int groupIndex)
    throws PrintingException {
        Object results = methodResultsCache.getMethodResult(e, groupIndex);
        if (results != null) {
            String toPrint = results.toString();
            if (results.getClass().isArray()) {
                // if the return value is an array, print the lineIndex entry of the array
                toPrint = "";
                Object[] array = (Object[]) results;
                // A missing or null entry at lineIndex returns false, so a line with no other
                // output gets no line feed.
                if (lineIndex >= array.length) {
                    return false;
                }
                Object value = array[lineIndex];
                if (value == null) {
                    return false;
                }
                toPrint = value.toString();
            }

            if (e.isPrintedAsBarCode()) {
                printBarcode(toPrint.trim());
            } else if (e.isPrintedAsImage()) {
                printImageElement(toPrint.trim(), e.getJustified());
            } else if (e.isStretch()) {
                print(FormatUtils.justify(toPrint, getStretchSize(
                        e, lineIndex, groupIndex),
                        e.getJustified(), e.getFillChar(), getCharWidths()));
            } else {
                if (e.isPrecededBySpace()) {
                    print(" ");
                }
                print(toPrint);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the cache of method results for the receipt being printed.
     * 
     * @return the method results
     */
    protected MethodResultsCache getMethodResultsCache() {
        if (methodResultsCache == null) {
            // Thrown when no print call is in progress, because the cache exists only during
            // print.
            throw new NullPointerException("a parameter bean must be set to print this receipt.");
        }
        return methodResultsCache;
    }

    /**
     * Calculates the size of a stretch based on the number of 
     * stretch elements in the current line and their lengths. This is designed
     * to spread them out and allow for an overall line length.
     * 
     * @param element the element to print
     * @param lineIndex
     * @param groupIndex
     * @return the size of a stretch
     */
    protected int getStretchSize(AbstractElement element, int lineIndex, int groupIndex) {
        // Only elements after this one are measured; earlier ones are already counted in colIndex.
        int availableWidth = getBlueprintWidth() - colIndex;
        Line line = element.getLine();
        int size = line.getElements().size();
        int index = line.indexOf(element);
        int stretched = 1; // 1 stretch regardless
        // Example: width 40, colIndex 10, one later static text 6 wide and one later stretch gives
        // (40 - 10 - 6) / 2 = 12.
        while (index < size - 1) { // count stretches expected and pre-existing length for static elements
            AbstractElement sibling = line.getElements().get(++index);
            if (sibling instanceof Element) {
                Element e = (Element) sibling;
                if (e.isStretch()) {
                    stretched++;
                } else {
                    int printedWidth = FormatUtils.getPrintedWidth(e.getText(), getCharWidths());
                    if (sibling.isDoubleWide()) {
                        printedWidth *= 2;
                    }
                    availableWidth -= printedWidth;
                }
            } else {
                JavaElement e = (JavaElement)sibling;
                Object result = methodResultsCache.getMethodResult(e, groupIndex);
                // Siblings with a null result take no width and do not count as stretches.
                if (result != null) {
                    if (sibling.isStretch()) {
                        stretched++;
                    } else {
                        if (e.isPrecededBySpace()) {
                            availableWidth --;
                        }
                        int printedWidth = 0;
                        // A fixed width takes precedence over measuring the value.
                        if (e.getFixedWidth() > 0) {
                            // if there is a fixed width, use it
                            printedWidth = e.getFixedWidth();
                        }
                        else {
                            if (result.getClass().isArray()) {
                                result = ((Object[])result)[lineIndex];
                            }
                            printedWidth = FormatUtils.getPrintedWidth(result.toString(), getCharWidths());
                        }
                        if (e.isDoubleWide()) {
                            printedWidth *= 2;
                        }
                        availableWidth -= printedWidth;
                    }
                }
            }
        }
        // Integer division drops the remainder, so 25 columns over 2 stretches gives 12 each.
        return availableWidth / stretched;
    }

    /**
     * Determines if the given report should print.  If there is a "dependsOn" attribute
     * and the method called by that attribute returns <code>false</code> or
     * <code>null</code>, this method will return <code>false</code>.  Otherwise,
     * including when the invocation fails, it will return <code>true</code>.
     * 
     * @param report
     * @return <code>true</code>, if the report should be printed.
     */
    protected boolean shouldPrint(AbstractReport report) {
        // Non-Boolean non-null results allow the report; null blocks it; a failed invocation still
        // prints.
        if (report.getDependsOn() != null) {
            try {
                Object results = methodResultsCache.invoke(report.getDependsOn());
                if (results instanceof Boolean) {
                    return ((Boolean) results).booleanValue();
                } else if (results != null) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * Prints a line feed.
     */
    protected void lineFeed() throws PrintingException {
        println("");
    }

    protected abstract void print(String s) throws PrintingException;
    protected abstract void println(String s);

    /**
     * Resets the current column to zero.
     */
    protected void resetColumnIndex() {
        colIndex = 0;
    }
}
