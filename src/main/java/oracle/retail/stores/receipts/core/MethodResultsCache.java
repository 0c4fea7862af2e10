package oracle.retail.stores.receipts.core;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.retail.stores.receipts.formatting.FormatProxy;
import oracle.retail.stores.receipts.formatting.FormatUtils;
import oracle.retail.stores.receipts.model.AbstractElement;
import oracle.retail.stores.receipts.model.CopyElement;
import oracle.retail.stores.receipts.model.FiscalLine;
import oracle.retail.stores.receipts.model.FiscalLineParameter;
import oracle.retail.stores.receipts.model.Group;
import oracle.retail.stores.receipts.model.JavaElement;
import oracle.retail.stores.receipts.model.Line;
import oracle.retail.stores.receipts.model.Method;
import oracle.retail.stores.receipts.model.MethodElement;
import oracle.retail.stores.receipts.model.ObjectElement;

/**
 * A simple reflection based object that maintains caches of various method call results.
 * This class is designed for use with each receipt data object (though there are no restrictions on its usage).
 * This class uses java reflection to call the methods described by the receipt elements. For
 * each receipt that uses the object, this cache can then keep method call results that can be looked up
 * by subsequent data formatting routines.
 * <p>
 * 
 */
public class MethodResultsCache
{
	private static final Logger logger = Logger.getLogger("oracle.retail.stores.receipts.core.methodresultscache");
    protected Object dataObject;
    protected Locale receiptLocale;
    protected Locale defaultLocale;
    protected FormatProxy formatProxy;

    /*
     * A map of element ID -> cached result (an array of method results, a single printable value, or a raw
     * method result object). Group and line IDs map to the ID of the element whose result is an array.
     */
    protected Map<String, Object> methodResults;
    /**
     * Copy element ID to its text lines, indexed by row.
     */
    protected Map<String, String[]> copyResults;
    
	public MethodResultsCache(Object dataObject)
	{
        this(dataObject, null, null);
	}
    public MethodResultsCache(Object dataObject, Locale receiptLocale, Locale defaultLocale)
    {
        this.dataObject = dataObject;
        methodResults = new HashMap<String, Object>();
        copyResults   = new HashMap<String, String[]>();

        if (receiptLocale == null)
        {
            // A missing getLocale, a non-Locale result or a null data object falls back to the JVM
            // default; a getLocale that returns null leaves the locale null.
            try { receiptLocale = (Locale)dataObject.getClass().getMethod("getLocale").invoke(dataObject); } catch (Exception e) { receiptLocale = Locale.getDefault(); }
        } 
        if (defaultLocale == null)
        {
            try { defaultLocale = (Locale)dataObject.getClass().getMethod("getDefaultLocale").invoke(dataObject); } catch (Exception e) { defaultLocale = Locale.getDefault(); }
        }
        this.receiptLocale = receiptLocale;
        this.defaultLocale = defaultLocale;
        // The proxy is built once from the resolved locales, so later locale changes on the data
        // object are not seen.
        formatProxy = FormatProxy.getInstance(receiptLocale, defaultLocale);
    }

    /**
     * Returns the "receipt-locale" Locale object.
     * 
     * @return
     */
    public Locale getReceiptLocale()
    {
        return receiptLocale;
    }

    /**
     * Returns the "default" Locale object.
     * @return
     */
    public Locale getDefaultLocale()
    {
        return defaultLocale;
    }

	/**
     * Clears out the method results cache.
     */
    public void clear()
    {
    	// Cached values are reused by ID, so this must run before caching again against changed
    	// data.
    	methodResults.clear();
    	copyResults.clear();
    }
	
