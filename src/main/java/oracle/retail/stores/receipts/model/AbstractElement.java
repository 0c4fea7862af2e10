package oracle.retail.stores.receipts.model;

import oracle.retail.stores.receipts.xml.ElementNamesIfc;

/**
 * This class is used to convert the AbstractElement JAXB class to a canonical POJO.  
 */
public abstract class AbstractElement  extends ModelPart implements DependentIfc
{
    private static final long serialVersionUID = 8043362498714238168L;

    /**
     * The type of this element.
     */
    private ElementEnum type;

    /**
     * If specified this variable will determine if this element prints out.
     * The condition is met if the variable is not null or empty.
     */
    private String dependsOnPresenceOf;

    /**
     * The escape sequence that will be prepend to the element formatted string
     */
    private String escapeSequence;

    /**
     * Indicates if the text is a barcode or image value.
     */
    private boolean printedAsBarCode;

    /**
     * Enumeration of the ways this element is printed out
     */
    private int printedAs;

    /**
     * The justification of the textual data
     */
    private int justified;

    /**
     * The character used to expand a field.
     * For example the rightJustifed fill character 0 in the following: 000000025.00 
     */
    private Character fillChar;

    /**
     * Indicates if text is centered over a stretched image or barcode 
     */
    private boolean stretch;

    /**
     * Default constructor.
     * 
     * @param line - the parent line.
     * @param type - the element type
     * @see ElementEnum
     */
    public AbstractElement(final ModelPart line, final ElementEnum type)
    {
        // The type is fixed here and has no setter, so subclasses choose it once through this
        // constructor.
        super(line);
        this.type = type;
    }

    /**
     * Gets the type of this element.
     * 
     * @return Get the element type
     * @see ElementEnum
     */
    public ElementEnum getType()
    {
        return type;
    }

    /**
     * The containing line of the element.
     * 
     * @return the parent line
     */
    public Line getLine()
    {
        // Returns null when the element has no parent. Throws ClassCastException when the parent
        // is not a Line, for example when the element was added to a FiscalLineParameter.
        return (Line)getParent();
    }

    /**
     * Gets the string that will allow an element to print.
     */
    public String getDependsOnPresenceOf()
    {
        return dependsOnPresenceOf;
    }

    /**
     * Gets how the data is justified
     * 
     * @return justification value
     */
    public int getJustified()
    {
        return justified;
    }

    /**
     * Gets the escape sequence.
     * 
     * @return the escape sequence
     */
    public String getEscapeSequence()
    {
        return escapeSequence;
    }

    /**
     * Gets the fill character used to fill in a field when the value is smaller than the field length.
     * A value of null indicates that white space is used to fill in the field.
     * 
     * @return the fill character.
     */
    public Character getFillChar()
    {
        return fillChar;
    }

    /**
     * Indicates if text is centered over a stretched image or barcode
     * 
     * @return true if the image is stretched, and not multiplied, to be centered over the text value.
     *         Otherwise, false
     */
    public boolean isStretch()
    {
        return stretch;
    }

    /**
     * Indicates if data is to be printed as a bar code. Superseded by the printedAs property but still
     * included to support IDE frame.
     * 
     * @return the indicator
     */
    public boolean isPrintedAsBarCode()
    {
        // This is derived from printedAs, not from the printedAsBarCode field, so it follows
        // setPrintedAs. A value of 1 means bar code and 2 means image, so this and
        // isPrintedAsImage are never both true.
        return printedAs == ElementNamesIfc.VALUE_BARCODE_int;
    }

    /**
     * Indicates if data is to be printed as an image.
     * 
     * @return a true when the value is ImageConstantsIfc.IMAGE, else false.
     */
    public boolean isPrintedAsImage()
    {
        return printedAs == ElementNamesIfc.VALUE_IMAGE_int;
    }

    /**
     * Indicates if data is to be printed as a bar code or an image.
     * 
     * @return the value
     * @see oracle.retail.stores.receipts.util.ImageConstantsIfc
     */
    public int getPrintedAs()
    {
        return printedAs;
    }

    /**
     * Indicates that the data is to be printed in 2 columns.
     * 
     * @return true if the escape sequence contains |2C or |4C
     */
    public boolean isDoubleWide()
    {

        // The null check must come first because contains would throw on a null sequence. For
        // example, "|1C|2C" gives true and "|1C" gives false.
        return ((getEscapeSequence() != null) && (getEscapeSequence().contains("|2C") || getEscapeSequence().contains("|4C")));
    }

