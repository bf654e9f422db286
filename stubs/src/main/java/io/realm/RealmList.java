// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// the list type of model fields. A list inside a stored object is managed: objects added to it
// are copied into the store first, as the database does.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.RandomAccess;

public class RealmList<E> extends AbstractList<E> implements RandomAccess {

    /** Set when the list belongs to a stored object. */
    RealmStore store;
    private final ArrayList<E> items = new ArrayList<>();

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        items.addAll(Arrays.asList(objects));
    }

    @SuppressWarnings("unchecked")
    private E adopt(E element) {
        return store == null ? element : (E) store.adopt(element);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E element) {
        items.add(location, adopt(element));
        modCount++;
    }

    @Override
    public E set(int location, E element) {
        return items.set(location, adopt(element));
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    @Override
    public void clear() {
        modCount++;
        items.clear();
    }

    void removeRaw(int location) {
        items.remove(location);
        modCount++;
    }

    @SuppressWarnings("unchecked")
    void addRaw(int location, Object element) {
        items.add(Math.min(location, items.size()), (E) element);
        modCount++;
    }

    public void move(int oldPos, int newPos) {
        final E element = items.remove(oldPos);
        items.add(newPos, element);
        modCount++;
    }

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        // Always true in this stub, unlike Realm, where a managed list turns invalid once its
        // Realm is closed or its owning object deleted.
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    public E last(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        // An unmanaged list still gets a query over its own items, tied to the default store,
        // unlike Realm, which throws UnsupportedOperationException for where and sort on unmanaged
        // lists.
        final RealmStore owner = store != null ? store : RealmStore.forName(RealmConfiguration.DEFAULT_REALM_NAME);
        final Class<E> clazz = items.isEmpty() ? null : (Class<E>) items.get(0).getClass();
        return new RealmQuery<>(owner, null, clazz, () -> new ArrayList<>(items));
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    public boolean deleteAllFromRealm() {
        // An unmanaged list gives false here, and deleteFromRealm and the other deletes do nothing
        // or give false, unlike Realm, which throws UnsupportedOperationException for these calls
        // on unmanaged lists.
        if (store == null || items.isEmpty()) {
            return false;
        }
        store.deleteAll(new ArrayList<>(items));
        return true;
    }

    public void deleteFromRealm(int location) {
        if (store != null) {
            store.delete(items.get(location));
        }
    }

    public boolean deleteFirstFromRealm() {
        if (store == null || items.isEmpty()) {
            return false;
        }
        store.delete(items.get(0));
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (store == null || items.isEmpty()) {
            return false;
        }
        store.delete(items.get(items.size() - 1));
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        if (store == null) {
            throw new IllegalStateException("Only lists of stored objects can be observed.");
        }
        store.addListener(this, listener, null);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        if (store != null) {
            store.removeListener(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.removeAllListeners(this);
        }
    }

    public Number sum(String fieldName) {
        // The aggregates are computed over the items even for an unmanaged list, unlike Realm,
        // which throws UnsupportedOperationException outside managed mode.
        return RealmQuery.Aggregates.sum(new ArrayList<>(items), fieldName);
    }

    public double average(String fieldName) {
        return RealmQuery.Aggregates.average(new ArrayList<>(items), fieldName);
    }

    public Number max(String fieldName) {
        return (Number) RealmQuery.Aggregates.extreme(new ArrayList<>(items), fieldName, true);
    }

    public Number min(String fieldName) {
        return (Number) RealmQuery.Aggregates.extreme(new ArrayList<>(items), fieldName, false);
    }

    public Date maxDate(String fieldName) {
        return (Date) RealmQuery.Aggregates.extreme(new ArrayList<>(items), fieldName, true);
    }

    public Date minDate(String fieldName) {
        return (Date) RealmQuery.Aggregates.extreme(new ArrayList<>(items), fieldName, false);
    }
}
