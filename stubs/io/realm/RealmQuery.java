// Stand-in for io.realm.RealmQuery: conditions on the models' fields (by field name, or a dotted
// link path such as "theme.id"), groups, sorting, limits, and the finds.
package io.realm;

import android.os.Handler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions become Java predicates over the rows of the source, which each find reads again and
 * filters in memory; Realm hands the query to its native core instead.
 */
public class RealmQuery<E> {
    final Store store;
    final Object owner;
    final Handler handler;
    private final Supplier<List<?>> source;
    private final boolean dynamic;
    /** The open groups; each is a list of terms joined by or(), each term a list of conditions joined by and. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final Deque<Boolean> negatedGroups = new ArrayDeque<>();
    private boolean negateNext;
    private Comparator<Object> order;
    private final List<String> distinct = new ArrayList<>();
    private long limit = -1;

    RealmQuery(Realm realm, Supplier<List<?>> source, boolean dynamic) {
        this(realm.store, realm, realm.handler, source, dynamic);
    }

    RealmQuery(Store store, Object owner, Handler handler, Supplier<List<?>> source, boolean dynamic) {
        this.store = store;
        this.owner = owner;
        this.handler = handler;
        this.source = source;
        this.dynamic = dynamic;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean test(List<List<Predicate<Object>>> group, Object o) {
        for (List<Predicate<Object>> term : group) {
            if (term.stream().allMatch(p -> p.test(o))) return true;
        }
        return false;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        if (negateNext) condition = condition.negate();
        negateNext = false;
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> on(String field, Predicate<Object> valueTest) {
        // A wrong field name shows only when a find tests a row, and never while the source is
        // empty; Realm throws IllegalArgumentException as soon as the condition is added.
        return add(o -> valueTest.test(Store.path(o, field)));
    }

    // ---- grouping ----

    public RealmQuery<E> beginGroup() {
        negatedGroups.push(negateNext);
        negateNext = false;
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("Subqueries have to be closed before calling findAll()");
        List<List<Predicate<Object>>> group = groups.pop();
        negateNext = negatedGroups.pop();
        return add(o -> test(group, o));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        // The equalsIgnoreCase here and in in(), and the lower-casing in contains, fold any
        // Unicode letter; Realm's Case.INSENSITIVE supports only Latin-1 characters.
        return on(field, v -> casing == Case.INSENSITIVE && v != null && value != null ? ((String) v).equalsIgnoreCase(value) : Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return on(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return on(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return on(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return on(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, String value, Case casing) {
        return not().equalTo(field, value, casing);
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, Long value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, Date value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> in(String field, String[] values) {
        return in(field, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String field, String[] values, Case casing) {
        return on(field, v -> Arrays.stream(values).anyMatch(x -> casing == Case.INSENSITIVE && v != null && x != null ? ((String) v).equalsIgnoreCase(x) : Objects.equals(v, x)));
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return on(field, v -> Arrays.stream(values).anyMatch(x -> compare(v, x) == 0));
    }

    public RealmQuery<E> in(String field, Long[] values) {
        return on(field, v -> Arrays.stream(values).anyMatch(x -> compare(v, x) == 0));
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        return greaterThan(field, (long) value);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return on(field, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String field, Date value) {
        return on(field, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String field, int value) {
        return lessThan(field, (long) value);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return on(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return on(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, int value) {
        return lessThanOrEqualTo(field, (long) value);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return on(field, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return on(field, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> between(String field, int from, int to) {
        return between(field, (long) from, (long) to);
    }

    public RealmQuery<E> between(String field, long from, long to) {
        return on(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> between(String field, Date from, Date to) {
        return on(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> isNull(String field) {
        return on(field, Objects::isNull);
    }

    public RealmQuery<E> isEmpty(String field) {
        return on(field, v -> v == null || (v instanceof String ? ((String) v).isEmpty() : ((Collection<?>) v).isEmpty()));
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return not().isEmpty(field);
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return on(field, v -> v != null && fold(v, casing).contains(fold(value, casing)));
    }

    private static String fold(Object s, Case casing) {
        return casing == Case.INSENSITIVE ? ((String) s).toLowerCase(Locale.ROOT) : (String) s;
    }

    /** Orders values as Realm does: null first, numbers by value, the rest by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    // ---- sorting, distinct, limit ----

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort sort) {
        return sort(new String[]{field}, new Sort[]{sort});
    }

    public RealmQuery<E> sort(String field1, Sort sort1, String field2, Sort sort2) {
        return sort(new String[]{field1, field2}, new Sort[]{sort1, sort2});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] sorts) {
        if (fields.length != sorts.length) throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            Comparator<Object> c = (a, b) -> compare(Store.path(a, field), Store.path(b, field));
            if (sorts[i] == Sort.DESCENDING) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        return this;
    }

    public RealmQuery<E> distinct(String field, String... more) {
        distinct.add(field);
        distinct.addAll(Arrays.asList(more));
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        this.limit = limit;
        return this;
    }

    // ---- finds ----

    /** The matching objects in their order now. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        if (groups.size() > 1) throw new UnsupportedOperationException("Subqueries have to be closed before calling findAll()");
        List<List<Predicate<Object>>> top = groups.peek();
        List<Object> rows = new ArrayList<>();
        for (Object o : source.get()) {
            if (test(top, o)) rows.add(o);
        }
        // Sort, then distinct, then limit run in this fixed order whatever the order of the calls;
        // Realm applies them in the order they were called, so a limit before a sort gives other
        // rows there.
        if (order != null) rows.sort(order);
        if (!distinct.isEmpty()) {
            Set<List<Object>> seen = new HashSet<>();
            rows.removeIf(o -> {
                List<Object> key = new ArrayList<>();
                for (String f : distinct) key.add(Store.path(o, f));
                return !seen.add(key);
            });
        }
        if (limit > 0 && rows.size() > limit) rows = rows.subList(0, (int) limit);
        List<E> result = new ArrayList<>(rows.size());
        for (Object o : rows) result.add((E) (dynamic ? new DynamicRealmObject(store, o) : o));
        return result;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, true);
    }

    /** Loads on this thread's looper, as Realm's async queries do; listeners added meanwhile fire then. */
    public RealmResults<E> findAllAsync() {
        // With no handler the results load at once; Realm instead throws IllegalStateException for
        // an async query on a thread without a Looper.
        RealmResults<E> results = new RealmResults<>(this, handler == null);
        if (handler != null) handler.post(results::loaded);
        return results;
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    public Number max(String field) {
        return run().stream().map(o -> (Number) Store.path(o, field)).filter(Objects::nonNull).max(RealmQuery::compare).map(RealmQuery::widen).orElse(null);
    }

    public Number min(String field) {
        return run().stream().map(o -> (Number) Store.path(o, field)).filter(Objects::nonNull).min(RealmQuery::compare).map(RealmQuery::widen).orElse(null);
    }

    public Number sum(String field) {
        List<Number> values = new ArrayList<>();
        for (E o : run()) values.add((Number) Store.path(o, field));
        boolean whole = values.stream().allMatch(v -> v == null || v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte);
        return whole ? (Number) values.stream().filter(Objects::nonNull).mapToLong(Number::longValue).sum()
                : (Number) values.stream().filter(Objects::nonNull).mapToDouble(Number::doubleValue).sum();
    }

    private static Number widen(Number n) {
        return n instanceof Double || n instanceof Float ? (Number) n.doubleValue() : (Number) n.longValue();
    }
}
