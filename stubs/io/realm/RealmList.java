// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

import java.util.ArrayList;

/**
 * A list owned by an object stores what is added to it, with its link field pointing at the
 * owner; a list without owner (RealmResults) is a plain snapshot.
 */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E>
{
    final Object owner;
    final String link;

    RealmList()
    {
        this(null, null);
    }

    public RealmList(final Object owner, final String link)
    {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public boolean add(final E element)
    {
        if (owner == null)
        {
            return super.add(element);
        }

        synchronized (Realm.lock)
        {
            try {
                element.getClass().getField(link).set(element, owner);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(link, e);
            }

            ((RealmObject) element).list = this;
            Realm.put(element);

            return super.add(element);
        }
    }

    /** Deletes every element from the store and clears the list; false when it was empty. */
    @Override
    public final boolean deleteAllFromRealm()
    {
        synchronized (Realm.lock)
        {
            final boolean deleted = !isEmpty();

            for (final Object element : new ArrayList<>(this))
            {
                ((RealmObject) element).deleteFromRealm();
            }

            clear();

            return deleted;
        }
    }
}
