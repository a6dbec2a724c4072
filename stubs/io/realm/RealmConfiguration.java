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
        public Builder(final Context context)
        {
        }

        public Builder name(final String name)
        {
            return this;
        }

        public Builder schemaVersion(final long schemaVersion)
        {
            return this;
        }

        public Builder allowWritesOnUiThread(final boolean allow)
        {
            return this;
        }

        public Builder allowQueriesOnUiThread(final boolean allow)
        {
            return this;
        }

        public RealmConfiguration build()
        {
            return new RealmConfiguration();
        }
    }
}
