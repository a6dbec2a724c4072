/*
 * Realm transaction that sets one string field of the Item with the given itemId, picking the
 * field from an op code; a missing item leaves the store unchanged.
 */
package app.data;

import io.realm.Realm;

import helpers.AlertHelper;

public final class ItemStringUpdate implements Realm.Transaction
{
    public final int op;
    public final Realm realm;
    public final int itemId;
    public final String value;

    public ItemStringUpdate(final Realm realm, final int itemId, final String value, final int op)
    {
        this.op = op;
        this.realm = realm;
        this.itemId = itemId;
        this.value = value;
    }

    @Override
    public final void execute(final Realm realm)
    {
        final int op = this.op;

        final Realm r = this.realm;

        // Queries through the Realm passed to the constructor, not the one execute receives.
        final Item myItem = (Item) AlertHelper.findByIntField(itemId, r.where(Item.class), "itemId");

        if (myItem != null)
        {
            // The op numbers form a fixed table, not in field or letter order: 0 code, 1 link, 2
            // tagA, 3 tagI, 4 tagF, 5 tagH, 6 tagE, 7 tagD, 8 tagC, 9 tagG, 10 altLink, 11 tagB,
            // 12 imagePath. Changing a number sends callers' writes into a different field.
            // Example: op 5 writes tagH.
            switch (op)
            {
                case 0:
                {
                    myItem.setCode(value);
                    break;
                }
                case 1:
                {
                    myItem.setLink(value);
                    break;
                }
                case 2:
                {
                    myItem.setTagA(value);
                    break;
                }
                case 3:
                {
                    myItem.setTagI(value);
                    break;
                }
                case 4:
                {
                    myItem.setTagF(value);
                    break;
                }
                case 5:
                {
                    myItem.setTagH(value);
                    break;
                }
                case 6:
                {
                    myItem.setTagE(value);
                    break;
                }
                case 7:
                {
                    myItem.setTagD(value);
                    break;
                }
                case 8:
                {
                    myItem.setTagC(value);
                    break;
                }
                case 9:
                {
                    myItem.setTagG(value);
                    break;
                }
                case 10:
                {
                    myItem.setAltLink(value);
                    break;
                }
                case 11:
                {
                    myItem.setTagB(value);
                    break;
                }
                case 12:
                {
                    myItem.setImagePath(value);
                    break;
                }

                // Any op outside 0 to 12, such as 13 or -1, writes label.
                default:
                {
                    myItem.setLabel(value);
                    break;
                }
            }
        }
    }
}
