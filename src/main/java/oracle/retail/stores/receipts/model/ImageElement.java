package oracle.retail.stores.receipts.model;

import oracle.retail.stores.receipts.xml.ElementNamesIfc;

/**
 * This class is used to convert the ImageElementType JAXB class to a canonical POJO. 
 */
public class ImageElement extends AbstractElement
{

    private static final long serialVersionUID = 904089969542409941L;

    /**
     * The file name of the fully qualified data for this element
     */
    private String fileName;
    
    /**
     * The path within the ide project where the image is directly located.
     * It is used by the IDE.  
     */
    private String idePath;

    /**
     * Default constructor for the ImageElement.
     * The {@link ElementEnum} is set to IMAGE.
     */
    public ImageElement()
    {
        // Creates an image with no parent line. The type is still IMAGE and the justification
        // still center.
        this(null);
    }

    /**
     * Constructor for the ImageElement.
     * The {@link ElementEnum} is set to IMAGE.
     * @param line - is the parent element for this element
     */
    public ImageElement(final Line line)
    {
        super(line, ElementEnum.IMAGE);
        // The default justification goes through the setter, so it fires a property change. A
        // later setJustified call replaces it.
        setJustified(ElementNamesIfc.VALUE_CENTER_int);
    }

    /**
     * @return the file name used to store the image data.
     */
    public String getFileName()
    {
        return this.fileName;
    }

    /**
     * The IDE path is where this image is placed within the IDE.
     *  
     * @return the IDE path
     */
    public String getIdePath()
    {
        return idePath;
    }

    /**
     * The file name of the file used to hold the image data.
     * 
     * @param fileName
     */
    public void setFileName(final String fileName)
    {
        String old = this.fileName;
        this.fileName = fileName;
        firePropertyChange("fileName", old, fileName);
    }

    /**
     * The location of this image in the IDE
     * 
     * @param idePath the path within the ide project. For exammple: /CMCC/images/copy.jpg 
     */
    public void setIdePath(String idePath)
    {
        String old = this.idePath;
        this.idePath = idePath;
        firePropertyChange("idePath", old, idePath);
    }

    /**
     * Clones this element.
     * 
     * @return the ImageElement clone
     */
    @Override
    public Object clone()
    {
        // The clone starts with no parent. cloneAttributes copies the file name, the IDE path and
        // the inherited formatting fields.
        ImageElement clone = new ImageElement();
        cloneAttributes(clone);
        return clone;
    }

    /**
     * Adds the attributes from this object to the clone.
     * @param value - the clone object
     */
    @Override
    protected void cloneAttributes(ModelPart value)
    {
        super.cloneAttributes(value);
        ImageElement clone = (ImageElement)value;
        // The strings are shared by reference.
        clone.fileName = this.fileName;
        clone.idePath = this.idePath;
    }

    /**
     * Format the element and children into a string
     * 
     * @return the string representation of the object
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("ImageElement[");
        toStringAttributes(builder);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Appends the attributes from this object to the string builder
     * 
     * @param builder the string build to accept attributes
     */
    @Override
    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);
        builder.append(",fileName=").append(fileName);
        builder.append(",idePath=").append(idePath);
    }
}
