// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

public abstract class RealmObject
{
    /** The owner's list this object was added to, if any. */
    RealmList<?> list;

    public final void deleteFromRealm()
    {
        synchronized (Realm.lock)
        {
            Realm.drop(this);

            if (list != null)
            {
                list.remove(this);
                list = null;
            }
        }
    }
}
