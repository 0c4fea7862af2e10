/*
 * Describes a receipt element tied to an object by its class name. It carries JavaElement's
 * formatting settings plus that one string, which clone, cloneAttributes and toString copy and
 * print alongside the inherited fields.
 */
package oracle.retail.stores.receipts.model;

public class ObjectElement extends JavaElement
{
   private static final long serialVersionUID = 5512545090252571276L;
   private String objectClass;

   public ObjectElement ()
   {
       this(null);
   }
   
   /**
    * Constructor
    */
   public ObjectElement(Line line)
   {
      // Unlike MethodElement, this constructor accepts only a Line as parent, and the no-argument
      // form passes null.
      super(line, ElementEnum.OBJECT);
   }
   
   public Object clone()
   {
       // The clone has no parent, and Line.cloneAttributes assigns one after cloning.
       ObjectElement clone = new ObjectElement();
       cloneAttributes(clone);
       return clone;
   }

   /**
    * @return the objectClass
    */
   public String getObjectClass()
   {
      return objectClass;
   }

   /**
    * @param objectClass
    *            the objectClass to set
    */
   public void setObjectClass(String objectClass)
   {
      String oldValue = this.objectClass;
      this.objectClass = objectClass;
      firePropertyChange("objectClass", oldValue, objectClass);
   }
   
   protected void cloneAttributes(ModelPart clone)
   {
       super.cloneAttributes(clone);
       
       ObjectElement element = (ObjectElement) clone;
       element.objectClass = objectClass;
   }
   
   /**
    * Convert to string
    * 
    * @return string representation
    */
   public String toString()
   {
       StringBuilder builder = new StringBuilder("ObjectElement[");
       toStringAttributes(builder);
       builder.append("]");
       return builder.toString();
   }
   
   protected void toStringAttributes(StringBuilder builder)
   {
       super.toStringAttributes(builder);
       
       // objectClass is appended last, after the JavaElement fields.
       builder.append(",objectClass=");
       builder.append(objectClass);
   }

}
