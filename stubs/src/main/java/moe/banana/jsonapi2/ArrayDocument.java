// Stand-in for the moshi-jsonapi library (not served):
// a document whose primary data is a list of resources; the document is that list.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Elements added through add, addAll or set that are resources without a document take this one as
 * theirs, so their relationships resolve against it. Only elements that are resources count as
 * data resources when Document.find searches the primary data. Equality and hash code are by
 * identity.
 */
public class ArrayDocument<DATA extends ResourceIdentifier> extends Document implements List<DATA> {

    private final ArrayList<DATA> data = new ArrayList<>();

    public ArrayDocument() {
    }

    public ArrayDocument(Collection<? extends DATA> data) {
        addAll(data);
    }

    /** A document with the same data, included resources, meta, links and errors. */
    public ArrayDocument(ArrayDocument<DATA> other) {
        super(other);
        this.data.addAll(other.data);
    }

    private DATA adopt(DATA element) {
        if (element instanceof Resource && ((Resource) element).getDocument() == null) {
            ((Resource) element).setDocument(this);
        }
        return element;
    }

    @Override
    protected List<Resource> dataResources() {
        final List<Resource> list = new ArrayList<>();
        for (DATA element : data) {
            if (element instanceof Resource) {
                list.add((Resource) element);
            }
        }
        return list;
    }

    @Override
    public int size() {
        return data.size();
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return data.contains(o);
    }

    @Override
    public Iterator<DATA> iterator() {
        return data.iterator();
    }

    @Override
    public Object[] toArray() {
        return data.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return data.toArray(a);
    }

    @Override
    public boolean add(DATA element) {
        return data.add(adopt(element));
    }

    @Override
    public boolean remove(Object o) {
        return data.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return data.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends DATA> c) {
        boolean changed = false;
        for (DATA element : c) {
            changed |= add(element);
        }
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends DATA> c) {
        int position = index;
        for (DATA element : c) {
            add(position++, element);
        }
        return !c.isEmpty();
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return data.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return data.retainAll(c);
    }

    @Override
    public void clear() {
        data.clear();
    }

    @Override
    public DATA get(int index) {
        return data.get(index);
    }

    @Override
    public DATA set(int index, DATA element) {
        return data.set(index, adopt(element));
    }

    @Override
    public void add(int index, DATA element) {
        data.add(index, adopt(element));
    }

    @Override
    public DATA remove(int index) {
        return data.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return data.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return data.lastIndexOf(o);
    }

    @Override
    public ListIterator<DATA> listIterator() {
        return data.listIterator();
    }

    @Override
    public ListIterator<DATA> listIterator(int index) {
        return data.listIterator(index);
    }

    @Override
    public List<DATA> subList(int fromIndex, int toIndex) {
        return data.subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{data=" + data + ", errors=" + getErrors() + '}';
    }
}
