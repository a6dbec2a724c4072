// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

import android.content.Context;

public abstract class BaseRealm
{
    /** Set by Realm.init. */
    public static Context applicationContext;
}
