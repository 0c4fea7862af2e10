/*
 * Holds the formatting settings shared by method and object elements: a fixed width, whether a
 * space precedes the element, a formatter name, and prefix and suffix strings. Each setter stores
 * its value and fires a property change carrying the old and new values. cloneAttributes and
 * toStringAttributes extend the chains begun in AbstractElement, so subclasses add their own
 * fields after these.
 */
package oracle.retail.stores.receipts.model;

public abstract class JavaElement extends AbstractElement
{

    /**
     * Constructor
     */
    public JavaElement(ModelPart line, ElementEnum elementEnum)
    {
        // Subclasses pass a fixed kind here: MethodElement passes ElementEnum.METHOD and
        // ObjectElement passes ElementEnum.OBJECT.
        super(line, elementEnum);
    }

    private static final long serialVersionUID = 5512545088356745868L;

    /**
     * A new element starts with width 0 and precededBySpace true, while formatter, prefix and
     * suffix stay null until set.
     */
    private int      fixedWidth      = 0;
    private boolean  precededBySpace = true;
    private String   formatter;
    private String   prefix;
    private String   suffix;

    /**
     * @return the fixedWidth
     */
    public int getFixedWidth()
    {
        return fixedWidth;
    }

    /**
     * @return the formatter
     */
    public String getFormatter()
    {
        return formatter;
    }

    /**
     * @return the prefix
     */
    public String getPrefix()
    {
        return prefix;
    }

    /**
     * @return the suffix
     */
    public String getSuffix()
    {
        return suffix;
    }

    /**
     * @return the precededBySpace
     */
    public boolean isPrecededBySpace()
    {
        return precededBySpace;
    }

    /**
     * @param fixedWidth
     *            the fixedWidth to set
     */
    public void setFixedWidth(int fixedWidth)
    {
        // As in every setter here, the old value is read before assignment so the event can report
        // both values. The event fires only after the field holds the new value, so a listener
        // calling the getter sees the update.
        int oldValue = this.fixedWidth;
        this.fixedWidth = fixedWidth;
        firePropertyChange("fixedWidth", oldValue, fixedWidth);
    }

    /**
     * @param formatter
     *            the formatter to set
     */
    public void setFormatter(String formatter)
    {
        String oldValue = this.formatter;
        this.formatter = formatter;
        firePropertyChange("formatter", oldValue, formatter);
    }

    /**
     * @param precededBySpace
     *            the precededBySpace to set
     */
    public void setPrecededBySpace(boolean precededBySpace)
    {
        boolean oldValue = this.precededBySpace;
        this.precededBySpace = precededBySpace;
        firePropertyChange("precededBySpace", oldValue, precededBySpace);
    }

    /**
     * @param prefix
     *            the prefix to set
     */
    public void setPrefix(String prefix)
    {
        String oldValue = this.prefix;
        this.prefix = prefix;
        firePropertyChange("prefix", oldValue, prefix);
    }

    /**
     * @param suffix
     *            the suffix to set
     */
    public void setSuffix(String suffix)
    {
        String oldValue = this.suffix;
        this.suffix = suffix;
        firePropertyChange("suffix", oldValue, suffix);
    }

    @Override
    protected void cloneAttributes(ModelPart clone)
    {
        super.cloneAttributes(clone);
        // The cast requires clone to be a JavaElement. Fields are copied directly rather than
        // through setters, so no change events fire on the clone.
        JavaElement element = (JavaElement) clone;

        element.fixedWidth = fixedWidth;
        element.precededBySpace = precededBySpace;
        element.formatter = formatter;
        element.prefix = prefix;
        element.suffix = suffix;
    }

    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);

        // Each field follows the superclass text with a leading comma, and null strings print as
        // null.
        builder.append(",fixedWidth=");
        builder.append(fixedWidth);
        builder.append(",precededBySpace=");
        builder.append(precededBySpace);
        builder.append(",formatter=");
        builder.append(formatter);
        builder.append(",prefix=");
        builder.append(prefix);
        builder.append(",suffix=");
        builder.append(suffix);
    }

}
