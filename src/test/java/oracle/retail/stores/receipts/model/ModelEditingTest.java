/*
 * Exercises the model through the calls a blueprint editor makes: adding, inserting and removing
 * children, listening for property changes, and cloning a whole loaded blueprint. The clone check
 * walks the reports, the first report's group, its lines and their elements, and a fiscal line's
 * parameter. For each original/clone pair, assertCloned requires a distinct object of the same
 * class and id whose parent is the matching part of the cloned tree.
 */
package oracle.retail.stores.receipts.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.retail.stores.receipts.xml.DocumentUtilityTest;

import org.junit.Test;

/**
 * Edits the model as an editor of blueprints does.
 */
public class ModelEditingTest
{
    @Test
    public void listenerSeesElementAddedToLine()
    {
        Line line = new Line();
        List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        // events::add records every event in firing order, so the last entry is the one the add
        // call fired.
        line.addPropertyChangeListener(events::add);
        Element element = new Element();

        // add returns the child count after adding, 1 for the first element.
        assertEquals(1, line.add(element));

        PropertyChangeEvent last = events.get(events.size() - 1);
        assertEquals("elements", last.getPropertyName());
        assertSame(element, last.getNewValue());
        // Adding also makes the line the element's parent, which getLine returns.
        assertSame(line, element.getLine());
    }

    @Test
    public void groupInsertAndRemoveKeepParentAndIndex()
    {
        Group group = new Group();
        Line first = new Line();
        Line second = new Line();
        group.add(second);
        // Inserting at 0 puts first ahead of second, which was added earlier. Both get the group
        // as parent, and first's next line becomes second.
        group.insert(0, first);

        assertSame(group, first.getGroup());
        assertEquals(0, group.indexOf(first));
        assertEquals(1, group.indexOf(second));
        assertSame(second, first.getNextLine());

        // remove returns the index the line had (0), and second then moves up to 0. A second
        // remove of the same line returns -1, as for any part not held.
        assertEquals(0, group.remove(first));
        assertEquals(0, group.indexOf(second));
        assertEquals(-1, group.remove(first));

        // The fiscal line lands at index 1 of lines and also in fiscalLines. The clone must keep
        // both lists pointing at one cloned object, not two copies.
        group.add(new FiscalLine());
        Group clone = (Group)group.clone();
        assertSame(clone.getLines().get(1), clone.getFiscalLines().get(0));
    }

    @Test
    public void blueprintCloneIsANewTreeWithTheSameIds() throws Exception
    {
        // full.bpt has a link report of type "receipt" second, and a fiscal line at index 1 of its
        // first report's first group.
        Blueprint original = DocumentUtilityTest.load("full.bpt");
        Blueprint clone = (Blueprint)original.clone();

        assertEquals(original.getCopies(), clone.getCopies());
        assertEquals(original.getReports().size(), clone.getReports().size());
        assertEquals("receipt", ((LinkReport)clone.getReports().get(1)).getReportType());
        for (int r = 0; r < original.getReports().size(); r++)
        {
            // Each cloned report's parent must be the cloned blueprint, not the original.
            assertCloned(original.getReports().get(r), clone.getReports().get(r), clone);
        }
        Report report = (Report)original.getReports().get(0);
        Report reportClone = (Report)clone.getReports().get(0);
        Group group = report.getGroups().get(0);
        Group groupClone = reportClone.getGroups().get(0);
        assertCloned(group, groupClone, reportClone);
        for (int l = 0; l < group.getLines().size(); l++)
        {
            Line line = group.getLines().get(l);
            Line lineClone = groupClone.getLines().get(l);
            assertCloned(line, lineClone, groupClone);
            for (int e = 0; e < line.getElements().size(); e++)
            {
                assertCloned(line.getElements().get(e), lineClone.getElements().get(e), lineClone);
            }
        }
        FiscalLine fiscalLine = (FiscalLine)groupClone.getLines().get(1);
        assertEquals("printItem", fiscalLine.getName());
        assertEquals("FiscalPrinter", fiscalLine.getClassName());
        FiscalLineParameter parameter = ((FiscalLine)group.getLines().get(1)).getParameters().get(0);
        FiscalLineParameter parameterClone = fiscalLine.getParameters().get(0);
        // The parameter's parent must be the cloned fiscal line, and its name and type must be
        // copied along with its id.
        assertCloned(parameter, parameterClone, fiscalLine);
        assertEquals("price", parameterClone.getName());
        assertEquals("java.math.BigDecimal", parameterClone.getType());
        assertCloned(parameter.getElements().get(0), parameterClone.getElements().get(0), parameterClone);
        // a loaded group holds its fiscal lines in lines alone
        assertEquals(1, groupClone.remove(fiscalLine));
    }

    /**
     * Checking the exact class catches a clone built as a different type, and checking the id
     * confirms that cloneAttributes ran.
     */
    private static void assertCloned(ModelPart original, ModelPart clone, ModelPart cloneParent)
    {
        assertNotSame(original, clone);
        assertSame(original.getClass(), clone.getClass());
        assertEquals(original.getId(), clone.getId());
        assertSame(cloneParent, clone.getParent());
    }
}
