package oracle.retail.stores.receipts.model;

/**
 * Implemented by elements that print their own literal text, such as labels.
 */
public interface TextElementIfc
{
    /**
     * Get the text for an element if it's directly printed like a label or fixed value
     * 
     * @return the text if any
     */
    public String getText();
}
