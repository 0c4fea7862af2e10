package oracle.retail.stores.receipts.model;

/**
 * This class is used to convert the AbstractReport JAXB class to a canonical POJO.
 */
public abstract class AbstractReport extends ModelPart
{
    private static final long serialVersionUID = 686612312702580528L;

    /**
     * Indicates if the head will cut the paper after printing the receipt
     */
    private boolean cutPaper = true;

    /**
     * The method that would return the context required to process this report.
     */
    private Method dependsOn;

    /**
     * Constructor
     */
    public AbstractReport()
    {
        // Creates a report with no blueprint. getBlueprint returns null until a parent is set.
        this(null);
    }

    /**
     * Constructor
     * 
     * @param blueprint - the root for this report.
     */
    public AbstractReport(Blueprint blueprint)
    {
        super(blueprint);
    }

    /**
     * The parent of this report
     * 
     * @return this blueprint
     */
    public Blueprint getBlueprint()
    {
        // Throws ClassCastException if the parent is not a Blueprint.
        return (Blueprint)getParent();
    }

    /**
     * Get the method that identifies the model context required to format this receipt.
     * 
     * @return Method method to retrieve context or null to conditionally print the report.
     */
    public Method getDependsOn()
    {
        return dependsOn;
    }
    
    /**
     * Gets the name of the last method in the chain of methods the report depends on. 
     * @return the method name
     */
    public String getDependsOnName()
    {
        // Walks the callee chain to its last method. For a chain a -> b -> c this returns c's
        // name. With no dependsOn it returns "no method name".
        Method masterCaller = getDependsOn();
        String name = "no method name";
        while (masterCaller != null)
        {
            name = masterCaller.getName();
            masterCaller = masterCaller.getCallee();
        }
        return name;
    }
    
    /**
     * Gets the return type of the last method in the chain.
     * @return the type
     */
    public String getReturnType()
    {
        // Uses the same walk as getDependsOnName, giving the last method's return type or "no
        // return type".
        Method masterCaller = getDependsOn();
        String returnType = "no return type";
        while (masterCaller != null)
        {
            returnType = masterCaller.getReturnType();
            masterCaller = masterCaller.getCallee();
        }
        return returnType;
    }

    /**
     * Indicates if the report will cut the paper when it prints
     * 
     * @return true to cut the paper else false
     */
    public boolean isCutPaper()
    {
        return cutPaper;
    }

    /**
     * Sets the indicating if the paper will be cut when the report is printed
     * 
     * @param cutPaper where true cuts the paper.
     */
    public void setCutPaper(boolean cutPaper)
    {
        boolean old = this.cutPaper;
        this.cutPaper = cutPaper;
        firePropertyChange("cutPaper", old, cutPaper);
    }

    /**
     * Sets the method that will be used to retrieve the context for this receipt.
     * 
     * @param dependsOn the method to retrieve context or null to conditionally print the report.
     */
    public void setDependsOn(Method dependsOn)
    {
        Method old = this.dependsOn;
        this.dependsOn = dependsOn;
        firePropertyChange("dependsOn", old, dependsOn);
    }

    @Override
    protected void cloneAttributes(ModelPart value)
    {
        super.cloneAttributes(value);
        AbstractReport clone = (AbstractReport)value;
        clone.cutPaper = this.cutPaper;
        // The Method chain is shared by reference, so the clone and the original point to the same
        // dependsOn.
        clone.dependsOn = this.dependsOn;
    }

    @Override
    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);
        builder.append(",cutPaper=").append(cutPaper);
        builder.append(",dependsOn=").append(dependsOn);
    }
}