	/**
	 * Caches all results for elements defined inside of the object group.
	 * 
	 * @param group
	 * @param charWidths
	 * @return The length of the method result array, or 1 if no arrays are found.
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public int cacheMethodResults(Group group, Map<String, Integer> charWidths) throws InvocationTargetException, IllegalAccessException 
	{
		String idOfCurrentElement = null;
		Object[] groupArray = null;
        for (Line line: group.getLines())
        {
            // Reset the line array for each line
            Object[] lineArray = null;
            for (AbstractElement e: line.getElements())
            {
            	idOfCurrentElement = e.getId();
            	if (e instanceof MethodElement)
            	{
            		Object results = doCacheMethodElement(idOfCurrentElement, (MethodElement)e, charWidths);
            		if (results != null && results.getClass().isArray())
            		{
            			// The first array-valued element of the group, in line and element order,
            			// sets the row count and is registered under the group ID; a later array
            			// becomes its line's array only once the group array is taken. Group, line
            			// and element IDs share one map, so they must not coincide.
            			if (groupArray == null)
            			{
            				groupArray = (Object[])results;
                			methodResults.put(group.getId(), idOfCurrentElement);
            			}
            			else if (lineArray == null)
            			{
            				lineArray = (Object[])results;
                			methodResults.put(line.getId(), idOfCurrentElement);
            			}
            		}
            	}
            	else if (e instanceof ObjectElement)
            	{
            		ObjectElement oelem = (ObjectElement)e;
            		String text = formatProxy.formatDate(oelem.getFormatter());
            		text = formatProxy.concatPrefixSuffix(text, oelem);
            		text = FormatUtils.justify(text, oelem.getFixedWidth(), oelem.getJustified(), oelem.getFillChar(), charWidths);
            		methodResults.put(idOfCurrentElement, text);
            	}
            	else if (e instanceof CopyElement)
            	{
            		CopyElement celem = (CopyElement)e;
            		copyResults.put(idOfCurrentElement, celem.getCopyText().toArray(new String[0]));
            	}
            }
        }
		// With no array the group prints once; otherwise once per entry of the group array, e.g.
		// an array of 3 items gives 3.
		return ((groupArray == null) ? 1 : groupArray.length);
	}
	
	/**
	 * Caches results for elements within FiscalLines (and other Lines) associated to a transaction.
	 * 
	 * @param group
	 * @param charWidths
	 * @return The length of the method result array, or 1 if no arrays are found.
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public int cacheFiscalMethodResults(Group group, Map<String, Integer> charWidths) throws InvocationTargetException, IllegalAccessException 
	{
		String idOfCurrentElement = null;
		Object[] groupArray = null;
        for (Line line: group.getLines())
        {
        	// Only FiscalLines are read through their parameters; copy elements inside parameters
        	// are not cached.
        	if (line instanceof FiscalLine)
        	{
        		for (FiscalLineParameter argument: ((FiscalLine)line).getParameters())
        		{
            		Object[] commandArray = null;
        			// Every element of a parameter is cached under the parameter's ID, so they
        			// share one entry: a non-null method result is handed back to later method
        			// elements, and ObjectElement text replaces the entry.
        			idOfCurrentElement = argument.getId();
                	for (AbstractElement e: argument.getElements())
                	{
                    	if (e instanceof MethodElement)
                    	{
                    		Object results = doCacheFiscalMethodElement(idOfCurrentElement, (MethodElement)e, charWidths);
                    		if (results != null && results.getClass().isArray())
                    		{
                    			if (groupArray == null)
                    			{
                    				groupArray = (Object[])results;
                        			methodResults.put(group.getId(), idOfCurrentElement);
                    			}
                    			else if (commandArray == null)
                    			{
                    				// The per-parameter array is only held locally; unlike line
                    				// arrays, no ID is registered for it.
                    				commandArray = (Object[])results;
                    			}
                    		}
                    	}
                    	else if (e instanceof ObjectElement)
                    	{
                    		ObjectElement oelem = (ObjectElement)e;
                    		String text = formatProxy.formatDate(oelem.getFormatter());
                    		text = formatProxy.concatPrefixSuffix(text, oelem);
                    		text = FormatUtils.justify(text, oelem.getFixedWidth(), oelem.getJustified(), oelem.getFillChar(), charWidths);
                    		methodResults.put(idOfCurrentElement, text);
                    	}
                	}
        		}
        	}
        	else
        	{
                // Reset the line array for each line
                Object[] lineArray = null;
                for (AbstractElement e: line.getElements())
                {
                	idOfCurrentElement = e.getId();
                	if (e instanceof MethodElement)
                	{
                		Object results = doCacheMethodElement(idOfCurrentElement, (MethodElement)e, charWidths);
                		if (results != null && results.getClass().isArray())
                		{
                			if (groupArray == null)
                			{
                				groupArray = (Object[])results;
                    			methodResults.put(group.getId(), idOfCurrentElement);
                			}
                			else if (lineArray == null)
                			{
                				lineArray = (Object[])results;
                    			methodResults.put(line.getId(), idOfCurrentElement);
                			}
                		}
                	}
                	else if (e instanceof ObjectElement)
                	{
                		ObjectElement oelem = (ObjectElement)e;
                		String text = formatProxy.formatDate(oelem.getFormatter());
                		text = formatProxy.concatPrefixSuffix(text, oelem);
                		text = FormatUtils.justify(text, oelem.getFixedWidth(), oelem.getJustified(), oelem.getFillChar(), charWidths);
                		methodResults.put(idOfCurrentElement, text);
                	}
                	else if (e instanceof CopyElement)
                	{
                		CopyElement celem = (CopyElement)e;
                		copyResults.put(idOfCurrentElement, celem.getCopyText().toArray(new String[0]));
                	}
                }
        	}
        }
		return ((groupArray == null) ? 1 : groupArray.length);
	}
	
	protected Object doCacheMethodElement(String idOfCurrentElement, MethodElement methodElement, Map<String, Integer> charWidths) throws InvocationTargetException, IllegalAccessException 
	{
        // Gets complicated, as there are different ways of getting printable values...
        Method method = methodElement.getMethod();
		// Results are looked up by ID first; a null result is never stored, so its method is
		// invoked again on every call. Both caching paths share this map.
		Object results = methodResults.get(idOfCurrentElement);
		if (results == null)
		{
	        try
	        {
	        	results = getMethodResults(methodElement, method, dataObject, charWidths);
	        	methodResults.put(idOfCurrentElement, results);
	        } 
	        catch (RuntimeException e) 
	        {
	        	// Runtime failures from invocation or formatting surface as the checked exception,
	        	// tagged with the element ID.
	        	throw new InvocationTargetException(e, "Unable to invoke method for element "+idOfCurrentElement);
	        }
		}
		return results;
	}
	
	protected Object doCacheFiscalMethodElement(String idOfCurrentElement, MethodElement methodElement, Map<String, Integer> charWidths) throws InvocationTargetException, IllegalAccessException 
	{
        // Gets complicated, as there are different ways of getting printable values...
        Method method = methodElement.getMethod();
		Object results = methodResults.get(idOfCurrentElement);
		if (results == null)
		{
	        try
	        {
	        	results = getFiscalMethodResults(methodElement, method, dataObject, charWidths);
	        	methodResults.put(idOfCurrentElement, results);
	        } 
	        catch (RuntimeException e) 
	        {
	        	throw new InvocationTargetException(e, "Unable to invoke method for element "+idOfCurrentElement);
	        }
		}
		return results;
	}
	
	/**
	 * If an array was found for the given group or line ID, returns the ID of the element whose results hold that array.
	 * 
	 * @param groupOrLineId
	 * @return
	 */
	public String getArrayId(String groupOrLineId)
	{
		// Null when the group or line registered no array; an ID holding a non-String value throws
		// ClassCastException.
		return (String)methodResults.get(groupOrLineId);
	}
	
