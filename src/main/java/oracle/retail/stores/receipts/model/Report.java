package oracle.retail.stores.receipts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard report from blueprint
 */
public class Report extends AbstractReport
{
    private static final long serialVersionUID = 3544991049091643184L;
    
    /**
     * Groups in print order. add, insert and remove keep each group's parent pointing at this
     * report.
     */
    private List<Group> groups = new ArrayList<Group>();
    private String name;

    /**
     * Constructor
     */
    public Report()
    {
        this(null);
    }
    
    /**
     * Constructor
     * 
     * @param blueprint
     *            the blueprint
     */
    public Report(Blueprint blueprint)
    {
        super(blueprint);
    }
    
    /**
     * @return the groups
     */
    public List<Group> getGroups()
    {
        return groups;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param groups
     *            the groups to set
     */
    public void setGroups(List<Group> groups)
    {
        List<Group> oldValue = this.groups;
        this.groups = groups;
        firePropertyChange("groups", oldValue, groups);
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
     * Add part to part list
     * 
     * @see oracle.retail.stores.receipts.model.ModelPart#add(oracle.retail.stores.receipts.model.ModelPart)
     */
    public int add(ModelPart child)
    {
        // A child that is not a Group throws ClassCastException before the list or its parent
        // changes.
        groups.add((Group) child);
        child.setParent(this);
        firePropertyChange("groups", null, child);
        // Returns the new size, which is one more than the new group's index.
        return groups.size();
    }

    /**
     * Add a part at a certain index
     * 
     * @see oracle.retail.stores.receipts.model.ModelPart#insert(int, oracle.retail.stores.receipts.model.ModelPart)
     */
    public ModelPart insert(int index, ModelPart part)
    {
        groups.add(index, (Group) part);
        part.setParent(this);
        // The event carries the insert index as its old value and the group as its new value.
        firePropertyChange("groups", index, part);
        return part;
    }

    /**
     * Remove a part from the parts list
     * 
     * @see oracle.retail.stores.receipts.model.ModelPart#remove(oracle.retail.stores.receipts.model.ModelPart)
     */
    public int remove(ModelPart child)
    {
        // Lookup uses the groups' equals method; -1 means the group is absent.
        int index = groups.indexOf(child);
        
        if (index > -1)
        {
            groups.remove(index);
        }
        
        // The event fires even when nothing was removed, in which case -1 is returned.
        firePropertyChange("groups", child, null);
        return index;
    }

    /**
     * Find the index of a part
     * 
     * @see oracle.retail.stores.receipts.model.ModelPart#indexOf(oracle.retail.stores.receipts.model.ModelPart)
     */
    public int indexOf(ModelPart child)
    {
        return groups.indexOf(child);
    }    
    
    /**
     * Clone a report  
     * 
     * @return the clone
     */
    public Object clone() 
    {
        // The clone keeps the same blueprint object; its groups are copied by cloneAttributes.
        Report clone = new Report(getBlueprint());
        cloneAttributes(clone);
        return clone;
    }
    
    /**
     * {@inheritDoc}
     */
    protected void cloneAttributes(ModelPart clone)
    {
        super.cloneAttributes(clone);
        
        Report report = (Report) clone;
        report.name = name;
        
        // Each group is cloned and reparented to the new report, so the two reports never share a
        // group.
        for (Group group : groups)
        {
            Group groupClone = (Group) group.clone();
            groupClone.setParent(clone);
            report.groups.add(groupClone);
        }
    }
    
    /**
     * Convert to string
     * 
     * @return string representation
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder("Report[");
        toStringAttributes(builder);
        builder.append("]");
        return builder.toString();
    }

    protected void toStringAttributes(StringBuilder builder)
    {
        super.toStringAttributes(builder);
        
        builder.append(",name=");
        builder.append(name);
        builder.append(",groups=");
        // The whole group list is written out through each group's toString, so the output grows
        // with report size.
        builder.append(groups);        
    }
    
}
