package oracle.retail.stores.receipts.model;

/**
 * A report based on a link to another report.
 */
public class LinkReport extends AbstractReport
{
    private static final long serialVersionUID = -291753526824147549L;
    
    private String documentType;
    private String idePath;
    private String reportType;
    
    /**
     * Constructor
     */
    public LinkReport()
    {
        // Builds a report with a null blueprint.
        this(null);
    }
    
    /**
     * Constructor
     * 
     * @param blueprint
     *            the blueprint
     */
    public LinkReport(Blueprint blueprint)
    {
        super(blueprint);
    }

    /**
     * @return the documentType
     */
    public String getDocumentType()
    {
        return documentType;
    }

    /**
     * @return the idePath
     */
    public String getIdePath()
    {
        return idePath;
    }

    /**
     * @param documentType
     *            the documentType to set
     */
    public void setDocumentType(String documentType)
    {
        String oldValue = this.documentType;
        this.documentType = documentType;
        firePropertyChange("documentType", oldValue, documentType);
    }
    
    /**
     * @return the reportType
     */
    public String getReportType()
    {
        return reportType;
    }
    
    /**
     * @param reportType
     *            the reportType to set
     */    
    public void setReportType(String reportType)
    {
        // Only the field is set here; no property change is fired for reportType.
        this.reportType = reportType;
    }

    /**
     * @param idePath
     *            the IDE path of the receipt
     */
    public void setIdePath(String idePath)
    {
        String oldValue = this.idePath;
        this.idePath = idePath;
        firePropertyChange("idePath", oldValue, idePath);
    }
    
    public Object clone()
    {
        // The clone uses the same blueprint object, not a copy of it.
        LinkReport clone = new LinkReport(getBlueprint());
        cloneAttributes(clone);
        return clone;
    }
    
    /**
     * {@inheritDoc}
     */
    protected void cloneAttributes(ModelPart clone)
    {
        // After the inherited state, documentType, idePath and reportType are copied.
        super.cloneAttributes(clone);
        
        LinkReport report = (LinkReport) clone;
        report.documentType = documentType;
        report.idePath = idePath;
        report.reportType = reportType;
    }
    
    /**
     * Convert to string
     * 
     * @return string representation
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder("LinkReport[");
        toStringAttributes(builder);
        builder.append("]");
        return builder.toString();
    }

    protected void toStringAttributes(StringBuilder builder)
    {
        // Parent fields come first, then documentType and idePath.
        super.toStringAttributes(builder);
        
        builder.append(",documentType=");
        builder.append(documentType);
        builder.append(",idePath=");
        builder.append(idePath);
    }

}
