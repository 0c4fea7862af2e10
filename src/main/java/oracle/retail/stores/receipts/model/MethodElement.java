/*
 * Describes a receipt element whose value comes from a chain of Method objects, plus settings for
 * printing zero values, empty values and booleans. The chain is linked through each Method's
 * callee. getMethodName and getReturnType walk it to the last link, so when a method's callee is a
 * second method, they report the second method's name and return type. Formatting comes from
 * JavaElement, and cloning copies these settings on top of the inherited ones.
 */
package oracle.retail.stores.receipts.model;

public class MethodElement extends JavaElement
{
   private static final long serialVersionUID = 5512545088356745868L;
   
   /**
    * Both zero-printing flags start true, and the boolean texts start as "false" and "true" from
    * Boolean.toString.
    */
   private boolean printedWhenValueZero = true;
   private boolean printedWhenLengthZero = true;
   private String valuePrintedWhenFalse = Boolean.FALSE.toString();
   private String valuePrintedWhenTrue  = Boolean.TRUE.toString();
   /**
    * Head of the callee chain. It may be null, in which case the chain getters return their
    * fallback text.
    */
   private Method method;

   public MethodElement ()
   {
       this(null);
   }
   
   /**
    * Constructor
    */
   public MethodElement(ModelPart line)
   {
      super(line, ElementEnum.METHOD);
   }
   
   public Object clone()
   {
       // The clone is built with no parent. A caller that needs one must set it, as
       // Line.cloneAttributes does right after calling clone.
       MethodElement clone = new MethodElement();
       cloneAttributes(clone);
       return clone;
   }

   /**
    * @return the method
    */
   public Method getMethod()
   {
      return method;
   }

   /**
    * Name of the last method in the callee chain
    */
   public String getMethodName()
   {
      Method method = getMethod();
      String name = "no method name";
      // Each pass overwrites name, so the loop ends holding the last link's name. That name may
      // itself be null, and the fallback text survives only when getMethod returns null.
      while (method != null)
      {
         name = method.getName();
         method = method.getCallee();
      }
      
      return name;
   }

   /**
    * Return type of the last method in the callee chain
    */
   public String getReturnType()
   {
      Method method = getMethod();
      String returnType = "no return type";
      while (method != null)
      {
         // As with getMethodName, the last link wins: a chain from A to B yields B's return type
         // even when A's is set.
         returnType = method.getReturnType();
         method = method.getCallee();
      }

      return returnType;
   }

   /**
    * @return the valuePrintedWhenFalse
    */
   public String getValuePrintedWhenFalse()
   {
      return valuePrintedWhenFalse;
   }


   /**
    * @return the valuePrintedWhenTrue
    */
   public String getValuePrintedWhenTrue()
   {
      return valuePrintedWhenTrue;
   }


   /**
    * @return the printedWhenLengthZero
    */
   public boolean isPrintedWhenLengthZero()
   {
      return printedWhenLengthZero;
   }


   /**
    * @return the printedWhenValueZero
    */
   public boolean isPrintedWhenValueZero()
   {
      return printedWhenValueZero;
   }


   /**
    * @param method
    *            the method to set
    */
   public void setMethod(Method method)
   {
      Method oldValue = this.method;
      this.method = method;
      firePropertyChange("method", oldValue, method);
   }


   /**
    * @param printedWhenLengthZero the printedWhenLengthZero to set
    */
   public void setPrintedWhenLengthZero(boolean printedWhenLengthZero)
   {
      boolean oldValue = this.printedWhenLengthZero;
      this.printedWhenLengthZero = printedWhenLengthZero;
      firePropertyChange("printedWhenLengthZero", oldValue, printedWhenLengthZero);
   }


   /**
    * @param printedWhenValueZero the printedWhenValueZero to set
    */
   public void setPrintedWhenValueZero(boolean printedWhenValueZero)
   {
      boolean oldValue = this.printedWhenValueZero;
      this.printedWhenValueZero = printedWhenValueZero;
      firePropertyChange("printedWhenValueZero", oldValue, printedWhenValueZero);
   }


   /**
    * @param valuePrintedWhenFalse the valuePrintedWhenFalse to set
    */
   public void setValuePrintedWhenFalse(String valuePrintedWhenFalse)
   {
      String oldValue = this.valuePrintedWhenFalse;
      this.valuePrintedWhenFalse = valuePrintedWhenFalse;
      firePropertyChange("valuePrintedWhenFalse", oldValue, valuePrintedWhenFalse);
   }


   /**
    * @param valuePrintedWhenTrue the valuePrintedWhenTrue to set
    */
   public void setValuePrintedWhenTrue(String valuePrintedWhenTrue)
   {
      String oldValue = this.valuePrintedWhenTrue;
      this.valuePrintedWhenTrue = valuePrintedWhenTrue;
      firePropertyChange("valuePrintedWhenTrue", oldValue, valuePrintedWhenTrue);
   }
   
   protected void cloneAttributes(ModelPart clone)
   {
       super.cloneAttributes(clone);
       
       MethodElement methodElement = (MethodElement) clone;
       methodElement.printedWhenValueZero = printedWhenValueZero;
       methodElement.printedWhenLengthZero = printedWhenLengthZero;
       // The Method chain is shared by reference, not copied, so changing a Method object reached
       // through either element affects both.
       methodElement.method = method;
       methodElement.valuePrintedWhenFalse = valuePrintedWhenFalse;
       methodElement.valuePrintedWhenTrue = valuePrintedWhenTrue;
   }
   
   /**
    * Convert to string
    * 
    * @return string representation
    */
   public String toString()
   {
       StringBuilder builder = new StringBuilder("MethodElement[");
       toStringAttributes(builder);
       builder.append("]");
       return builder.toString();
   }
   
   protected void toStringAttributes(StringBuilder builder)
   {
       super.toStringAttributes(builder);
       // Appending method uses Method.toString, which prints only the caller's and callee's names,
       // so the chain is not walked here.
       builder.append(",printedWhenValueZero=");
       builder.append(printedWhenValueZero);
       builder.append(",printedWhenLengthZero=");
       builder.append(printedWhenLengthZero);
       builder.append(",method=");
       builder.append(method);
       builder.append(",valuePrintedWhenTrue=");
       builder.append(valuePrintedWhenTrue);
       builder.append(",valuePrintedWhenFalse=");
       builder.append(valuePrintedWhenFalse);

   }
}
