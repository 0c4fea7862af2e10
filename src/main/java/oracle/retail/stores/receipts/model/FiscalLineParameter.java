package oracle.retail.stores.receipts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The FiscalLineParameter POJO is the argument to a fiscal command.
 * These parameters are passed to a fiscal printer in order to perform a task.
 */
public class FiscalLineParameter extends ModelPart
{

    private static final long serialVersionUID = -4764769862982602851L;

    /**
     * This is used when there is one element to the fiscal parameter.
     * For examplem, in the case that receiptTotal is being passed to the printer, in the
     * order of declaration, as the Total element.
     */
    private AbstractElement element;

    /**
     * Used when there are more than one element being passed to the fiscal,e.g. Line Items
     */
    private List<AbstractElement> elements = new ArrayList<AbstractElement>(2);

    /**
     * A string representation of the Java type.
     */
    private String type;

    /**
     * The name of this parameter.
     */
    private String name;

    /**
     * Default constructor
     */
    public FiscalLineParameter()
    {
        this(null);
        elements = new ArrayList<AbstractElement>(2);
    }

    /**
     * @param model - the parent fiscal line
     */
    public FiscalLineParameter(final ModelPart model)
    {
        // The field initializer has already created an empty elements list, so both constructors
        // leave it non-null.
        super(model);
    }

    /**
     * Gets the element to be passed to the fiscal printer
     * @return the element
     */
    public AbstractElement getElement()
    {
        return element;
    }

    /**
     * Gets the elements to be passed to the fiscal printer
     * @return the list of elements
     */
    public List<AbstractElement> getElements()
    {
        return elements;
    }

    /**
     * Sets the element to be passed to the fiscal printer
     */
    public void setElement(AbstractElement value)
    {
        AbstractElement old = this.element;
        this.element = value;
        firePropertyChange("element", old, value);
    }

    /**
     * Sets the elements to be passed to the fiscal printer
     */
    public void setElements(List<AbstractElement> elements)
    {
        List<AbstractElement> old = this.elements;
        this.elements = elements;
        firePropertyChange("elements", old, elements);
    }

    /**
     * Gets the string representation of this parameter's Java type.
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets the string representation of this parameter's Java type.
     * @param type
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Gets the name of this FiscalParameter
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the name of this FiscalParameter
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets the parent FiscalLine instance
     * @return the parent
     */
    public FiscalLine getFiscalLine()
    {
        // Throws ClassCastException if the parent is not a FiscalLine.
        return (FiscalLine)getParent();
    }

    @Override
    public int add(ModelPart part)
    {
        // Throws ClassCastException for anything other than an AbstractElement. Returns the
        // element count after adding.
        elements.add((AbstractElement)part);
        part.setParent(this);
        firePropertyChange("elements", null, part);
        return elements.size();
    }

    /**
     * Appends this element to the list of elements.
     */
    @Override
    public ModelPart insert(int index, ModelPart part)
    {
        // The index goes only into the event. The part is always appended at the end.
        elements.add((AbstractElement)part);
        part.setParent(this);
        firePropertyChange("elements", index, part);
        return part;
    }

    /**
     * Removes this element from the list of elements
     */
    @Override
    public int remove(ModelPart part)
    {
        // Returns the number of remaining elements, not the position of the removed one.
        elements.remove((AbstractElement)part);
        firePropertyChange("elements", part, null);
        return elements.size();
    }

    @Override
    public int indexOf(ModelPart part)
    {
        return 0;
    }

    @Override
    protected void cloneAttributes(ModelPart value)
    {
        super.cloneAttributes(value);
        FiscalLineParameter clone = (FiscalLineParameter)value;
        // The single element is shared by reference, and the setter fires an event on the clone.
        clone.setElement(this.getElement());
        clone.name = name;
        clone.type = type;
        // The elements are cloned one by one and reparented to the clone, as Line does.
        for (AbstractElement element : elements)
        {
            AbstractElement elementClone = (AbstractElement)element.clone();
            elementClone.setParent(clone);
            clone.elements.add(elementClone);
        }
    }

    /**
     * Creates a parameter with the same parent and shares the element with the clone.
     */
    @Override
    public Object clone()
    {
        // The clone starts under the same fiscal line. FiscalLine.cloneAttributes reparents it to
        // the cloned line.
        ModelPart clone = new FiscalLineParameter(getFiscalLine());
        cloneAttributes(clone);
        return clone;
    }

    /**
     * Format the element and children into a string
     *
     * @return the string of the parameter
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("FiscalLineParameter[");
        toStringAttributes(builder);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Adds the attributes of this class to the string builder.
     * 
     * @param builder the string builder to hold attributes
     */
    @Override
    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);
        builder.append(",name=").append(name);
        builder.append(",type=").append(type);
    }
}
