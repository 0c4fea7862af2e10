/*
 * Checks that a receipt blueprint survives a round trip through the XML layer. A classpath
 * resource is parsed by JDOM's SAXBuilder and turned into a Blueprint model by DocumentUtility.
 * That model is then written back to a document with getDocument and read again. One assertion
 * helper runs on both the loaded and the re-read model, so any value lost or changed on writing
 * fails the test. The helper walks from blueprint to reports, groups, lines, elements and fiscal
 * parameters, checking values and the back-references from children to parents.
 */
package oracle.retail.stores.receipts.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import oracle.retail.stores.receipts.model.Blueprint;
import oracle.retail.stores.receipts.model.CopyElement;
import oracle.retail.stores.receipts.model.Element;
import oracle.retail.stores.receipts.model.FiscalLine;
import oracle.retail.stores.receipts.model.FiscalLineParameter;
import oracle.retail.stores.receipts.model.ImageElement;
import oracle.retail.stores.receipts.model.Line;
import oracle.retail.stores.receipts.model.LinkReport;
import oracle.retail.stores.receipts.model.Method;
import oracle.retail.stores.receipts.model.MethodElement;
import oracle.retail.stores.receipts.model.ObjectElement;
import oracle.retail.stores.receipts.model.Report;

import org.jdom2.input.SAXBuilder;
import org.junit.Test;

/**
 * Loads a blueprint file that holds every part of the model and saves it back.
 */
public class DocumentUtilityTest
{
    /**
     * Loads a blueprint from the test resources with US locales.
     */
    public static Blueprint load(String resource) throws Exception
    {
        // The leading slash makes the name resolve from the classpath root rather than this
        // class's package. Try-with-resources closes the stream once the document is built.
        try (InputStream in = DocumentUtilityTest.class.getResourceAsStream("/" + resource))
        {
            // Locale.US is passed for both locale arguments of getBlueprint.
            return DocumentUtility.getBlueprint(new SAXBuilder().build(in), Locale.US, Locale.US);
        }
    }

    @Test
    public void blueprintLoadsAndSavesBackTheSame() throws Exception
    {
        Blueprint loaded = load("full.bpt");
        assertFullBlueprint(loaded);
        // The model goes to a JDOM document and straight back to a Blueprint without becoming
        // text, so this covers the model-to-document mapping, not byte-level serialization.
        Blueprint saved = DocumentUtility.getBlueprint(DocumentUtility.getDocument(loaded), Locale.US, Locale.US);
        assertFullBlueprint(saved);
        // assertEquals relies on the equality defined by Method, unlike the assertSame checks in
        // the helper, which compare instances.
        assertEquals(((Report)loaded.getReports().get(0)).getDependsOn(), ((Report)saved.getReports().get(0)).getDependsOn());
    }

