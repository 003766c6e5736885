package garlerix.api;

import java.io.Serializable;
import java.util.List;

/**
 * Reference to another object by its fq name, with an optional link attribute. Two references
 * are equal when they name the same object with the same attribute.
 */
public class ObjectReference<T extends ApiPropertyBase> implements Serializable {
    private List<String> to;
    private String href;
    private String uuid;
    private T attr;

    public ObjectReference() {
    }

    public ObjectReference(List<String> referredName, T attr) {
        this.to = referredName;
        this.attr = attr;
    }

    public void setReference(List<String> referredName, T attr, String href, String uuid) {
        this.to = referredName;
        this.attr = attr;
        this.href = href;
        this.uuid = uuid;
    }

    public List<String> getReferredName() { return to; }

    public String getUuid() { return uuid; }

    public T getAttr() { return attr; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ObjectReference)) {
            return false;
        }
        ObjectReference<?> other = (ObjectReference<?>) o;
        return java.util.Objects.equals(to, other.to) && java.util.Objects.equals(attr, other.attr);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(to);
    }
}
