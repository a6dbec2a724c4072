package actions;

import io.realm.Realm;

import app.data.Item;

/**
 * One class for several small callbacks; kind picks which one. Kind 7 is the transaction that
 * stores a new Item (RealmManager.insertItem).
 */
public final class ActionListener implements Realm.Transaction
{
    public final int kind;
    public final Object host;

    public ActionListener(final int kind, final Object host)
    {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void execute(final Realm realm)
    {
        switch (kind)
        {
            case 7: {

                realm.insert((Item) host);

                break;

            }
        }
    }
}
