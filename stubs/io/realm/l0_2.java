// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

import java.util.ArrayList;

/**
 * RealmList. A list owned by an object stores what is added to it, with its link field pointing
 * at the owner; a list without owner (RealmResults) is a plain snapshot.
 */
public class l0_2<E> extends ArrayList<E>
{
    final Object owner;
    final String link;

    l0_2()
    {
        this(null, null);
    }

    public l0_2(final Object owner, final String link)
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

        synchronized (Realm.j)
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

    /** deleteAllFromRealm: deletes every element from the store and clears the list. */
    public final void m()
    {
        synchronized (Realm.j)
        {
            for (final Object element : new ArrayList<>(this))
            {
                ((RealmObject) element).deleteFromRealm();
            }

            clear();
        }
    }
}
