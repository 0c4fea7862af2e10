package oracle.retail.stores.receipts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to convert the CopyElementType JAXB class to a canonical POJO
 */
public class CopyElement extends AbstractElement implements TextElementIfc
{
    private static final long serialVersionUID = -3981302504321077547L;

    /**
     * The copy text values
     */
    private List<String> copyText;

    /**
     * Default constructor. The element is not connected to a parent
     */
    public CopyElement()
    {
        // Creates an element with no parent line.
        this(null);
    }

    /**
     * Constructor
     * 
     * @param line - the parent Line
     */
    public CopyElement(final ModelPart line)
    {
        super(line, ElementEnum.COPY);
    }

    /**
     * Gets the Copy text values.
     * 
     * @return the values
     */
    public List<String> getCopyText()
    {
        return copyText;
    }

    /**
     * Gets the first copy text value, or "no_text" when there is none.
     * 
     * @return the text
     */
    @Override
    public String getText()
    {
        // Only the first entry is returned. "no_text" stands in when the list is null or empty.
        String returnValue = "no_text";
        if (copyText != null && copyText.size() > 0)
        {
            returnValue = copyText.get(0);
        }
        return returnValue;
    }

    /**
     * Sets the Copy text
     * 
     * @param copyText the copy text
     */
    public void setCopyText(final List<String> copyText)
    {
        List<String> old = this.copyText;
        this.copyText = copyText;
        firePropertyChange("copyText", old, copyText);
    }

    /**
     * Creates a new element and copies the attributes of this object to it.
     * 
     * @return the clone
     */
    @Override
    public Object clone()
    {
        CopyElement clone = new CopyElement();
        cloneAttributes(clone);
        return clone;
    }

    @Override
    protected void cloneAttributes(ModelPart value)
    {
        super.cloneAttributes(value);
        CopyElement clone = (CopyElement)value;
        // The list is copied so that edits to the clone's list do not reach the original. The
        // strings themselves are shared. This cast requires copyText to be an ArrayList, or
        // ClassCastException is thrown.
        clone.copyText = this.copyText == null ? null : (List<String>)((ArrayList<String>)this.copyText).clone();
    }

    /**
     * Format the element and children into a string
     * 
     * @return the string version of the element and children
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("CopyElement[");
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
        builder.append(",copyText=").append(copyText);
    }
}
