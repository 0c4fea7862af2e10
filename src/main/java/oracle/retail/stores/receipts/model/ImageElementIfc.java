package oracle.retail.stores.receipts.model;

/**
 * This interface is implemented by all classes that represent image data
 *
 */
public interface ImageElementIfc 
{

    /**
     * @return the fileName
     */
    public String getFileName();

}