	/**
	 * Gets a result (if it exists) from the result cache. This method assumes the results are associated to the given element id.
	 * 
	 * @param e
	 * @param index If the cached results are an array, the index of the array entry to return.
	 * @return Null if no result was found, the array entry at index if the results are an array containing that index, or the raw results otherwise
	 */
	public Object getMethodResult(JavaElement e, int index)
	{
		// Object elements hold a single string, so the row index does not apply to them.
		if (e instanceof ObjectElement)
			index = 0;
		return getMethodResult(e.getId(), index);
	}

    public Object getMethodResult(String elementId, int index)
    {
		Object results = methodResults.get(elementId);
		if (results != null && results.getClass().isArray())
		{
			Object[] array = (Object[])results;
			// An index past the end returns the whole array rather than null; a negative index
			// throws ArrayIndexOutOfBoundsException.
			if (index < array.length)
			{
				results = array[index];
			}
		}
		return results;
	}

	public String getCopyText(String elementId, int index)
	{
		String[] results = copyResults.get(elementId);
		// Null for an unknown ID, an index past the end or a null entry.
		if (results != null && index < results.length && results[index]!=null)
			return results[index];
		else
			return null;
	}
	
    /**
	 * Calls the given method on object returns the result (which may be null). If the returned object is an array or a
     * Collection, each item is processed; if the method has a callee, the callee is applied to the returned object.
     * Otherwise the printable value of the result is returned.
	 * 
	 * @param methodElement
	 * @param method
	 * @param obj
	 * @return The printable value, an array of results, or null
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 */
    protected Object getMethodResults(MethodElement methodElement, Method method, Object obj, Map<String, Integer> charWidths) throws InvocationTargetException, IllegalAccessException 
	{
       	/* This method handles methods that call nested methods. The simple case is as follows.
       	 * A method call of the form:   ObjectElement(Name) -> MethodElement(myMethod1) -> Method(myMethod2)
       	 * will get printed as:         Name: myMethod2(myMethod1(dataObject))
       	 * Other printing combinations are more complex, as the methods can return arrays.
       	 * Case 1: no array: return a single object
       	 * Case 2: array: return an array of objects
    	 */
        Object result = invokeMethod(obj, method);
        // A null result ends the callee chain here.
        if (result == null)
        {
        	// Case 1: if result is null, see if the method return type was an array;
        	// if not an array, can just return the result
        	if (CoreUtils.isArrayType(method.getReturnType()))
        		return result;
        	else
        		return getPrintableValue(methodElement, result, charWidths);
        }
        
    	// Case 2: if the result is an array, process each item of the array
		else if (result.getClass().isArray())
        {
            // if there is a callee (a nested Method), apply the callee to each object in the array
        	// otherwise need to print out the results of each call to the array
            return processArray(methodElement, method, (Object[])result, charWidths);
        }
    	// Case 3: if the object is a Collection. Expand the collection and go to case 2
        else if (method.getCallee() == null && Collection.class.isAssignableFrom(result.getClass()))
        {
        	// Collections are expanded only when there is no callee; with a callee the collection
        	// itself is passed to it below.
        	Object[] array = ((Collection<?>)result).toArray();
            // if there is a callee (a nested Method), apply the callee to each object in the array
        	// otherwise need to print out the results of each call to the array
            return processArray(methodElement, method, array, charWidths);
        }
        	
        // Case 4: if not an array, try to called nested callee and return the result
        else if (method.getCallee() != null)
        {
        	// Formatting always comes from the outer methodElement, whatever depth of the chain
        	// produces the value.
        	return getMethodResults(methodElement, method.getCallee(), result, charWidths);
        }
        
        // Case 5: call to a flat ObjectElement (not nested), or the last object in the chain, return the value
	    else
        {
	        return getPrintableValue(methodElement, result, charWidths);
        }
	}
	
