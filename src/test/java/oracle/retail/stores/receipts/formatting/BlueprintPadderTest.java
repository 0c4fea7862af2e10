/*
 * Writes blueprint files into a temporary folder and runs BlueprintPadder on them, through main or
 * execute2. It then reloads each file with DocumentUtility and reads the padded labels. The tests
 * expect every label to be wrapped in the given opening and closing strings, with leading spaces
 * and trailing punctuation left outside. Labels include element text, copy texts, the choice texts
 * of a formatter and the true/false values of a method element. For example, "  Total: " becomes "
 * [Total]: ".
 */
package oracle.retail.stores.receipts.formatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import oracle.retail.stores.receipts.model.Blueprint;
import oracle.retail.stores.receipts.model.CopyElement;
import oracle.retail.stores.receipts.model.Element;
import oracle.retail.stores.receipts.model.Line;
import oracle.retail.stores.receipts.model.MethodElement;
import oracle.retail.stores.receipts.model.Report;
import oracle.retail.stores.receipts.xml.DocumentUtility;

import org.jdom2.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pads the labels of blueprint files as a user does from the command line.
 */
public class BlueprintPadderTest
{
    /**
     * Ends inside the open line, so that either METHOD_LABELS or END can follow;
     * execute2PadsTheRawText uses TEXT_LABELS + END alone.
     */
    private static final String TEXT_LABELS = "<blueprint id=\"labels\">\n"
            + "  <report id=\"r1\">\n"
            + "    <group id=\"g1\">\n"
            + "      <line id=\"l1\">\n"
            + "        <element id=\"e1\" text=\"  Total: \" />\n"
            + "        <copyElement id=\"c1\"><copyText>Customer copy</copyText><copyText>Store copy</copyText></copyElement>\n";

    /**
     * The padder is expected to wrap only the text after each '#' and keep the keys Y and N, so
     * the choice still matches the method's value.
     */
    private static final String METHOD_LABELS = "        <methodElement id=\"m1\" formatter=\"Y#Yes|N#No\" valuePrintedWhenTrue=\"Exempt\" valuePrintedWhenFalse=\"Taxed\">\n"
            + "          <method name=\"isTaxExempt\" class=\"Receipt\" returns=\"boolean\" />\n"
            + "        </methodElement>\n";

    private static final String END = "      </line>\n"
            + "    </group>\n"
            + "  </report>\n"
            + "</blueprint>\n";

    /**
     * The full file, also written as notes.txt so the folder test can show that a file without the
     * .bpt extension keeps its bytes.
     */
    private static final String LABELS = TEXT_LABELS + METHOD_LABELS + END;

    /**
     * Each test gets a fresh folder, so the folder test sees only the three files it writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainPadsTheLabelsOfOneFile() throws Throwable
    {
        File bpt = write("receipt.bpt");

        // Arguments are the path, the opening string and the closing string.
        BlueprintPadder.main(new String[] {bpt.getPath(), "[", "]"});

        Line line = firstLine(bpt);
        // Only "Total" is wrapped: the two leading spaces and the trailing ": " stay outside the
        // brackets.
        assertEquals("  [Total]: ", ((Element)line.getElements().get(0)).getText());
        assertEquals(Arrays.asList("[Customer copy]", "[Store copy]"), ((CopyElement)line.getElements().get(1)).getCopyText());
        MethodElement method = (MethodElement)line.getElements().get(2);
        // The '|' and '#' separators and the keys stay as written; only each choice's text gets
        // the brackets.
        assertEquals("Y#[Yes]|N#[No]", method.getFormatter());
        assertEquals("[Exempt]", method.getValuePrintedWhenTrue());
        assertEquals("[Taxed]", method.getValuePrintedWhenFalse());
    }

    @Test
    public void mainPadsEveryBlueprintOfAFolderWithUnicodeEscapes() throws Throwable
    {
        File first = write("first.bpt");
        File second = write("second.bpt");
        File other = write("notes.txt");

        // The path names the folder, not a file. The bracket strings hold a literal backslash-u
        // escape, which the padder is expected to turn into the characters the assertions write as
        // Java escapes.
        BlueprintPadder.main(new String[] {folder.getRoot().getPath(), "\\u00ab", "\\u00bb"});

        assertEquals("  \u00abTotal\u00bb: ", ((Element)firstLine(first).getElements().get(0)).getText());
        assertEquals("  \u00abTotal\u00bb: ", ((Element)firstLine(second).getElements().get(0)).getText());
        // notes.txt does not end in .bpt, so its content must equal what write put there.
        assertEquals(LABELS, Files.readString(other.toPath()));
    }

    @Test
    public void mainWithThePathAloneLeavesTheLabels() throws Throwable
    {
        File bpt = write("receipt.bpt");

        // With no bracket strings given, the labels are expected to stay exactly as written.
        BlueprintPadder.main(new String[] {bpt.getPath()});

        Line line = firstLine(bpt);
        assertEquals("  Total: ", ((Element)line.getElements().get(0)).getText());
        assertEquals("Y#Yes|N#No", ((MethodElement)line.getElements().get(2)).getFormatter());
    }

    @Test
    public void mainWithoutArgumentsPrintsUsageAndThrows()
    {
        // System.out is restored in finally, so later tests print normally even when the assertion
        // fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            // The test expects main both to print its usage and to end with
            // ArrayIndexOutOfBoundsException rather than return quietly.
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> BlueprintPadder.main(new String[0]));
        }
        finally
        {
            System.setOut(out);
        }
        // The usage text starts with the fully qualified class name.
        assertTrue(printed.toString().startsWith("Usage: java oracle.retail.stores.receipts.formatting.BlueprintPadder"));
    }

    @Test
    public void execute2PadsTheRawText() throws Exception
    {
        File bpt = folder.newFile("raw.bpt");
        Files.write(bpt.toPath(), (TEXT_LABELS + END).getBytes(StandardCharsets.UTF_8));

        // execute2 is called on an instance with the path and the bracket strings, on a file that
        // has no method element.
        new BlueprintPadder().execute2(bpt.getPath(), "[", "]");

        Line line = firstLine(bpt);
        assertEquals("  [Total]: ", ((Element)line.getElements().get(0)).getText());
        assertEquals(Arrays.asList("[Customer copy]", "[Store copy]"), ((CopyElement)line.getElements().get(1)).getCopyText());
    }

    private File write(String name) throws Exception
    {
        // Every file gets the same LABELS text, so the folder test can check both blueprints
        // against one expected label.
        File file = folder.newFile(name);
        Files.write(file.toPath(), LABELS.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static Line firstLine(File bpt) throws Exception
    {
        // Reloads through the same loader the printers use, with US locales. All labels sit in the
        // first line of the first group of the first report.
        Blueprint blueprint = DocumentUtility.getBlueprint(new SAXBuilder().build(bpt), Locale.US, Locale.US);
        return ((Report)blueprint.getReports().get(0)).getGroups().get(0).getLines().get(0);
    }
}
