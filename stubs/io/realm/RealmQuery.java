// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/** Conditions are public fields named by (dotted) paths, read by reflection. */
public final class RealmQuery<E>
{
    private final Class<E> clazz;
    private final List<String> paths = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(final Class<E> clazz)
    {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(final String path, final Integer value)
    {
        paths.add(path);
        values.add(value);

        return this;
    }

    /**
     * Copies the matches into a snapshot under the store's lock, unlike Realm, whose RealmResults
     * are live and update themselves as the store changes; these never change after the query
     * runs.
     */
    public RealmResults<E> findAll()
    {
        final RealmResults<E> results = new RealmResults<>();

        synchronized (Realm.lock)
        {
            final List<Object> table = Realm.tables.get(clazz);

            if (table != null)
            {
                for (final Object row : table)
                {
                    if (matches(row))
                    {
                        results.add(clazz.cast(row));
                    }
                }
            }
        }

        return results;
    }

    public E findFirst()
    {
        final RealmResults<E> results = findAll();

        return results.isEmpty() ? null : results.get(0);
    }

    /** Null when nothing matches. */
    public Number max(final String path)
    {
        Number max = null;

        for (final E row : findAll())
        {
            final Number value = (Number) read(row, path);

            if (value != null && (max == null || value.doubleValue() > max.doubleValue()))
            {
                max = value;
            }
        }

        return max;
    }

    private boolean matches(final Object row)
    {
        for (int i = 0; i < paths.size(); i++)
        {
            final Object value = read(row, paths.get(i));

            if (value == null ? values.get(i) != null : !value.equals(values.get(i)))
            {
                return false;
            }
        }

        return true;
    }

    private static Object read(Object value, final String path)
    {
        try {
            for (final String name : path.split("\\."))
            {
                if (value == null)
                {
                    return null;
                }

                value = value.getClass().getField(name).get(value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(path, e);
        }

        return value;
    }
}
