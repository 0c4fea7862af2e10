package oracle.retail.stores.receipts.core;

/**
 * <b>This class is marked as 'final'.</b>
 * 
 */
public final class CoreUtils
{
	/**
	 * Private constructor will keep others from instantiating this class.
	 */
	private CoreUtils() {}

	/**
	 * Returns true if the given class name denotes a date type.
	 * 
	 * @param className
	 * @return
	 */
	public static boolean isDateType(String className)
	{
		// Suffix match on the simple or qualified name; "DateIfc" is listed because it does not
		// end in "Date".
		return (className.endsWith("Date") || className.endsWith("EYSTime") || className.endsWith("DateIfc"));
	}

	/**
	 * Returns true if the given string is the reference to a java.lang.Boolean, or 
	 * to a primitive boolean.
	 * 
	 * @param className
	 * @return
	 */
	public static boolean isBooleanType(String className)
	{
		// Dropping the first letter lets one test match both "boolean" and "Boolean", qualified or
		// not.
		return className.endsWith("oolean");
	}

    /**
     * Returns true if the given class name denotes a number. Also
     * returns true for other common numeric classes, like java.math.BigDecimal
     * and java.math.BigInteger, and for currency classes.
     * 
     * @param className
     * @return
     */
	public static boolean isNumberType(String className)
	{
		boolean isNumber = false;
		// Among primitives only exact "int" and "double" in any case count; "Currency" may appear
		// anywhere in the name.
		if ("int".equals(className) || "double".equalsIgnoreCase(className) || className.endsWith("Integer") || className.endsWith("BigDecimal") || className.endsWith("BigInteger") || className.indexOf("Currency") > -1)
			isNumber = true;
		
		return isNumber;
	}

	/**
	 * Returns <CODE>true</CODE> if the type name denotes an array type.
	 * 
	 * @param typeName
	 * @return
	 */
	public static boolean isArrayType(String typeName)
	{
		return typeName.endsWith("[]");
	}
}
