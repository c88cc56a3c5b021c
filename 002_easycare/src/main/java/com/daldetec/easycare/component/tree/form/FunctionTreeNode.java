/*
 * Holds one function-tree row together with its child list, and serves both as the stored row and
 * as an element of the trees the service builds. Identity rests on id: equals, hashCode and
 * getIdentifier all derive from it, with fallbacks while it is null. compareTo puts nodes that
 * have children ahead of leaves and then orders by the order field. isLeaf reads the child list
 * unless leaf was set outright, so sorting only gives a stable answer once children are linked.
 */
package com.daldetec.easycare.component.tree.form;

import com.daldetec.easycare.org.model.IECTreeNodeForOrg;
import com.daldetec.easycare.org.util.OrderList;

import java.util.List;

public class FunctionTreeNode implements IECTreeNodeForOrg, Comparable, Cloneable {

    /**
     * Parent id of top-level nodes, and id of the virtual root the service builds.
     */
    public static final Integer ROOT = new Integer(-1);
    public static final Integer STATE_DELETE = new Integer(-99);
    public static final Integer STATE_LOCKED = new Integer(-1);
    /**
     * The service reads only rows in this state.
     */
    public static final Integer STATE_NORMAL = new Integer(1);

    public static final String TYPE_no_resource = "no-resource";
    public static final String TYPE_url_resource = "url-resource";
    public static final String TYPE_method_resource = "method-resource";
    public static final String TYPE_javascript_resource = "javascript-resource";

    private Integer id;
    private String name;
    private String description;
    private String type = TYPE_no_resource;
    private String resource;
    private String authorityScript;
    private Integer parentNodeId;
    /**
     * compareTo unboxes order, so it must not be set to null.
     */
    private Integer order = new Integer(-1);
    private Integer state = STATE_NORMAL;
    private Integer treeId;
    private Boolean leaf;
    /**
     * Returned only while id is null; once id is set, getIdentifier overwrites it with the id's
     * text.
     */
    private String identifier = "";
    private OrderList children = new OrderList();
    /**
     * Cached hash; MIN_VALUE means it has not been computed yet.
     */
    private int hashCode = Integer.MIN_VALUE;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getAuthorityScript() {
        return authorityScript;
    }

    public void setAuthorityScript(String authorityScript) {
        this.authorityScript = authorityScript;
    }

    public Integer getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(Integer parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getTreeId() {
        return treeId;
    }

    public void setTreeId(Integer treeId) {
        this.treeId = treeId;
    }

    public boolean isLeaf() {
        // An explicit setLeaf value wins; otherwise a node is a leaf when it has no children, so
        // the answer changes as children are linked.
        if (leaf != null) {
            return leaf.booleanValue();
        }
        if (getChildCount() == 0) {
            return true;
        }
        return false;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = Boolean.valueOf(leaf);
    }

    public String getIdentifier() {
        if (id != null) {
            identifier = id.toString();
        }
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public List getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    public void setChildren(OrderList children) {
        this.children = children;
    }

    public boolean isLink() {
        // True only when resource has non-blank text; a resource of "  " gives false.
        return resource == null ? false : !resource.trim().equals("");
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        FunctionTreeNode cell = (FunctionTreeNode) object;
        // A node without an id equals only itself, through the identity check above.
        if (getId() == null || cell.getId() == null) {
            return false;
        }
        return getId().equals(cell.getId());
    }

    @Override
    public int hashCode() {
        // Computed once from the class name and id, so id 5 hashes the string
        // "com.daldetec.easycare.component.tree.form.FunctionTreeNode:5". After that it is cached,
        // so a later change of id keeps the old value; a clone copies the cached value along with
        // the id. With no id the identity hash is used and nothing is cached.
        if (Integer.MIN_VALUE == this.hashCode) {
            if (getId() == null) {
                return super.hashCode();
            }
            String hashStr = getClass().getName() + ":" + getId().hashCode();
            this.hashCode = hashStr.hashCode();
        }
        return this.hashCode;
    }

    public int compareTo(Object object) {
        // Against another class it compares hash codes. Between nodes, one with children sorts
        // before a leaf whatever the orders, so a branch of order 5 comes before a leaf of order
        // 1; otherwise the lower order comes first, and equal orders compare as 0.
        if (object.getClass() != getClass()) {
            if (hashCode() > object.hashCode()) {
                return 1;
            } else if (hashCode() < object.hashCode()) {
                return -1;
            } else {
                return 0;
            }
        } else {
            FunctionTreeNode node = (FunctionTreeNode) object;
            if (isLeaf() && !node.isLeaf()) {
                return 1;
            } else if (!isLeaf() && node.isLeaf()) {
                return -1;
            } else {
                if (getOrder().intValue() > node.getOrder().intValue()) {
                    return 1;
                } else if (getOrder().intValue() < node.getOrder().intValue()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * A copy with no children.
     */
    @Override
    public Object clone() {
        try {
            // All other fields are copied as they are, including leaf and the cached hash.
            FunctionTreeNode node = (FunctionTreeNode) super.clone();
            node.children = new OrderList();
            return node;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Gives the class name, then id and name, as in "...FunctionTreeNode[5,Home]".
        return new StringBuilder(getClass().getName()).append("[").append(getId())
            .append(",").append(getName()).append("]").toString();
    }

    public void addChild(IECTreeNodeForOrg iecTreeNodeForOrg) {
        // Adds to the same list that getChildren returns and compareTo's leaf test counts.
        children.add(iecTreeNodeForOrg);
    }

    public String getDisplayName() {

        return null;
    }

    public Object getObject() {

        return null;
    }

    public String getParentCd() {

        return null;
    }

    public boolean isSelected() {

        return false;
    }

    public void setDisplayName(String displayName) {

    }

    public void setObject(Object object) {

    }

    public void setParentCd(String parentCd) {

    }

    public void setSelected(boolean selected) {

    }

}
