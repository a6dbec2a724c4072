// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

import java.util.List;

/** What RealmList and RealmResults have in common. */
public interface OrderedRealmCollection<E> extends List<E>
{
    boolean deleteAllFromRealm();
}