    /**
	 * Calls the given method on the given object and returns the result (which may be null). Routines will apply callee methods
	 * to arrays or Collections for example. <b>Note</b> This method is identical to getMethodResults, except any object references 
	 * that would otherwise get converted to printable values are returned as-is.
	 * 
	 * @param methodElement
	 * @param method
	 * @param obj
	 * @param charWidths
	 * @return
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
    protected Object getFiscalMethodResults(MethodElement methodElement, Method method, Object obj, Map<String, Integer> charWidths) throws InvocationTargetException, IllegalAccessException 
	{
        // Same cases as getMethodResults, but values come back unformatted and a null result stays
        // null.
        Object result = invokeMethod(obj, method);
        if (result == null)
        {
        	// Case 1: if result is null, return it whether or not the method return type was an array
        	if (CoreUtils.isArrayType(method.getReturnType()))
        		return result;
        	else
        		return null;
        }
        
    	// Case 2: if the result is an array, process each item of the array
		else if (result.getClass().isArray())
        {
            // if there is a callee (a nested Method), apply the callee to each object in the array
        	// otherwise the items are returned as-is
            return processFiscalArray(methodElement, method, (Object[])result, charWidths);
        }
    	// Case 2.5: if the object is a Collection. Expand the collection and go to case 2
        else if (method.getCallee() == null && Collection.class.isAssignableFrom(result.getClass()))
        {
        	Object[] array = ((Collection<?>)result).toArray();
            // if there is a callee (a nested Method), apply the callee to each object in the array
        	// otherwise the items are returned as-is
            return processFiscalArray(methodElement, method, array, charWidths);
        }
        	
        // Case 3: if an array was not returned, but there are further nested callees, recurse call the callee and return the last object's value
        else if (method.getCallee() != null)
        {
        	return getFiscalMethodResults(methodElement, method.getCallee(), result, charWidths);
        }
    	else
    		// Case 4: else (not an array, no callees to call), return the current object
    		return result;
	}
    
    protected Object[] processArray(MethodElement methodElement, Method method, Object[] array, Map<String, Integer> charWidths) throws InvocationTargetException, IllegalAccessException
    {
        // An empty array yields null, so the element is not treated as an array and contributes no
        // rows.
        if (array.length==0)
        	return null;
        Object[] resultArray = new Object[array.length];
        if (method.getCallee() != null)
        {
        	// Apply the callee to each item of the array
        	boolean haveResults = false;
        	for (int j=array.length-1; j>=0; j--)
        	{	
	        	resultArray[j] = getMethodResults(methodElement, method.getCallee(), array[j], charWidths);
	        	// Null items stay as null entries; the array is kept if at least one item
	        	// resolved.
	        	haveResults = haveResults || resultArray[j] != null;
        	}
        	// No array item resolved to a value, return null
        	if (!haveResults)
        		return null;
        }
        else
        {
        	// No callee: print each item of the array directly
        	for (int j=array.length-1; j>=0; j--)
        	{
	        	resultArray[j] = getPrintableValue(methodElement, array[j], charWidths);
	        }
        }

        return resultArray;
    }
    
    protected Object[] processFiscalArray(MethodElement methodElement, Method method, Object[] array, Map<String, Integer> charWidths) throws InvocationTargetException, IllegalAccessException
    {
        if (array.length==0)
        	return null;
        Object[] resultArray = new Object[array.length];
        if (method.getCallee() != null)
        {
        	// Apply the callee to each item of the array
        	boolean haveResults = false;
        	for (int j=array.length-1; j>=0; j--)
        	{	
	        	resultArray[j] = getFiscalMethodResults(methodElement, method.getCallee(), array[j], charWidths);
	        	haveResults = haveResults || resultArray[j] != null;
        	}
        	// No array item resolved to a value, return null
        	if (!haveResults)
        		return null;
        }
        else
        {
        	// No callee: copy the items as-is
        	for (int j=array.length-1; j>=0; j--)
        	{
	        	resultArray[j] = array[j];
	        }
        }

        return resultArray;
    }
    
    /**
     * Central method which applies formatting and justification to the element.
     * 
     * @param methodElement The element whose formatting is applied
     * @param result The value to print
     * @return
     */
    protected String getPrintableValue(MethodElement methodElement, Object result, Map<String, Integer> charWidths)
    {
		// Null prints as the empty string, which is later dropped unless the element prints
		// zero-length values.
		String stringResult = (result == null) ? "" : String.valueOf(result);
		String returnType = methodElement.getReturnType();
		if (CoreUtils.isNumberType(returnType))
		{
			stringResult = getPrintableNumber(methodElement, result, stringResult);
		}
		else if (result instanceof Boolean)
		{
			boolean value = ((Boolean)result).booleanValue();
			stringResult = value? methodElement.getValuePrintedWhenTrue() : methodElement.getValuePrintedWhenFalse();
			// Empty true/false text is dropped unless zero-length values print.
			if (!methodElement.isPrintedWhenLengthZero() && "".equals(stringResult))
				stringResult = null;
		}
		// Date-like return types are matched by name, as some of them are not java.util.Date
		else if (CoreUtils.isDateType(returnType))
		{
			// Date wrapper types are converted to java.util.Date via dateValue() before formatting
			try
			{
				if (result != null)
				{
					// These wrapper types become java.util.Date through dateValue(); any other
					// date-named type must already be a Date, or the cast fails, is only logged,
					// and the String.valueOf text stays.
					if (returnType.endsWith("_360Date") || returnType.endsWith("_360DateIfc") || returnType.endsWith("EYSDate") || returnType.endsWith("EYSTime"))
						result = result.getClass().getMethod("dateValue").invoke(result);
					stringResult = formatProxy.formatDate((Date)result, methodElement.getFormatter());
				}
			}
			catch (Exception e) 
			{
				logger.log(Level.WARNING, "Could not format date for receipt at element "+methodElement, e);
			}
		}
		else if (result instanceof Date)
		{
			stringResult = formatProxy.formatDate((Date)result, methodElement.getFormatter());
		}
		// Other values with a formatter are formatted as strings.
		else if (methodElement.getFormatter()!=null && !methodElement.getFormatter().equals(""))
		{
			stringResult = formatProxy.formatString(stringResult, methodElement.getFormatter());
		}
		
		if ("".equals(stringResult) && !methodElement.isPrintedWhenLengthZero())
			stringResult = null;
		else if (stringResult != null)
		{
			stringResult = formatProxy.concatPrefixSuffix(stringResult, methodElement);
			// Prefix and suffix go on before justification, so they count towards the fixed width;
			// a width of 0 or less leaves the text unpadded.
			if (methodElement.getFixedWidth() > 0)
				stringResult = FormatUtils.justify(stringResult, methodElement.getFixedWidth(), methodElement.getJustified(), methodElement.getFillChar(), charWidths);
		}
		
		return stringResult;
    }
    
