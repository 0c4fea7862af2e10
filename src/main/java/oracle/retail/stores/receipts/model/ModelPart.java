package oracle.retail.stores.receipts.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * The base of every part of the blueprint model. A part knows its parent and its id, and tells the
 * listeners added to it of every change made through its setters. Parts that hold children override
 * add, insert, remove and indexOf; the others inherit the versions here, which hold no children.
 */
public abstract class ModelPart implements Serializable
{
    private static final long serialVersionUID = -1870484322468306127L;

    /**
     * The part that holds this one, or null for the root or a part not yet attached.
     */
    private ModelPart parent;

    /**
     * The id of this part, as read from and written to the blueprint file.
     */
    private String id;

    /**
     * Holds the listeners of this part. A clone gets its own, empty support from its constructor.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Constructor
     * 
     * @param parent - the part that holds this one, may be null
     */
    public ModelPart(ModelPart parent)
    {
        this.parent = parent;
    }

    /**
     * Gets the part that holds this one.
     * 
     * @return the parent, or null
     */
    public ModelPart getParent()
    {
        return parent;
    }

    /**
     * Sets the part that holds this one.
     * 
     * @param parent the new parent
     */
    public void setParent(ModelPart parent)
    {
        ModelPart old = this.parent;
        this.parent = parent;
        firePropertyChange("parent", old, parent);
    }

    /**
     * Gets the id of this part.
     * 
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the id of this part.
     * 
     * @param id the id
     */
    public void setId(String id)
    {
        String old = this.id;
        this.id = id;
        firePropertyChange("id", old, id);
    }

    /**
     * Adds a listener that is told of every property change of this part.
     * 
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Tells the listeners of this part that a property changed. Nothing is sent when the old and the
     * new value are equal and not null.
     * 
     * @param name the name of the property
     * @param oldValue the value before the change
     * @param newValue the value after the change
     */
    protected void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        changeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Adds a child to this part. This part holds no children.
     * 
     * @param part the child to add
     * @return the number of children after adding
     * @throws UnsupportedOperationException always
     */
    public int add(ModelPart part)
    {
        throw new UnsupportedOperationException(getClass().getName() + " holds no children");
    }

    /**
     * Inserts a child into this part. This part holds no children.
     * 
     * @param index where to place the child
     * @param part the child to insert
     * @return the inserted child
     * @throws UnsupportedOperationException always
     */
    public ModelPart insert(int index, ModelPart part)
    {
        throw new UnsupportedOperationException(getClass().getName() + " holds no children");
    }

    /**
     * Removes a child from this part. This part holds no children.
     * 
     * @param part the child to remove
     * @return -1, since the part is not a child
     */
    public int remove(ModelPart part)
    {
        return -1;
    }

    /**
     * Gets the index of a child of this part. This part holds no children.
     * 
     * @param part the child to look up
     * @return -1, since the part is not a child
     */
    public int indexOf(ModelPart part)
    {
        return -1;
    }

    /**
     * Creates a new part of the same class and copies the attributes of this one to it.
     * 
     * @return the clone
     */
    @Override
    public abstract Object clone();

    /**
     * Copies the attributes of this part to the clone. Subclasses call this first, then copy their
     * own fields.
     * 
     * @param clone the clone to add attributes
     */
    protected void cloneAttributes(ModelPart clone)
    {
        clone.id = this.id;
    }

    /**
     * Format the attributes of this part into a string builder. Subclasses follow it with
     * ",name=value".
     * 
     * @param builder the string builder to hold attributes
     */
    protected void toStringAttributes(StringBuilder builder)
    {
        builder.append("id=").append(id);
    }
}
