/*
 * Checked exception the blueprint printer throws when printing fails, often wrapping the
 * underlying parse or reflection error as its cause.
 */
package oracle.retail.stores.receipts.printing;

public class PrintingException extends Exception {
    private static final long serialVersionUID = 2338210802992672547L;

    public PrintingException(String message) {
        super(message);
    }

    public PrintingException(Throwable cause) {
        super(cause);
    }

    public PrintingException(String message, Throwable cause) {
        super(message, cause);
    }
}