    private String getPrintableNumber(MethodElement methodElement, Object number, String stringResult)
    {
		try 
		{
			if (number == null)
				return null;
			
			// Skip zero values unless they should be printed
			try
			{
				// Zero is detected by parsing the default text, e.g. "0.00" parses to 0.0 and is
				// suppressed when zero values are not printed.
				if (!methodElement.isPrintedWhenValueZero())
					if (Double.parseDouble(stringResult)==0.0)
						return null;
			}
			catch (NumberFormatException nfe)
			{
				// Only reached while zero values are suppressed; a CurrencyDecimal whose text does
				// not parse is tested through its double value instead.
				Class<?> clazz = number.getClass();
				if (clazz.getName().endsWith("CurrencyDecimal"))
				{
					number = clazz.getMethod("getDoubleValue").invoke(number);
					if (Double.parseDouble(number.toString())==0.0)
						return null;
				}
			}

			if (methodElement.getFormatter()!=null)
			{
				Class<?> clazz = number.getClass();
				if (clazz.getName().endsWith("CurrencyDecimal"))
				{	
					number = clazz.getMethod("getDoubleValue").invoke(number);
				}
				else if (clazz == BigDecimal.class)
				{
					// A BigDecimal may lose precision as a double, and intValue keeps only the low
					// 32 bits of a BigInteger.
					number = ((BigDecimal)number).doubleValue();
				}
				else if (clazz == BigInteger.class)
				{
					number = ((BigInteger)number).intValue();
				}
				stringResult = formatProxy.formatNumber((Number)number, methodElement.getFormatter());
			}
	 		else
			{
				Class<?> clazz = number.getClass();
				if (clazz.getName().endsWith("CurrencyDecimal"))
				{
					// Format using the grouping rules of the default locale
					try 
					{
						// Currency uses the default locale's grouping, not the receipt locale;
						// other numbers without a formatter keep their String.valueOf text.
						stringResult = (String)clazz.getMethod("toGroupFormattedString", Locale.class).invoke(number, defaultLocale);
					}
					// Fall back to a fixed two-decimal pattern
					catch (Exception e1)
					{
						number = clazz.getMethod("getDoubleValue").invoke(number);
						// In DecimalFormat pattern syntax 1234.5 prints as "1,234.50 " with a
						// trailing space, and -1234.5 as "(1,234.50)".
						stringResult = formatProxy.formatNumber((Number)number, "#,##0.00 ;(#,##0.00)");
					}
				}
			}
		}
		// If we couldn't invoke a method
		catch (Exception e)
		{
			// On any reflective failure the text built so far is returned, possibly the
			// unformatted String.valueOf value.
			logger.log(Level.WARNING, "Could not get printable number for element "+methodElement, e);
		}
    	return stringResult;
    }
    
