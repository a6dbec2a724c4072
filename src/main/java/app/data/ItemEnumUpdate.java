/*
 * Realm transaction that writes one string field of the Item with the given itemId, choosing the
 * field from an enum constant's ordinal. Op 0 reads the key as a ButtonMode and targets the name,
 * subtitle and summary fields; any other op reads it as a ZoomLevel and targets the detail, color,
 * icon, text and lettered link fields. RealmManager.setItemText and setItemFieldText build it with
 * op 0 and 1, and the ordinal tables match RealmManager.getItemTextByType and getItemField, so a
 * value is read back under the ordinal it was written with.
 */
package app.data;

import io.realm.Realm;

import app.update.ButtonMode;
import app.update.ZoomLevel;
import helpers.AlertHelper;

public final class ItemEnumUpdate implements Realm.Transaction
{
    public final int op;
    public final Realm realm;
    public final int itemId;
    /**
     * Must be a ButtonMode when op is 0 and a ZoomLevel otherwise; any other enum fails the cast
     * with a ClassCastException inside the transaction, and a null key fails on ordinal().
     */
    public final Enum key;
    /**
     * Stored as given, null included, into whichever field the key picks.
     */
    public final String value;

    public ItemEnumUpdate(final Realm realm, final int itemId, final Enum key, final String value, final int op)
    {
        this.op = op;
        this.realm = realm;
        this.itemId = itemId;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void execute(final Realm realm)
    {
        final int op = this.op;

        final String select = value;

        // Looks up through the Realm held from construction rather than the execute parameter.
        final Realm r = this.realm;

        final Enum k = key;

        // No item with this id means no write and no error.
        final Item myItem = (Item) AlertHelper.findByIntField(itemId, r.where(Item.class), "itemId");

        if (myItem != null)
        {
            switch (op)
            {
                case 0:
                {
                    final ButtonMode whichText = (ButtonMode)k;

                    // Ordinal 0 writes nameEn, 1 nameFa, 2 subtitle, 3 summary; any higher ordinal
                    // matches no case and the item is left as it was.
                    switch (whichText.ordinal())
                    {
                        case 0: {

                            myItem.setNameEn(select);

                            break;

                        }
                        case 1: {

                            myItem.setNameFa(select);

                            break;

                        }
                        case 2: {

                            myItem.setSubtitle(select);

                            break;

                        }
                        case 3: {

                            myItem.setSummary(select);

                            break;

                        }
                    }

                    break;

                }
                default:
                {
                    final ZoomLevel level = (ZoomLevel)k;

                    // Ordinals 0 to 3 are detailA to detailD, 4 colorHex, 5 to 8 iconA to iconD, 9
                    // to 12 textA to textD and 13 to 19 linkA to linkG; for example ordinal 15
                    // writes linkC. Ordinals of 20 or more write nothing.
                    switch (level.ordinal())
                    {
                        case 0: {

                            myItem.setDetailA(select);

                            break;

                        }
                        case 1: {

                            myItem.setDetailB(select);

                            break;

                        }
                        case 2: {

                            myItem.setDetailC(select);

                            break;

                        }
                        case 3: {

                            myItem.setDetailD(select);

                            break;

                        }
                        case 4: {

                            myItem.setColorHex(select);

                            break;

                        }
                        case 5: {

                            myItem.setIconA(select);

                            break;

                        }
                        case 6: {

                            myItem.setIconB(select);

                            break;

                        }
                        case 7: {

                            myItem.setIconC(select);

                            break;

                        }
                        case 8: {

                            myItem.setIconD(select);

                            break;

                        }
                        case 9: {

                            myItem.setTextA(select);

                            break;

                        }
                        case 10: {

                            myItem.setTextB(select);

                            break;

                        }
                        case 11: {

                            myItem.setTextC(select);

                            break;

                        }
                        case 12: {

                            myItem.setTextD(select);

                            break;

                        }
                        case 13: {

                            myItem.setLinkA(select);

                            break;

                        }
                        case 14: {

                            myItem.setLinkB(select);

                            break;

                        }
                        case 15: {

                            myItem.setLinkC(select);

                            break;

                        }
                        case 16: {

                            myItem.setLinkD(select);

                            break;

                        }
                        case 17: {

                            myItem.setLinkE(select);

                            break;

                        }
                        case 18: {

                            myItem.setLinkF(select);

                            break;

                        }
                        case 19: {

                            myItem.setLinkG(select);

                            break;

                        }
                    }

                    break;

                }
            }
        }
    }
}
