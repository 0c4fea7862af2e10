package oracle.retail.stores.receipts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Ths FiscalLine POJO is the fiscal equivalent if the Line object.
 * It connects to a FiscalPrinter via its class name attribute.
 */
public class FiscalLine extends Line implements DependentIfc
{
    private static final long serialVersionUID = -2452501845804185638L;

    /**
     * The parameters of this fiscal command
     */
    private List<FiscalLineParameter> parameters;

    /**
     * Name of the command to be executed
     */
    private String name;

    /**
     * The qualified classname
     */
    private String className;

    /**
     * Default construct. Creates a FiscalLine which is not attached to a model.
     */
    public FiscalLine()
    {
        // Creates a fiscal line with no parent group.
        this(null);
    }

    /**
     * Creates a FiscalLine attached to the given parent.
     * 
     * @param part the parent
     */
    public FiscalLine(ModelPart part)
    {
        super(part);
        // The parameters list is non-null after construction, so add, insert and remove can use it
        // directly.
        this.parameters = new ArrayList<FiscalLineParameter>(2);
    }

    /**
     * Get the command parameters
     * @return the list of command parameters
     */
    public List<FiscalLineParameter> getParameters()
    {
        return parameters;
    }

    /**
     * Sets the command parameters.
     * @param newParameters the command parameters
     */
    public void setParameters(List<FiscalLineParameter> newParameters)
    {
        List<FiscalLineParameter> old = this.parameters;
        this.parameters = newParameters;
        firePropertyChange("parameters", old, newParameters);
    }

    /**
     * Gets the name of this FiscalLine
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set the name of this FiscalLine
     * @param name
     */
    public void setName(String name)
    {
        // Unlike most setters in this model, this one fires no property change.
        this.name = name;
    }

    /**
     * Gets the name of the class used by this FiscalLine
     * @return the name
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * Sets the name of the class used by this FiscalLine
     * @param className
     */
    public void setClassName(String className)
    {
        // This setter fires no property change either.
        this.className = className;
    }

    /**
     * Adds a command paramater to the list of parameters.
     * @param part the parameter to add
     */
    @Override
    public int add(ModelPart part)
    {
        // Throws ClassCastException for anything other than a FiscalLineParameter. Returns the
        // parameter count after adding.
        this.parameters.add((FiscalLineParameter)part);
        part.setParent(this);
        firePropertyChange("parameters", null, part);
        return parameters.size();
    }

    @Override
    public ModelPart insert(int index, ModelPart part)
    {
        // The index must be between 0 and size inclusive, or List.add throws.
        this.parameters.add(index, (FiscalLineParameter)part);
        part.setParent(this);
        firePropertyChange("parameters", index, part);
        return part;
    }

    @Override
    public int remove(ModelPart part)
    {
        // Returns -1 when the parameter is not present.
        int index = parameters.indexOf(part);
        if (index > -1)
        {
            this.parameters.remove(index);
        }

        firePropertyChange("parameters", part, null);
        return index;
    }

    @Override
    public int indexOf(ModelPart part)
    {
        return parameters.indexOf(part);
    }

    /**
     * Clones this fiscal line with the same parent group
     * 
     * @return the fiscal line clone
     */
    @Override
    public Object clone()
    {
        FiscalLine clone = new FiscalLine(getGroup());
        cloneAttributes(clone);
        return clone;
    }

    /**
     * Clones command parameters to the clone
     */
    @Override
    protected void cloneAttributes(ModelPart value)
    {
        // Each parameter's clone is first parented to this line and is then reparented here, so
        // the cloned parameters belong to the clone.
        super.cloneAttributes(value);
        FiscalLine clone = (FiscalLine)value;
        clone.name = name;
        clone.className = className;

        for (FiscalLineParameter param : parameters)
        {
            FiscalLineParameter cloneParam = (FiscalLineParameter)param.clone();
            cloneParam.setParent(clone);
            clone.parameters.add(cloneParam);
        }
    }

    /**
     * Format the fiscal line into a string
     * 
     * @return the string representation of the fiscal line
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("FiscalLine[");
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
        builder.append(",className=").append(className);
    }
}
