// Stand-in for Realm, which can't run here (its native library is Android-only): a small
// in-process store with only the members this app calls.
package io.realm;

import android.content.Context;

/** The store is one in-memory set per process, so the builder's settings are not used. */
public final class RealmConfiguration
{
    RealmConfiguration()
    {
    }

    public static final class Builder
    {
        /** name */
        public String b;
        /** schemaVersion */
        public long c;
        /** allowWritesOnUiThread, allowQueriesOnUiThread */
        public boolean j;
        public boolean k;

        public Builder(final Context context)
        {
        }

        public RealmConfiguration build()
        {
            return new RealmConfiguration();
        }
    }
}
