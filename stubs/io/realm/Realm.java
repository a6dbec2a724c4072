// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One process-wide store, one table per class, kept in memory for the life of the process. Every
 * read and write holds the single lock.
 */
public final class Realm extends BaseRealm
{
    /** The lock of the default configuration and of the whole store. */
    static final Object lock = new Object();

    private static RealmConfiguration defaultConfiguration;

    static final Realm shared = new Realm();
    static final Map<Class<?>, ArrayList<Object>> tables = new HashMap<>();

    private Realm()
    {
    }

    public interface Transaction
    {
        void execute(Realm realm);
    }

    public static void init(final Context context)
    {
        final Context app = context.getApplicationContext();

        BaseRealm.applicationContext = (app != null) ? app : context;
    }

    public static void setDefaultConfiguration(final RealmConfiguration configuration)
    {
        synchronized (lock)
        {
            defaultConfiguration = configuration;
        }
    }

    /** Null until setDefaultConfiguration. */
    public static RealmConfiguration getDefaultConfiguration()
    {
        synchronized (lock)
        {
            return defaultConfiguration;
        }
    }

    /** Every configuration opens the one shared store. */
    public static Realm getInstance(final RealmConfiguration configuration)
    {
        return shared;
    }

    /** Runs the transaction under the store's lock. */
    public void executeTransaction(final Transaction transaction)
    {
        synchronized (lock)
        {
            transaction.execute(this);
        }
    }

    public <E> RealmQuery<E> where(final Class<E> clazz)
    {
        return new RealmQuery<>(clazz);
    }

    /** insert: stores an unmanaged object. */
    public void insert(final RealmObject object)
    {
        put(object);
    }

    static void put(final Object object)
    {
        synchronized (lock)
        {
            final ArrayList<Object> table = tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>());

            if (!table.contains(object))
            {
                table.add(object);
            }
        }
    }

    static void drop(final Object object)
    {
        synchronized (lock)
        {
            final ArrayList<Object> table = tables.get(object.getClass());

            if (table != null)
            {
                table.remove(object);
            }
        }
    }
}
