package oracle.retail.stores.receipts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The Group POJO is a ModelPart that contains a list of lines.
 * There are no properties other than the parent, lines and fiscal lines.
 */
public class Group extends ModelPart
{
    private static final long serialVersionUID = -7328029303966711795L;

    /**
     * The list of lines of this group 
     */
    private List<Line> lines;

    /**
     * The list of fiscal lines of this group 
     */
    private List<FiscalLine> fiscalLines;

    /**
     * Creates a default Group class that is not parented
     */
    public Group()
    {
        this(null);
    }

    /**
     * Constructor
     * 
     * @param report - the parent report
     */
    public Group(final Report report)
    {
        super(report);
        // Both lists are non-null after construction.
        this.lines = new ArrayList<Line>(2);
        this.fiscalLines = new ArrayList<FiscalLine>(2);
    }

    /**
     * Get all lines composing this group.
     * 
     * @return a list of lines
     */
    public List<Line> getLines()
    {
        return lines;
    }

    /**
     * Get all fiscal lines composing this group.
     * 
     * @return a list of lines
     */
    public List<FiscalLine> getFiscalLines()
    {
        return fiscalLines;
    }

    /**
     * Returns a fresh list, so changes to it do not affect the group. Fiscal lines are included
     * because add also stores them in lines.
     */
    public List<ModelPart> getChildren()
    {
        List<ModelPart> children = new ArrayList<ModelPart>();
        children.addAll(lines);
        return children;
    }

    public void setFiscalLine(List<FiscalLine> newFiscalLines)
    {
        List<FiscalLine> old = this.fiscalLines;
        this.fiscalLines = newFiscalLines;
        firePropertyChange("fiscalLines", old, newFiscalLines);
    }

    /**
     * Returns the elements of all lines flattened in line order, in a new list on each call.
     */
    public List<AbstractElement> getElements()
    {
        List<AbstractElement> elements = new ArrayList<AbstractElement>();
        for (Line line : this.getLines())
        {
            elements.addAll(line.getElements());
        }
        return elements;
    }

    /**
     * Sets all the lines for this group
     * 
     * @param lines the list of lines to add
     */
    public void setLines(final List<Line> lines)
    {
        List<Line> old = this.lines;
        this.lines = lines;
        firePropertyChange("lines", old, lines);
    }

    /**
     * The report containing this group.
     * 
     * @return this group's report
     */
    public Report getReport()
    {
        return (Report)getParent();
    }

    /**
     * Adds a Line or FiscalLine to this group
     * 
     * @param part line to add
     */
    @Override
    public int add(ModelPart part)
    {
        // FiscalLine must be tested before Line because it extends Line. A fiscal line goes into
        // both lists, and the fiscal count is returned. A part that is not a Line is ignored, and
        // the line count is returned.
        if (part instanceof FiscalLine)
        {
            this.lines.add((Line)part);
            this.fiscalLines.add((FiscalLine)part);
            part.setParent(this);
            firePropertyChange("fiscalLines", null, part);
            return fiscalLines.size();
        }
        else
            if (part instanceof Line)
            {
                this.lines.add((Line)part);
                part.setParent(this);
                firePropertyChange("lines", null, part);
            }
        return lines.size();
    }

    /**
     * Inserts the Line or FiscalLine to this group
     * 
     * @param index position to insert
     * @param part the Line or FiscalLine to insert
     */
    @Override
    public ModelPart insert(int index, ModelPart part)
    {
        if (part instanceof FiscalLine)
        {
            // A fiscal line is appended to both lists.
            this.fiscalLines.add((FiscalLine)part);
            this.lines.add((Line)part);
            part.setParent(this);
            firePropertyChange("fiscalLines", null, part);
            ((FiscalLine)part).setParameters(((FiscalLine)part).getParameters());
        }
        else
            if (part instanceof Line)
            {
                // The index must be between 0 and size inclusive, or List.add throws.
                this.lines.add(index, (Line)part);
                part.setParent(this);
                firePropertyChange("lines", index, part);
            }
        return part;
    }

    /**
     * Removes this line or fiscalLine from the list of lines
     * 
     * @return the index of the removed line;
     */
    @Override
    public int remove(ModelPart part)
    {
        int index = 0;

        if (part instanceof FiscalLine)
        {
            // The part is looked up in both lists but removed only when it is found in lines. It
            // is then taken out of both, or out of lines alone when fiscalLines lacks it.
            int fiscalIndex = fiscalLines.indexOf(part);
            index = lines.indexOf(part);

            if (index > -1)
            {
                if (fiscalIndex > -1)
                {
                    fiscalLines.remove(fiscalIndex);
                }
                lines.remove(index);
                firePropertyChange("fiscalLines", part, null);
            }
        }
        else
        {
            // Returns -1 when the line is not present.
            index = lines.indexOf(part);
            if (index > -1)
            {
                lines.remove(index);
            }
            firePropertyChange("lines", part, null);
        }
        return index;
    }

    @Override
    public int indexOf(ModelPart part)
    {
        if (part instanceof FiscalLine)
        {
            // A fiscal line's index is its position within lines, not within fiscalLines.
            return lines.indexOf(part);
        }
        return lines.indexOf(part);
    }

    /**
     * Clones this group with the same parent report
     * 
     * @return the group clone
     */
    @Override
    public Object clone()
    {
        // The clone keeps this group's parent report.
        Group clone = new Group(getReport());
        cloneAttributes(clone);
        return clone;
    }

    @Override
    protected void cloneAttributes(ModelPart value)
    {
        super.cloneAttributes(value);
        Group clone = (Group)value;

        for (Line line : this.lines)
        {
            Line cloneLine = (Line)line.clone();
            // Each cloned line is reparented to the cloned group.
            cloneLine.setParent(value);
            clone.lines.add(cloneLine);
        }
        for (FiscalLine fiscalLine : this.fiscalLines)
        {
            // A fiscal line that is also in lines takes the clone made above, so both lists hold
            // the same object.
            int index = lines.indexOf(fiscalLine);
            FiscalLine cloneLine = (FiscalLine)((index > -1) ? clone.lines.get(index) : fiscalLine.clone());
            cloneLine.setParent(value);
            clone.fiscalLines.add(cloneLine);
        }
    }
}
