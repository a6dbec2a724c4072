// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm.internal;

/** No class implements it here: the model classes are plain objects. */
public interface RealmObjectProxy
{
    void realm$injectObjectContext();
}
