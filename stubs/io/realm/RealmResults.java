// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

/** A snapshot of the rows a query matched when it ran. */
public final class RealmResults<E> extends RealmList<E>
{
    RealmResults()
    {
    }
}