    /**
     * Calls the method on the data object, passing the result on to any callees.
     * 
     * @param method
     * @return
     * @throws InvocationTargetException 
     * @throws IllegalAccessException 
     */
    public Object invoke(Method method) throws InvocationTargetException, IllegalAccessException
    {
    	return invoke(method, dataObject);
    }
    
    /**
     * Calls the method on the object (will remain null if the method return value was null), and the returned value is 
     * passed to any callees. This process is chained until the last callee has been called.
     * 
     * @param method
     * @param obj
     * @return
     * @throws InvocationTargetException
     * @throws IllegalAccessException 
     */
    public Object invoke(Method method, Object obj) throws InvocationTargetException, IllegalAccessException
    {
        Object result = invokeMethod(obj, method);
        // Unlike getMethodResults, arrays and collections are not expanded: the whole returned
        // object goes to the callee, and a null result ends the chain.
        if (method.getCallee()!=null && result != null)
        {
        	return invoke(method.getCallee(), result);
        }
        return result;
    }
    
	protected Object invokeMethod(Object object, Method method) throws InvocationTargetException, IllegalAccessException
	{
		// The object must not be null: getClass() sits outside the try, so a null item of a
		// returned array or collection throws NullPointerException here, which the caching methods
		// rethrow as InvocationTargetException. A missing method or a failed call is thrown too.
		Class<?> clazz = object.getClass();
		java.lang.reflect.Method refMethod = null;
		String paramType = method.getParam();
		if (paramType != null && paramType.endsWith("Locale"))
		{
			// A Locale-taking overload is preferred; if absent, the no-argument method is looked
			// up.
			try { refMethod = clazz.getMethod(method.getName(), new Class<?>[] { Locale.class }); } catch (Exception ex) {}
		}
		Object results = null;
		try {
			if (refMethod == null)
			{
				refMethod = clazz.getMethod(method.getName()); 
			}
			if (refMethod != null)
			{
				if (paramType != null && paramType.endsWith("Locale"))
				{
					// Locale-taking methods always receive the receipt locale.
					results = refMethod.invoke(object, new Object[] { receiptLocale });
				}
				else
					results = refMethod.invoke(object);
			}
		} catch (NoSuchMethodException e) {
			throw new InvocationTargetException(e, "No method " + method.getName() + " on " + clazz.getName());
		}
		return results;
	}
}
