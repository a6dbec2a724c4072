package app.data;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Persisted timer. RealmManager.addTimer sets timerId to the maximum plus one and sets slot to its
 * kind before the insert runs.
 */
public class Timer2 extends RealmObject {
    public int timerId;
    public int slot;
    public String title;
    public String note;
    public String url;
    public String text;
    public String tag;
    public String extra;
    /**
     * The owner item, set when the timer is added to its list; queried as "parentItem.itemId".
     */
    public Item parentItem;

    /**
     * A proxy subclass needs its object context injected before any field access.
     */
    public Timer2() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    
    public int getTimerId() { return timerId; }

    
    public int getSlot() { return slot; }

    
    
    public String getTitle() { return title; }

    
    
    public String getUrl() { return url; }

    
    
    public String getTag() { return tag; }
    public void setTag(String value) { tag = value; }

    
    
    public String getText() { return text; }
    public void setText(String value) { text = value; }

    
    
    public String getNote() { return note; }
    public void setNote(String value) { note = value; }

    
    
    public String getExtra() { return extra; }

    
    public String getRealmA() { return null; }

    /**
     * Takes this stored timer out of the store, in a transaction (TimerSaveListener: its output is set again).
     */
    public void reset() { RealmManager.getRealm().executeTransaction(realm -> deleteFromRealm()); }
}
