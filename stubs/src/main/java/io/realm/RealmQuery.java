// Stand-in for the Realm Java database (its native library cannot run under Robolectric):
// a query over one table (or over a list / results): conditions joined by and / or / not and
// groups, field paths through links ("profile.id"), sorting, distinct, limit and aggregates.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Realm realm;
    private final Class<E> clazz;
    /** The list or results this query narrows; null for the whole table. */
    private final Supplier<List<?>> source;

    private final Group root;
    private final Deque<Group> open = new ArrayDeque<>();
    private final Deque<Boolean> openNegated = new ArrayDeque<>();
    private boolean negateNext;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private final List<String> distinctFields = new ArrayList<>();
    private long limit = -1;

    RealmQuery(RealmStore store, Realm realm, Class<E> clazz, Supplier<List<?>> source) {
        this.store = store;
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        this.root = new Group();
        open.push(root);
    }

    /** Conditions of a group: OR of branches, each branch an AND of conditions. */
    private static final class Group implements Predicate<Object> {
        final List<List<Predicate<Object>>> branches = new ArrayList<>();

        Group() {
            branches.add(new ArrayList<>());
        }

        Group copy() {
            final Group group = new Group();
            group.branches.clear();
            for (List<Predicate<Object>> branch : branches) {
                group.branches.add(new ArrayList<>(branch));
            }
            return group;
        }

        @Override
        public boolean test(Object object) {
            boolean any = false;
            for (List<Predicate<Object>> branch : branches) {
                if (branch.isEmpty()) {
                    continue;
                }
                any = true;
                boolean all = true;
                for (Predicate<Object> condition : branch) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return !any;
        }
    }

    /** A copy with the same conditions, used by results that add their own sort. */
    RealmQuery<E> copy() {
        final RealmQuery<E> copy = new RealmQuery<>(store, realm, clazz, source);
        copy.root.branches.clear();
        copy.root.branches.addAll(root.copy().branches);
        copy.sortFields.addAll(sortFields);
        copy.sortOrders.addAll(sortOrders);
        copy.distinctFields.addAll(distinctFields);
        copy.limit = limit;
        return copy;
    }

    RealmStore store() {
        return store;
    }

    Realm realm() {
        return realm;
    }

    long seenVersion() {
        return realm != null ? realm.seenVersion() : store.version();
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    // region structure

    private RealmQuery<E> add(Predicate<Object> condition) {
        Predicate<Object> c = condition;
        if (negateNext) {
            c = c.negate();
            negateNext = false;
        }
        final List<List<Predicate<Object>>> branches = open.peek().branches;
        branches.get(branches.size() - 1).add(c);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        openNegated.push(negateNext);
        negateNext = false;
        open.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (open.size() <= 1) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup().");
        }
        final Group group = open.pop();
        negateNext = openNegated.pop();
        return add(group);
    }

    public RealmQuery<E> or() {
        open.peek().branches.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = !negateNext;
        return this;
    }

    // endregion

    // region conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return add(o -> anyValue(o, fieldName, v -> same(v, value, casing)));
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equalValue(fieldName, value);
    }

    private RealmQuery<E> equalValue(String fieldName, Object value) {
        return add(o -> anyValue(o, fieldName, v -> same(v, value, Case.SENSITIVE)));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqualTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return add(o -> anyValue(o, fieldName, v -> !same(v, value, casing)));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Byte value) {
        return notEqualValue(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Short value) {
        return notEqualValue(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return notEqualValue(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return notEqualValue(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return notEqualValue(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Float value) {
        return notEqualValue(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return notEqualValue(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return notEqualValue(fieldName, value);
    }

    private RealmQuery<E> notEqualValue(String fieldName, Object value) {
        return add(o -> anyValue(o, fieldName, v -> !same(v, value, Case.SENSITIVE)));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        final List<Object> list = values == null ? Collections.emptyList() : Arrays.asList((Object[]) values);
        return add(o -> anyValue(o, fieldName, v -> {
            for (Object candidate : list) {
                if (same(v, candidate, casing)) {
                    return true;
                }
            }
            return false;
        }));
    }

    public RealmQuery<E> in(String fieldName, Byte[] values) {
        return inValues(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Short[] values) {
        return inValues(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return inValues(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return inValues(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Double[] values) {
        return inValues(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Float[] values) {
        return inValues(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Boolean[] values) {
        return inValues(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Date[] values) {
        return inValues(fieldName, values);
    }

    private RealmQuery<E> inValues(String fieldName, Object[] values) {
        final List<Object> list = values == null ? Collections.emptyList() : Arrays.asList(values);
        return add(o -> anyValue(o, fieldName, v -> {
            for (Object candidate : list) {
                if (same(v, candidate, Case.SENSITIVE)) {
                    return true;
                }
            }
            return false;
        }));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compareTo(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compareTo(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compareTo(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return compareTo(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compareTo(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compareTo(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compareTo(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return compareTo(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) {
        return compareTo(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compareTo(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compareTo(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compareTo(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return compareTo(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return compareTo(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compareTo(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compareTo(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compareTo(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return compareTo(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return compareTo(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compareTo(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return betweenValues(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return betweenValues(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return betweenValues(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, float from, float to) {
        return betweenValues(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return betweenValues(fieldName, from, to);
    }

    private RealmQuery<E> betweenValues(String fieldName, Object from, Object to) {
        return add(o -> anyValue(o, fieldName, v -> {
            final Integer low = compare(v, from);
            final Integer high = compare(v, to);
            return low != null && high != null && low >= 0 && high <= 0;
        }));
    }

    private interface Test {
        boolean test(int comparison);
    }

    private RealmQuery<E> compareTo(String fieldName, Object value, Test test) {
        return add(o -> anyValue(o, fieldName, v -> {
            final Integer c = compare(v, value);
            return c != null && test.test(c);
        }));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return stringTest(fieldName, value, casing, String::contains);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return stringTest(fieldName, value, casing, String::startsWith);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return endsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return stringTest(fieldName, value, casing, String::endsWith);
    }

    /** "*" matches any run of characters and "?" one character. */
    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        final StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        final Pattern pattern = casing == Case.INSENSITIVE
                ? Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL)
                : Pattern.compile(regex.toString(), Pattern.DOTALL);
        return add(o -> anyValue(o, fieldName, v -> v instanceof String && pattern.matcher((String) v).matches()));
    }

    private interface StringTest {
        boolean test(String value, String argument);
    }

    private RealmQuery<E> stringTest(String fieldName, String argument, Case casing, StringTest test) {
        return add(o -> anyValue(o, fieldName, v -> {
            if (!(v instanceof String) || argument == null) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                return test.test(((String) v).toLowerCase(Locale.ROOT), argument.toLowerCase(Locale.ROOT));
            }
            return test.test((String) v, argument);
        }));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(o -> {
            for (Object v : values(o, fieldName, true)) {
                if (v == null) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(o -> {
            for (Object v : values(o, fieldName, true)) {
                if (v != null) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return add(o -> {
            for (Object v : values(o, fieldName, false)) {
                if (isEmptyValue(v)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(o -> {
            for (Object v : values(o, fieldName, false)) {
                if (v != null && !isEmptyValue(v)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static boolean isEmptyValue(Object v) {
        return (v instanceof String && ((String) v).isEmpty())
                || (v instanceof List && ((List<?>) v).isEmpty())
                || (v instanceof byte[] && ((byte[]) v).length == 0);
    }

    /** Inverse relationships: objects whose field links to the target (or lists it). */
    void linksTo(String fieldName, Object target) {
        add(o -> {
            for (Object v : values(o, fieldName, true)) {
                if (v == target) {
                    return true;
                }
            }
            return false;
        });
    }

    // endregion

    // region sorting, distinct, limit

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        sort(fieldName1, sortOrder1);
        return sort(fieldName2, sortOrder2);
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (int i = 0; i < fieldNames.length; i++) {
            sort(fieldNames[i], sortOrders[i]);
        }
        return this;
    }

    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        distinctFields.add(fieldName);
        distinctFields.addAll(Arrays.asList(remainingFieldNames));
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    // endregion

    // region results

    public RealmResults<E> findAll() {
        return new RealmResults<>(copy());
    }

    /** Queries run at once in this store, so the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        final List<E> list = evaluate();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    public Number sum(String fieldName) {
        return Aggregates.sum(evaluate(), fieldName);
    }

    public double average(String fieldName) {
        return Aggregates.average(evaluate(), fieldName);
    }

    public Number max(String fieldName) {
        return (Number) Aggregates.extreme(evaluate(), fieldName, true);
    }

    public Number min(String fieldName) {
        return (Number) Aggregates.extreme(evaluate(), fieldName, false);
    }

    public Date maximumDate(String fieldName) {
        return (Date) Aggregates.extreme(evaluate(), fieldName, true);
    }

    public Date minimumDate(String fieldName) {
        return (Date) Aggregates.extreme(evaluate(), fieldName, false);
    }

    /** Runs the query on the current contents of the store. */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        // The query runs even after its Realm was closed, unlike Realm, which throws
        // IllegalStateException when a query of a closed instance is executed.
        final List<?> base = source != null ? source.get() : store.rows(clazz);
        final List<E> out = new ArrayList<>();
        for (Object object : base) {
            if (object != null && store.isValid(object) && root.test(object)) {
                out.add((E) object);
            }
        }
        List<E> result = out;
        if (!distinctFields.isEmpty()) {
            result = distinct(result);
        }
        if (!sortFields.isEmpty()) {
            result.sort(comparator(sortFields, sortOrders));
        }
        if (limit > 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return result;
    }

    private List<E> distinct(List<E> list) {
        final Set<List<Object>> seen = new HashSet<>();
        final List<E> out = new ArrayList<>();
        for (E object : list) {
            final List<Object> key = new ArrayList<>();
            for (String field : distinctFields) {
                final List<Object> values = values(object, field, true);
                key.add(values.isEmpty() ? null : normalized(values.get(0)));
            }
            if (seen.add(key)) {
                out.add(object);
            }
        }
        return out;
    }

    private static Object normalized(Object value) {
        if (value instanceof Number && !(value instanceof Double) && !(value instanceof Float)) {
            return ((Number) value).longValue();
        }
        return value;
    }

    static <T> Comparator<T> comparator(List<String> fields, List<Sort> orders) {
        return (a, b) -> {
            for (int i = 0; i < fields.size(); i++) {
                final List<Object> va = values(a, fields.get(i), true);
                final List<Object> vb = values(b, fields.get(i), true);
                int c = sortCompare(va.isEmpty() ? null : va.get(0), vb.isEmpty() ? null : vb.get(0));
                if (orders.get(i) == Sort.DESCENDING) {
                    c = -c;
                }
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        };
    }

    private static int sortCompare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String && b instanceof String) {
            final int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        final Integer c = compare(a, b);
        return c == null ? 0 : c;
    }

    // endregion

    // region values

    private static boolean anyValue(Object object, String path, Predicate<Object> test) {
        for (Object value : values(object, path, true)) {
            if (test.test(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The values at the end of a field path. Lists on the way give one value per element; the
     * last list is opened too when flattenLast is set. A null link gives a null value.
     */
    static List<Object> values(Object object, String path, boolean flattenLast) {
        List<Object> current = Collections.singletonList(object);
        final String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            final boolean last = i == parts.length - 1;
            final List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) {
                    next.add(null);
                    continue;
                }
                final Field field = ModelInfo.of(o.getClass()).field(parts[i]);
                final Object value = ModelInfo.get(field, o);
                if (value instanceof List && (!last || flattenLast)) {
                    next.addAll((List<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    private static boolean same(Object value, Object argument, Case casing) {
        if (value == null || argument == null) {
            return value == null && argument == null;
        }
        if (value instanceof String && argument instanceof String) {
            return casing == Case.INSENSITIVE
                    ? ((String) value).equalsIgnoreCase((String) argument)
                    : value.equals(argument);
        }
        if (value instanceof Number && argument instanceof Number) {
            final Integer c = compare(value, argument);
            return c != null && c == 0;
        }
        if (value instanceof RealmModel) {
            return value == argument;
        }
        return value.equals(argument);
    }

    /** Compares numbers by value, dates, strings and booleans; null when they don't compare. */
    static Integer compare(Object a, Object b) {
        if (a == null || b == null) {
            return null;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            if (a instanceof Float || b instanceof Float) {
                return Float.compare(((Number) a).floatValue(), ((Number) b).floatValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        return null;
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    // endregion

    /** Sums, averages and extremes over a field of a list of objects. */
    static final class Aggregates {
        private Aggregates() {
        }

        static Number sum(List<?> objects, String fieldName) {
            long longSum = 0;
            double doubleSum = 0;
            boolean floating = false;
            for (Object object : objects) {
                for (Object v : values(object, fieldName, true)) {
                    if (v instanceof Number) {
                        if (isIntegral(v)) {
                            longSum += ((Number) v).longValue();
                        } else {
                            floating = true;
                            doubleSum += ((Number) v).doubleValue();
                        }
                    }
                }
            }
            return floating ? (Number) (doubleSum + longSum) : (Number) longSum;
        }

        static double average(List<?> objects, String fieldName) {
            double total = 0;
            int count = 0;
            for (Object object : objects) {
                for (Object v : values(object, fieldName, true)) {
                    if (v instanceof Number) {
                        total += ((Number) v).doubleValue();
                        count++;
                    }
                }
            }
            return count == 0 ? 0d : total / count;
        }

        static Object extreme(List<?> objects, String fieldName, boolean max) {
            Object best = null;
            for (Object object : objects) {
                for (Object v : values(object, fieldName, true)) {
                    if (v == null) {
                        continue;
                    }
                    final Integer c = best == null ? null : compare(v, best);
                    if (best == null || (c != null && (max ? c > 0 : c < 0))) {
                        best = v;
                    }
                }
            }
            return best;
        }
    }
}
