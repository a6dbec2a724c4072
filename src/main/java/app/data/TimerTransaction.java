/*
 * Realm transaction for Timer2 rows whose mode is set by the constructor used. The string
 * constructor (kind 0) edits one text field of an existing timer. The RealmManager constructor
 * (kind 1) appends the timer to the timer list of the item whose itemId equals action.
 */
package app.data;

import io.realm.Realm;
import io.realm.OrderedRealmCollection;

public final class TimerTransaction implements Realm.Transaction
{
    public final int action;
    public final Object value;
    public final Timer2 timer;
    public final int kind;

    public TimerTransaction(final int action, final Timer2 timer, final String value)
    {
        kind = 0;
        this.action = action;
        this.timer = timer;
        this.value = value;
    }

    public TimerTransaction(final RealmManager manager, final int action, final Timer2 timer)
    {
        kind = 1;
        value = manager;
        this.action = action;
        this.timer = timer;
    }

    @Override
    public final void execute(final Realm realm)
    {
        switch (kind)
        {
            default: {

                // Here action is an item id, not an edit code; a missing item makes getItem return
                // null, and the next line throws.
                final Item item = RealmManager.getItem(action);

                final OrderedRealmCollection timerList = item.getTimers();

                timerList.add(timer);

                break;

            }
            case 0: {

                final Timer2 timerRow = timer;

                final String editedValue = (String)value;

                // 1 and 5 both set note, 2 and 4 both set tag, 3 sets text; other actions change
                // nothing.
                switch (action)
                {
                    case 1: case 5: {

                        timerRow.setNote(editedValue);

                        break;

                    }
                    case 2: case 4: {

                        timerRow.setTag(editedValue);

                        break;

                    }
                    case 3: {

                        timerRow.setText(editedValue);

                        break;

                    }
                }

                break;

            }
        }
    }
}
