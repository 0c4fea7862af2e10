package oracle.retail.stores.receipts.model;

/**
 * This class is used to convert the ElementType JAXB class to a canonical POJO.
 */
public class Element extends AbstractElement implements TextElementIfc
{
    private static final long serialVersionUID = -3981302504321077547L;

    /**
     * The text is fully qualified data for this element
     */
    private String text;

    /**
     * Default constructor. The element is not connected to a parent
     */
    public Element()
    {
        // Creates an element with no parent line, and its type is still TEXT.
        this(null);
    }

    /**
     * Gets the text data for this data value.
     * 
     * @return the text
     */
    @Override
    public String getText()
    {
        return this.text;
    }

    /**
     * Sets the text data for this data value.
     * 
     * @param text the text
     */
    public void setText(final String text)
    {
        String old = this.text;
        this.text = text;
        firePropertyChange("text", old, text);
    }

    /**
     * Constructor
     * 
     * @param line the parent line
     */
    public Element(final ModelPart line)
    {
        // Every Element has type TEXT. Other element kinds use their own subclasses.
        super(line, ElementEnum.TEXT);
    }

    /**
     * Creates a new element and copies the attributes of this object to it.
     * 
     * @return the clone
     */
    @Override
    public Object clone()
    {
        // The clone starts with no parent. cloneAttributes then copies the text and the inherited
        // formatting fields.
        Element clone = new Element();
        cloneAttributes(clone);
        return clone;
    }

    /**
     * @param value the clone to add attributes
     */
    @Override
    protected void cloneAttributes(ModelPart value)
    {
        super.cloneAttributes(value);
        Element clone = (Element)value;
        clone.text = this.text;
    }

    /**
     * Format the element and children into a string
     * 
     * @return string represent the Element
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("Element[");
        toStringAttributes(builder);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Format the element and its attributes into a string builder.
     * 
     * @param builder - string builder to use
     */
    @Override
    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);
        builder.append(",text=").append(text);
    }
}
