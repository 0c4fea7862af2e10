package oracle.retail.stores.receipts.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The top level class of the POJO.
 */
public class Blueprint extends ModelPart
{
    private static final long serialVersionUID = 3612640112671473344L;

    /**
     * The list of all reports for this Blueprint.
     */
    private List<AbstractReport> reports;

    /**
     * The comments from IDE dialog
     */
    private String comments;

    /**
     * The number of copies to print
     */
    private int copies = 1;

    /**
     * The time this blueprint was modified.
     */
    private long modifiedTime;

    /**
     * The locale that is responsible for running this report
     */
    private Locale receiptLocale;

    /**
     * The default locale for the store.
     */
    private Locale defaultLocale;

    /**
     * Create an blank blueprint
     * 
     * @param receiptLocale - the locale used to prepare the receipt
     * @param storeLocale - the default locale of the store
     */
    public Blueprint(Locale receiptLocale, Locale storeLocale)
    {
        // A blueprint is always the root of the tree and has no parent.
        super(null);
        // The reports list is non-null after construction and stays that way unless setReports is
        // given null.
        this.reports = new ArrayList<AbstractReport>(2);
        this.receiptLocale = receiptLocale;
        this.defaultLocale = storeLocale;
    }

    /**
     * Gets all reports supplied by this blueprint. Call setReports with the returned list to update.
     * 
     * @return the value
     */
    public List<AbstractReport> getReports()
    {
        // This is the live list. Changing it directly fires no property change, which is why
        // setReports exists.
        return reports;
    }

    /**
     * Gets the comments describing this blueprint
     * 
     * @return the comments
     */
    public String getComments()
    {
        return comments;
    }

    /**
     * Indicates the number of copies this blueprint will print
     * 
     * @return the copies
     */
    public int getCopies()
    {
        return copies;
    }

    /**
     * Gets the last time this blueprint was modified
     * 
     * @return the value
     */
    public long getModifiedTime()
    {
        return modifiedTime;
    }

    /**
     * Sets the reports that compose this blueprint.
     * 
     * @param newReports the reports
     */
    public void setReports(final List<AbstractReport> newReports)
    {
        List<AbstractReport> old = this.reports;
        this.reports = newReports;
        firePropertyChange("reports", old, newReports);
    }

    /**
     * Sets the freeform text describing this blueprint.
     * 
     * @param comments the comments
     */
    public void setComments(final String comments)
    {
        String old = this.comments;
        this.comments = comments;
        firePropertyChange("comments", old, comments);
    }

    /**
     * Sets the number of copies this blueprint should print.
     * 
     * @param copies the number of copies to print
     */
    public void setCopies(final int copies)
    {
        int old = this.copies;
        this.copies = copies;
        firePropertyChange("copies", old, copies);
    }

    /**
     * Sets the time this blueprint was modified.
     * 
     * @param modifiedTime the time the blueprint was last updated
     */
    public void setModifiedTime(final long modifiedTime)
    {
        long old = this.modifiedTime;
        this.modifiedTime = modifiedTime;
        firePropertyChange("modifiedTime", old, modifiedTime);
    }

    /**
     * The locale that is used to prepare this receipt
     * 
     * @return this report's locale
     */
    public Locale getReceiptLocale()
    {
        return receiptLocale;
    }

    /**
     * Gets the default locale for the store
     * 
     * @return the locale
     */
    public Locale getDefaultLocale()
    {
        return defaultLocale;
    }

    /**
     * Adds an abstractReport to this blueprint
     * 
     * @param part a report to add
     * @return the number of reports after adding
     */
    @Override
    public int add(ModelPart part)
    {
        // Throws ClassCastException for any part that is not an AbstractReport. The event carries
        // a null old value and the new report, and the method returns the count after adding.
        reports.add((AbstractReport)part);
        part.setParent(this);
        firePropertyChange("reports", null, part);
        return reports.size();
    }

    /**
     * Retrieves the index of the report in this blueprint.
     * 
     * @param part - the report to look up
     */
    @Override
    public int indexOf(ModelPart part)
    {
        return reports.indexOf(part);
    }

    /**
     * Inserts an abstractReport to this blueprint
     * 
     * @param index where to place the objects
     * @param part the AbstractReport to add
     * @return the inserted report
     */
    @Override
    public ModelPart insert(int index, ModelPart part)
    {
        // The index must be between 0 and size inclusive, or List.add throws. The index is passed
        // as the event's old value.
        reports.add(index, (AbstractReport)part);
        part.setParent(this);
        firePropertyChange("reports", index, part);
        return part;
    }

    /**
     * Remove this part from its parent container
     * 
     * @param part to remove.
     * @return the index of the removed part
     */
    @Override
    public int remove(ModelPart part)
    {

        // Returns -1 when the part is not present. The event still fires in that case.
        int index = reports.indexOf(part);
        if (index > -1)
        {
            reports.remove(index);
        }
        firePropertyChange("reports", part, null);
        return index;
    }

    /**
     * Clones the entire model tree
     */
    @Override
    public Object clone()
    {
        // The constructor copies only the locales. cloneAttributes supplies the rest and clones
        // the reports.
        Blueprint clone = new Blueprint(receiptLocale, defaultLocale);
        cloneAttributes(clone);
        return clone;
    }

    /**
     * Format the blueprint into a string
     * 
     * @return the string representation of the blueprint
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("Blueprint[");
        toStringAttributes(builder);
        builder.append("]");
        return builder.toString();
    }

    @Override
    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);
        builder.append(",copies=").append(copies);
        builder.append(",receiptLocale=").append(receiptLocale);
        builder.append(",defaultLocale=").append(defaultLocale);
    }

    /**
     * Clones the attributes from this blueprint to the clone. The reports are cloned and parented by the clone.
     * 
     * @param part the clone to add attributes
     */
    @Override
    protected void cloneAttributes(ModelPart part)
    {
        super.cloneAttributes(part);
        Blueprint clone = (Blueprint)part;
        clone.comments = this.comments;
        clone.copies = this.copies;
        clone.modifiedTime = this.modifiedTime;
        clone.receiptLocale = this.receiptLocale;
        clone.defaultLocale = this.defaultLocale;

        // Each report is cloned and reparented to the clone, so the new tree holds no references
        // back to the original blueprint.
        for (AbstractReport report : reports)
        {
            AbstractReport cloneReport = (AbstractReport)report.clone();
            cloneReport.setParent(part);
            clone.reports.add(cloneReport);
        }
    }
}
