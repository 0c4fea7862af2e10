package oracle.retail.stores.receipts.model;

/**
 * An enumeration of the different type of elements.
 */
public enum ElementEnum
{
    /**
     * The type of element is text data which is retrieved from invoking a method on the
     * data access model.
     */
    TEXT,

    /**
     * The type of element is binary data (an image) which is retrieved from invoking a method on the
     * data access model.
     */
    IMAGE,

    /**
     * The type of element is text data which is retrieved from invoking a method on the
     * data access model.  In additional, the data is rendered in each column.
     */
    COPY,

    /**
     * Retrieves a String representation of the value.
     *
     */
    METHOD,

    /**
     * Retrieves the object representation of the value
     *
     */
    OBJECT
}