    /**
     * Every expected value is tied to the contents of full.bpt, so editing that resource means
     * editing these assertions.
     */
    private static void assertFullBlueprint(Blueprint blueprint)
    {
        assertEquals("full", blueprint.getId());
        assertEquals(2, blueprint.getCopies());
        // The surrounding spaces must survive, so comment text is expected untrimmed.
        assertEquals(" every part of a blueprint ", blueprint.getComments());
        assertEquals(2, blueprint.getReports().size());

        // Reports are cast by position: index 0 must be a Report and index 1 a LinkReport, or a
        // ClassCastException fails the test.
        Report report = (Report)blueprint.getReports().get(0);
        assertEquals("r1", report.getId());
        assertEquals("main", report.getName());
        assertFalse(report.isCutPaper());
        // The report must point back to this very blueprint instance, not an equal copy.
        assertSame(blueprint, report.getBlueprint());
        Method dependsOn = report.getDependsOn();
        assertEquals("getCustomer", dependsOn.getName());
        assertEquals("Customer", dependsOn.getReturnType());
        assertEquals("isMember", dependsOn.getCallee().getName());
        // The report's return type matches the end of the chain getCustomer then isMember, not the
        // first call's return type "Customer".
        assertEquals("boolean", report.getReturnType());
        assertSame(dependsOn, dependsOn.getCallee().getCaller());

        LinkReport link = (LinkReport)blueprint.getReports().get(1);
        assertEquals("r2", link.getId());
        assertEquals("footer", link.getDocumentType());
        assertEquals("/receipts/footer.bpt", link.getIdePath());
        assertEquals("receipt", link.getReportType());
        assertTrue(link.isCutPaper());

        assertEquals("g1", report.getGroups().get(0).getId());
        Line line = report.getGroups().get(0).getLines().get(0);
        assertEquals("l1", line.getId());
        assertEquals("m1", line.getDependsOnPresenceOf());
        assertTrue(line.isRepeatNextLineAlso());
        // Arrays are compared element by element, so order and count both matter.
        assertArrayEquals(new int[] {1, 3}, line.getPrintOnCopy());
        assertEquals(5, line.getElements().size());

        Element text = (Element)line.getElements().get(0);
        assertEquals("e1", text.getId());
        // The escaped character checks that non-ASCII text is preserved.
        assertEquals("Caf\u00e9", text.getText());
        assertTrue(text.isDoubleWide());
        // The fill character is compared as a boxed Character value.
        assertEquals(Character.valueOf('*'), text.getFillChar());
        assertTrue(text.isStretch());

        CopyElement copy = (CopyElement)line.getElements().get(1);
        assertEquals("c1", copy.getId());
        // Copy texts are expected as a list in file order.
        assertEquals(Arrays.asList("Customer copy", "Store copy"), copy.getCopyText());

        MethodElement method = (MethodElement)line.getElements().get(2);
        assertEquals("m1", method.getId());
        assertEquals("CURRENCY", method.getFormatter());
        assertEquals("Price ", method.getPrefix());
        assertEquals(" due", method.getSuffix());
        assertEquals(12, method.getFixedWidth());
        assertEquals(2, method.getJustified());
        assertFalse(method.isPrecededBySpace());
        // The element's chain starts with getItems on Receipt returning Item[], then calls
        // getPrice, whose type is the element's return type.
        assertEquals("getItems", method.getMethod().getName());
        assertEquals("Item[]", method.getMethod().getReturnType());
        assertEquals("Receipt", method.getMethod().getOwnerClass());
        assertEquals("getPrice", method.getMethodName());
        assertEquals("java.math.BigDecimal", method.getReturnType());
        assertSame(method.getMethod(), method.getMethod().getCallee().getCaller());
        // The chain has exactly one callee, so its own callee must be null.
        assertNull(method.getMethod().getCallee().getCallee());

        ObjectElement date = (ObjectElement)line.getElements().get(3);
        assertEquals("d1", date.getId());
        assertEquals("yyyy-MM-dd", date.getFormatter());
        assertEquals(Date.class.getName(), date.getObjectClass());

        ImageElement image = (ImageElement)line.getElements().get(4);
        assertEquals("i1", image.getId());
        assertEquals("logo.bmp", image.getFileName());
        assertEquals("/images/logo.bmp", image.getIdePath());
        assertTrue(image.isPrintedAsBarCode());
        assertEquals(2, image.getJustified());

        // The second line of the group must be a FiscalLine, so its cast depends on file order as
        // well.
        FiscalLine fiscalLine = (FiscalLine)report.getGroups().get(0).getLines().get(1);
        assertEquals("f1", fiscalLine.getId());
        assertEquals("printItem", fiscalLine.getName());
        assertEquals("FiscalPrinter", fiscalLine.getClassName());
        // A fiscal line carries no direct elements; its content sits under its parameters.
        assertTrue(fiscalLine.getElements().isEmpty());
        FiscalLineParameter parameter = fiscalLine.getParameters().get(0);
        assertEquals("p1", parameter.getId());
        assertEquals("price", parameter.getName());
        assertEquals("java.math.BigDecimal", parameter.getType());
        assertSame(fiscalLine, parameter.getFiscalLine());
        // Each parameter holds its own elements, here a MethodElement giving the value passed to
        // the fiscal method.
        MethodElement total = (MethodElement)parameter.getElements().get(0);
        assertEquals("m2", total.getId());
        assertEquals("getTotal", total.getMethodName());
    }
}
