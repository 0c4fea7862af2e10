package oracle.retail.stores.receipts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A Line holds its elements in print order and is itself held by a Group; getGroup and getNextLine
 * assume the parent is a Group.
 */
public class Line extends ModelPart implements DependentIfc
{
    private static final long serialVersionUID = -4764769862982602851L;
    
    /**
     * Starts with room for two elements. add, insert and remove keep each element's parent
     * pointing at this line; setElements swaps in the given list as is.
     */
    private List<AbstractElement> elements = new ArrayList<AbstractElement>(2);
    private String dependsOnPresenceOf;
    private boolean repeatNextLineAlso;
    private int[] printOnCopy;
    
    /**
     * Constructor
     */
    public Line()
    {
        this(null);
    }
    
    /**
     * Constructor
     * 
     * @param parent
     *            the parent
     */
    public Line(ModelPart parent)
    {
        super(parent);
    }

    /**
     * @return the dependsOnPresenceOf
     */
    public String getDependsOnPresenceOf()
    {
        return dependsOnPresenceOf;
    }

    /**
     * Get the copies on which this line prints
     */
    public int[] getPrintOnCopy()
    {
        return printOnCopy;
    }
    
    /**
     * @return the repeatNextLineAlso
     */
    public boolean isRepeatNextLineAlso()
    {
        return repeatNextLineAlso;
    }

    /**
     * @return the elements
     */
    public List<AbstractElement> getElements()
    {
        return elements;
    }

    /**
     * @param dependsOnPresenceOf
     *            the dependsOnPresenceOf to set
     */
    public void setDependsOnPresenceOf(String dependsOnPresenceOf)
    {
        String oldValue = this.dependsOnPresenceOf;
        this.dependsOnPresenceOf = dependsOnPresenceOf;
        firePropertyChange("dependsOnPresenceOf", oldValue, dependsOnPresenceOf);
    }

    /**
     * Set the types of copy on which to print
     */
    public void setPrintOnCopy(int[] printOnCopy)
    {
        int[] oldValue = this.printOnCopy;
        this.printOnCopy = printOnCopy;
        firePropertyChange("printOnCopy", oldValue, printOnCopy);
    }    
    
    /**
     * @param repeatNextLineAlso
     *            the repeatNextLineAlso to set
     */
    public void setRepeatNextLineAlso(boolean repeatNextLineAlso)
    {
        boolean oldValue = this.repeatNextLineAlso;
        this.repeatNextLineAlso = repeatNextLineAlso;
        firePropertyChange("repeatNextLineAlso", oldValue, repeatNextLineAlso);
    }

    /**
     * @param elements
     *            the elements to set
     */
    public void setElements(List<AbstractElement> elements)
    {
        List<AbstractElement> oldValue = this.elements;
        this.elements = elements;
        firePropertyChange("elements", oldValue, elements);
    }

    /**
     * Get the parent group
     * 
     * @return the group
     */
    public Group getGroup()
    {
        return (Group) getParent();
    }
    
    
    /**
     * Get the next line
     * 
     * @return the next line in the group, or null if this is the last one
     */
    public Line getNextLine()
    {
        // Needs a parent: with no group set, parent is null and indexOf throws
        // NullPointerException.
        Line next = null;
        Group parent = getGroup();
        int idx = parent.indexOf(this);
        // idx+1 stays in range because idx must be below the last index; for 3 lines, only indexes
        // 0 and 1 have a next line.
        if (idx < parent.getLines().size()-1)
        {
            next = parent.getLines().get(idx+1);
        }
        return next;
    }
    
    /**
     * Add part to part list
     * 
     * @see oracle.retail.stores.receipts.model.ModelPart#add(oracle.retail.stores.receipts.model.ModelPart)
     */
    public int add(ModelPart child)
    {
        // A child that is not an AbstractElement throws ClassCastException before the list or its
        // parent changes.
        elements.add((AbstractElement) child);
        child.setParent(this);
        firePropertyChange("elements", null, child);
        // Returns the new size, which is one more than the new element's index; adding to a line
        // of 2 elements returns 3.
        return elements.size();
    }

    /**
     * Add a part at a certain index
     * 
     * @see oracle.retail.stores.receipts.model.ModelPart#insert(int, oracle.retail.stores.receipts.model.ModelPart)
     */
    public ModelPart insert(int index, ModelPart part)
    {
        elements.add(index, (AbstractElement) part);
        part.setParent(this);
        // The event carries the insert index as its old value and the part as its new value.
        firePropertyChange("elements", index, part);
        return part;
    }

    /**
     * Remove a part from the parts list
     * 
     * @see oracle.retail.stores.receipts.model.ModelPart#remove(oracle.retail.stores.receipts.model.ModelPart)
     */
    public int remove(ModelPart child)
    {
        int index = elements.indexOf(child);
        
        if (index > -1)
        {
            elements.remove(index);
        }
        
        // The event fires even when the child was not in the list, in which case -1 is returned.
        firePropertyChange("elements", child, null);
        return index;
    }

    /**
     * Find the index of a part
     * 
     * @see oracle.retail.stores.receipts.model.ModelPart#indexOf(oracle.retail.stores.receipts.model.ModelPart)
     */
    public int indexOf(ModelPart child)
    {
        return elements.indexOf(child);
    }    
    
    /**
     * Clone a line  
     * 
     * @return the clone
     */
    public Object clone() 
    {
        // The clone points at the same group but is only added to it if the caller does that.
        Line clone = new Line(getGroup());
        cloneAttributes(clone);
        return clone;
    }
    
    /**
     * Clone the attributes
     */
    protected void cloneAttributes(ModelPart clone)
    {
        super.cloneAttributes(clone);
        Line line = (Line) clone;
        
        line.dependsOnPresenceOf = this.dependsOnPresenceOf;
        // The int array is shared, not copied, so changing its contents affects both lines.
        line.printOnCopy  = this.printOnCopy ;
        line.repeatNextLineAlso = this.repeatNextLineAlso;
        
        // Elements are cloned one by one and reparented to the clone, so the two lines never share
        // an element.
        for (AbstractElement element : elements)
        {
            AbstractElement elementClone = (AbstractElement) element.clone();
            elementClone.setParent(clone);
            line.elements.add(elementClone);
        }
    }
    
    /**
     * Convert to string
     * 
     * @return string representation
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder("Line[");
        toStringAttributes(builder);
        builder.append("]");
        return builder.toString();
    }
    
    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);
        
        builder.append(",dependsOnPresenceOf=");
        builder.append(dependsOnPresenceOf);
        builder.append(",printOnCopy=");
        builder.append(printOnCopy);
        builder.append(",repeatNextLineAlso=");
        builder.append(repeatNextLineAlso);        
    }

}
