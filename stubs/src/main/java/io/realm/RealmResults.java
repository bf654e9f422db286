// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// live query results. They follow the store: a Realm on a thread with a looper sees a commit
// when the looper delivers it (together with the change listeners); other threads see it at once.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

/**
 * Lists the objects of a query and re-evaluates them lazily: each read through current() compares
 * the version the owning Realm sees with the version of the last evaluation, and reruns the query
 * only when the seen version is newer. Sorting builds a new result over a copied query. Deletions
 * go through the store and reload at once. The store keeps the change listeners.
 */
public class RealmResults<E> extends AbstractList<E> implements RandomAccess {

    private final RealmQuery<E> query;
    private List<E> data;
    private long evaluatedAt;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        reload();
    }

    void reload() {
        final long version = query.seenVersion();
        data = query.evaluate();
        evaluatedAt = version;
    }

    /** The current members, brought up to the version the owning Realm sees. */
    List<E> current() {
        if (query.seenVersion() > evaluatedAt) {
            reload();
        }
        return data;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(current())).iterator();
    }

    public Realm getRealm() {
        return query.realm();
    }

    public boolean isValid() {
        return query.isValid();
    }

    public boolean isManaged() {
        return true;
    }

    /**
     * This always gives true here, even for asynchronous queries, which Realm reports as not
     * loaded until their first result arrives.
     */
    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.store(), query.realm(), null, () -> new ArrayList<>(current()));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query.copy().sort(fieldName, sortOrder));
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return new RealmResults<>(query.copy().sort(fieldName1, sortOrder1, fieldName2, sortOrder2));
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return new RealmResults<>(query.copy().sort(fieldNames, sortOrders));
    }

    public E first() {
        final List<E> list = current();
        if (list.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return list.get(0);
    }

    public E first(E defaultValue) {
        final List<E> list = current();
        return list.isEmpty() ? defaultValue : list.get(0);
    }

    public E last() {
        final List<E> list = current();
        if (list.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return list.get(list.size() - 1);
    }

    public E last(E defaultValue) {
        final List<E> list = current();
        return list.isEmpty() ? defaultValue : list.get(list.size() - 1);
    }

    public boolean deleteAllFromRealm() {
        final List<E> list = new ArrayList<>(current());
        if (list.isEmpty()) {
            return false;
        }
        query.store().deleteAll(list);
        reload();
        return true;
    }

    public boolean deleteFirstFromRealm() {
        final List<E> list = current();
        if (list.isEmpty()) {
            return false;
        }
        query.store().delete(list.get(0));
        reload();
        return true;
    }

    public boolean deleteLastFromRealm() {
        final List<E> list = current();
        if (list.isEmpty()) {
            return false;
        }
        query.store().delete(list.get(list.size() - 1));
        reload();
        return true;
    }

    public void deleteFromRealm(int location) {
        query.store().delete(current().get(location));
        reload();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store().addListener(this, listener, query.realm());
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store().removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        query.store().removeAllListeners(this);
    }

    public Number sum(String fieldName) {
        return RealmQuery.Aggregates.sum(current(), fieldName);
    }

    public double average(String fieldName) {
        return RealmQuery.Aggregates.average(current(), fieldName);
    }

    public Number max(String fieldName) {
        return (Number) RealmQuery.Aggregates.extreme(current(), fieldName, true);
    }

    public Number min(String fieldName) {
        return (Number) RealmQuery.Aggregates.extreme(current(), fieldName, false);
    }

    public Date maxDate(String fieldName) {
        return (Date) RealmQuery.Aggregates.extreme(current(), fieldName, true);
    }

    public Date minDate(String fieldName) {
        return (Date) RealmQuery.Aggregates.extreme(current(), fieldName, false);
    }
}
