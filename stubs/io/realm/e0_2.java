// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

/** RealmCache: every configuration opens the one shared store. */
public final class e0_2
{
    public static Realm b(final RealmConfiguration configuration)
    {
        return Realm.shared;
    }
}