    /**
     * Sets the dependent condition. If the argument is null or an empty String then the condition is not specified.
     * 
     * @param dependsOnPresenceOf - a variable representing all that is required in order to print children.
     */
    @Override
    public void setDependsOnPresenceOf(String dependsOnPresenceOf)
    {
        String old = this.dependsOnPresenceOf;
        this.dependsOnPresenceOf = dependsOnPresenceOf;
        // The event fires after the assignment, so a listener that reads the getter sees the new
        // value.
        firePropertyChange("dependsOnPresenceOf", old, dependsOnPresenceOf);
    }

    /**
     * Set the escape sequence.
     * 
     * @param escapeSequence - an escape sequence found in TLD files.
     */
    public void setEscapeSequence(String escapeSequence)
    {
        String old = this.escapeSequence;
        this.escapeSequence = escapeSequence;
        firePropertyChange("escapeSequence", old, escapeSequence);
    }

    /**
     * Sets the character used to fill in a field with the data element length is less than then field length.
     * 
     * Any value may be used but a null indicates white space.
     * 
     * @param fillChar - the fill character to use.
     */
    public void setFillChar(final Character fillChar)
    {
        Character old = this.fillChar;
        this.fillChar = fillChar;
        firePropertyChange("fillChar", old, fillChar);
    }

    /**
     * Sets whether the data is printed as a bar code.
     * 
     * @param printedAsBarCode - a flag indicating if the data is printed as a bar code
     */
    public void setPrintedAsBarCode(final boolean printedAsBarCode)
    {
        // True maps to 1 and false maps to 0, so clearing this flag also clears an image setting
        // of 2.
        setPrintedAs(printedAsBarCode ? ElementNamesIfc.VALUE_BARCODE_int : ElementNamesIfc.VALUE_TEXT_int);
    }

    /**
     * Indicates the way this value is printed. This is only applicable to data which is typically printed as a bar code
     * or image.
     * 
     * @param printedAs the way the value is printed
     * @see oracle.retail.stores.receipts.util.ImageConstantsIfc
     */
    public void setPrintedAs(final int printedAs)
    {
        int old = this.printedAs;
        this.printedAs = printedAs;
        firePropertyChange("printedAs", old, printedAs);
    }

    /**
     * Sets the justification of this element
     * 
     * @param justified - the justification type
     * @see oracle.retail.stores.receipts.util.XclearPrint
     */
    public void setJustified(final int justified)
    {
        int old = this.justified;
        this.justified = justified;
        firePropertyChange("justified", old, justified);
    }

    /**
     * Sets the stretch to fit preference for Barcodes and image elements. This indicates if the textual data under the
     * image or barcode should be centered or not.
     * 
     * @param stretch - the preference to stretch or not
     */
    public void setStretch(final boolean stretch)
    {
        boolean old = this.stretch;
        this.stretch = stretch;
        firePropertyChange("stretch", old, stretch);
    }

    /**
     * @param value the clone to add attributes
     */
    @Override
    protected void cloneAttributes(ModelPart value)
    {
        // Parent attributes are copied first. Fields are then assigned directly rather than
        // through setters, so the clone fires no property change events.
        super.cloneAttributes(value);
        AbstractElement clone = (AbstractElement)value;
        clone.dependsOnPresenceOf = this.dependsOnPresenceOf;
        clone.escapeSequence = this.escapeSequence;
        clone.fillChar = this.fillChar;
        clone.printedAsBarCode = this.printedAsBarCode;
        clone.printedAs = this.printedAs;
        clone.justified = this.justified;
        clone.stretch = this.stretch;
    }

    /**
     * Format the element and children into a string
     * 
     * @param builder
     *            builder to hold content
     */
    @Override
    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);
        builder.append(",dependsOnPresenceOf=").append(dependsOnPresenceOf);
        builder.append(",escapeSequence=").append(escapeSequence);
        builder.append(",fillChar=").append(fillChar);
        builder.append(",printedAsBarCode=").append(isPrintedAsBarCode());
        builder.append(",justified=").append(justified);
        builder.append(",stretch=").append(stretch);
    }
}
