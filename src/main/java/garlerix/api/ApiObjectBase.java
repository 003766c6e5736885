/*
 * Keeps an object's name and its qualified name (fq_name) in step. Each change to the name or
 * parent rebuilds fq_name as a parent prefix plus the name. The prefix comes from the first of
 * these that is set: a live parent, an explicit parent fq list, the old prefix, or the subclass
 * default. The parent and the parent fq list are transient, so Java deserialization keeps only
 * fq_name and parent_type, and getParent rebuilds a ParentRef from the prefix.
 */
package garlerix.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for all API objects: uuid, name and the qualified name (root first, own name last)
 * built from the parent, the parent's fq name or the default parent.
 */
public abstract class ApiObjectBase implements Serializable {
    private String uuid;
    private String name;
    private List<String> fq_name;
    private String parent_type;
    private transient ApiObjectBase parent;
    private transient List<String> parent_fq;

    protected ApiObjectBase() {
    }

    public abstract String getType();

    public abstract List<String> getDefaultParent();

    public abstract String getDefaultParentType();

    public String getUuid() { return uuid; }

    public void setUuid(String uuid) { this.uuid = uuid; }

    /**
     * Falls back to the last fq element when no name was set, for example when fq_name was filled
     * in directly.
     */
    public String getName() {
        if (name == null && fq_name != null && !fq_name.isEmpty()) {
            return fq_name.get(fq_name.size() - 1);
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
        updateQualifiedName();
    }

    public List<String> getQualifiedName() {
        if (fq_name == null) {
            updateQualifiedName();
        }
        return fq_name;
    }

    public List<String> fqNameToList() {
        List<String> fq = getQualifiedName();
        return fq == null ? null : new ArrayList<String>(fq);
    }

    /**
     * For an object read from the server the parent is not kept, so a stand-in carrying the
     * parent's type and fq name is returned.
     */
    public ApiObjectBase getParent() {
        // Needs at least two elements, because a one-element fq names a root object with no parent
        // to describe.
        if (parent == null && fq_name != null && fq_name.size() >= 2) {
            return new ParentRef(parent_type, fq_name.subList(0, fq_name.size() - 1));
        }
        return parent;
    }

    public void setParent(ApiObjectBase parent) {
        this.parent = parent;
        if (parent != null) {
            parent_type = parent.getType();
            parent_fq = null;
        }
        updateQualifiedName();
    }

    /**
     * A null list throws NullPointerException, and each element becomes text through
     * String.valueOf. A parent_type that is already set is kept.
     */
    public void setParentFq(List<?> fq) {
        parent = null;
        parent_fq = new ArrayList<String>();
        for (Object o : fq) {
            parent_fq.add(String.valueOf(o));
        }
        if (parent_type == null) {
            parent_type = getDefaultParentType();
        }
        updateQualifiedName();
    }

    public String getParentType() {
        return parent_type != null ? parent_type : getDefaultParentType();
    }

    public void setParentType(String parent_type) { this.parent_type = parent_type; }

    /**
     * Does nothing while name is null. Example: a CartGroup named g1 with no parent gets the base
     * [default-domain, default-project, default-customer], giving fq [default-domain,
     * default-project, default-customer, g1] and parent_type customer.
     */
    private void updateQualifiedName() {
        if (name == null) {
            return;
        }
        List<String> base;
        if (parent != null) {
            base = parent.getQualifiedName();
        } else if (parent_fq != null) {
            base = parent_fq;
        } else if (fq_name != null && !fq_name.isEmpty()) {
            base = fq_name.subList(0, fq_name.size() - 1);
        } else {
            base = getDefaultParent();
            if (parent_type == null) {
                parent_type = getDefaultParentType();
            }
        }
        List<String> fq = new ArrayList<String>(base);
        fq.add(name);
        fq_name = fq;
    }

    private static class ParentRef extends ApiObjectBase {
        private final String type;

        /**
         * setParentFq runs before setName so the fq is built once, from the prefix. Given [a, b],
         * this ParentRef gets parent fq [a], name b and fq [a, b].
         */
        ParentRef(String type, List<String> fq) {
            this.type = type;
            setParentFq(fq.subList(0, fq.size() - 1));
            setName(fq.get(fq.size() - 1));
        }

        @Override
        public String getType() { return type; }

        @Override
        public List<String> getDefaultParent() { return new ArrayList<String>(); }

        @Override
        public String getDefaultParentType() { return null; }
    }
}
