package oracle.retail.stores.receipts.model;

/**
 * One call in a chain: callee points to the next call and caller to the one before it.
 */
public class Method extends ModelPart
{ 
    private static final long serialVersionUID = 3275048312974808440L;

    private Method callee;
    private Method caller;
    private String name;
    private String ownerClass;
    private String param;
    private String returnType;

    /**
     * @param methodElement
     *            the owning method element
     */
    public Method(MethodElement methodElement)
    {
        super(methodElement);
    }

    /**
     * @param report
     *            the owning report
     */
    public Method(AbstractReport report)
    {
        super(report);
    }
    
    protected Method(ModelPart part)
    {
        super(part);
    }

    /**
     * @return the callee
     */
    public Method getCallee()
    {
        return callee;
    }

    /**
     * @return the caller
     */
    public Method getCaller()
    {
        return caller;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the ownerClass
     */
    public String getOwnerClass()
    {
        return ownerClass;
    }

    /**
     * @return the param
     */
    public String getParam()
    {
        return param;
    }

    /**
     * @return the returnType
     */
    public String getReturnType()
    {
        return returnType;
    }

    /**
     * @param callee
     *            the callee to set
     */
    public void setCallee(Method callee)
    {
        Method oldValue = this.callee;
        this.callee = callee;
        firePropertyChange("callee", oldValue, callee);
    }

    /**
     * @param caller
     *            the caller to set
     */
    public void setCaller(Method caller)
    {
        Method oldValue = this.caller;
        this.caller = caller;
        firePropertyChange("caller", oldValue, caller);
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        String oldValue = this.name;
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }

    /**
     * @param ownerClass
     *            the ownerClass to set
     */
    public void setOwnerClass(String ownerClass)
    {
        String oldValue = this.ownerClass;
        // Interned, so equal class names share one String instance; the event still carries the
        // argument as passed.
        this.ownerClass = (ownerClass!=null)?ownerClass.intern():null;
        firePropertyChange("ownerClass", oldValue, ownerClass);
    }

    /**
     * @param param
     *            the param to set
     */
    public void setParam(String param)
    {
        String oldValue = this.param;
        // Interned the same way as ownerClass.
        this.param = (param!=null)?param.intern():null;
        firePropertyChange("param", oldValue, param);
    }

    /**
     * @param returnType
     *            the returnType to set
     */
    public void setReturnType(String returnType)
    {
        String oldValue = this.returnType;
        this.returnType = returnType;
        firePropertyChange("returnType", oldValue, returnType);
    }
    
    /**
     * Convert to string
     * 
     * @return string representation
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder("Method[");
        
        builder.append("name=");
        builder.append(name);
        builder.append(",param=");
        builder.append(param);
        builder.append(",class=");
        builder.append(ownerClass);
        builder.append(",returns=");
        builder.append(returnType);
        builder.append(",caller=");
        builder.append((caller!=null)?caller.getName():null);
        builder.append(",callee=");
        builder.append((callee!=null)?callee.getName():null);
        
        builder.append(']');
        
        return builder.toString();
    }

    /**
     * Create the hash.
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // The field hashes are added together, with null fields adding nothing; int overflow just
        // wraps.
        int hash = 0;
        
        if(name!=null)
        {
            hash+=name.hashCode();
        }
        if(ownerClass!=null)
        {
            hash+=ownerClass.hashCode();
        }
        if(returnType!=null)
        {
            hash+=returnType.hashCode();
        }
        if(param!=null)
        {
            hash+=param.hashCode();
        }
        // Only the caller's name counts; hashing the whole caller could loop back here through its
        // callee link.
        if(caller!=null && caller.getName()!=null)
        {
            hash+=caller.getName().hashCode();
        }
        // This recurses down the whole callee chain.
        if(callee!=null)
        {
            hash+=callee.hashCode();
        }
        
        return hash;
    }

    /**
     * Check equality; unset param, callee and caller on this side match anything.
     * 
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        // A non-Method argument (ClassCastException) or a null name, return type or owner class on
        // the other side (NullPointerException) ends here and gives false.
        try
        {
            Method other = (Method)obj;
            // The name, return type and owner class must be set on both sides and must match.
            if(!other.name.equals(this.name) 
                    || !other.returnType.equals(this.returnType)
                    || !other.ownerClass.equals(this.ownerClass))
            {
                return false;
            }
            
            // Comparing callees recurses down both chains. Only the caller's name counts, as in
            // hashCode; comparing the whole caller would loop back here through its callee link.
            if((this.param!=null && !this.param.equals(other.param))
                || (this.callee!=null && !this.callee.equals(other.callee))
                || (this.caller!=null && !this.caller.getName().equals(other.caller.getName())))
            {
                return false;
            }
            
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    public Object clone()
    {
        // The clone has the same parent. callee and caller are copied as references, so both
        // objects share the same chain.
        Method clone = new Method(getParent());
        cloneAttributes(clone);
        return clone;
    }
    
    /**
     * {@inheritDoc}
     */
    protected void cloneAttributes(ModelPart clone)
    {
        super.cloneAttributes(clone);
        
        Method method = (Method) clone;
        method.callee = callee;
        method.caller = caller;
        method.name = name;
        method.ownerClass = ownerClass;
        method.param = param;
        method.returnType = returnType;
    }

}
