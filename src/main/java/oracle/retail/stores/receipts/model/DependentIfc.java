package oracle.retail.stores.receipts.model;

/**
 * This interface is used by classes that have conditional printing.
 *  
 */
public interface DependentIfc
{

    /**
     * Gets the condition required to print this element. The condition is met when:
     * 1. The String (last result) is not null
     * 2. The String (last result) is not empty
     *  
     * @return the condition required to print.  
     */
    public String getDependsOnPresenceOf();

    /**
     * Sets the condition required to print this element
     * 
     * @param condition - the variable and value required to print of this element.
     */
    public void setDependsOnPresenceOf(String condition);
}
