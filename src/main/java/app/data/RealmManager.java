/*
 * Sets up Realm and offers static read and write helpers over stored Item and Timer2 rows, plus
 * two typeface utilities. The Context constructor, reached through getInstance, must run first
 * because it registers the default configuration that getRealm needs, and every static helper
 * opens its Realm through getRealm. Reads go through getItem and return the field picked by an
 * enum ordinal; writes are wrapped in this package's transaction classes, which select a setter by
 * op code. New items and timers get an id one above the current maximum before they are stored.
 */
package app.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.OrderedRealmCollection;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import actions.ActionListener;
import settings.SettingEntry;
import app.update.ButtonMode;
import app.update.ZoomLevel;
import helpers.AlertHelper;

/**
 * configOrTypeface holds either the Realm configuration or a Typeface, depending on the constructor.
 * The static helpers all work through the default Realm from getRealm.
 */
public final class RealmManager
{
    /**
     * Cached by getInstance; once it is set, later calls ignore their context and return this
     * object.
     */
    public static RealmManager instance;
    public final Object configOrTypeface;

    public static RealmManager getInstance(final Context context)
    {
        if (RealmManager.instance == null)
        {
            RealmManager.instance = new RealmManager(context);
        }

        return RealmManager.instance;
    }

    /**
     * This constructor stores a Typeface in configOrTypeface. Only instances built this way can use
     * applyTypeface, whose cast needs one.
     */
    public RealmManager(final AssetManager assetManager)
    {
        configOrTypeface = Typeface.createFromAsset(assetManager, "fonts/iransans.ttf");
    }

    /**
     * Walks the whole view tree depth first: nested groups are recursed into, only TextView leaves
     * get the typeface, and any other view is skipped.
     */
    public void applyTypeface(final ViewGroup container)
    {
        for (int i = 0; i < container.getChildCount(); i++)
        {
            final View child = container.getChildAt(i);

            if (child instanceof ViewGroup)
            {
                applyTypeface((ViewGroup) child);
            }

            else if (child instanceof TextView)
            {
                ((TextView) child).setTypeface((Typeface)configOrTypeface);
            }
        }
    }

    
    
    public RealmManager(final Context context)
    {
        // Realm.init must come before the builder, since the builder reads
        // BaseRealm.applicationContext, which init sets.
        Realm.init(context);

        final RealmConfiguration.Builder config = new RealmConfiguration.Builder(BaseRealm.applicationContext);

        // These allow the synchronous queries and executeTransaction calls in this class to run on
        // the UI thread.
        config.allowQueriesOnUiThread(true);
        config.allowWritesOnUiThread(true);
        config.name("Multi_Vision_45");
        config.schemaVersion(2);

        configOrTypeface = config.build();

        // Registering the default configuration is what lets getRealm succeed afterwards.
        Realm.setDefaultConfiguration((RealmConfiguration)configOrTypeface);
    }

    /**
     * Loads every Item and returns true at the first one with enabled set; an empty table returns
     * false.
     */
    public static boolean hasEnabledItem()
    {
        final OrderedRealmCollection items = getRealm().where(Item.class).findAll();

        if (items.size() > 0)
        {
            for (final Item item : (Iterable<Item>) items)
            {
                if (item.getEnabled())
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns nameEn, nameFa, subtitle or summary for ButtonMode ordinals 0 to 3, matching what
     * ItemEnumUpdate op 0 writes. A missing item or a higher ordinal gives an empty string, but a
     * stored null field comes back as null.
     */
    public static String getItemTextByType(final int itemId, final ButtonMode whichText)
    {
        final Item myItem = getItem(itemId);

        if (myItem != null)
        {
            switch (whichText.ordinal())
            {
                case 0: {

                    return myItem.getNameEn();

                }
                case 1: {

                    return myItem.getNameFa();

                }
                case 2: {

                    return myItem.getSubtitle();

                }
                case 3: {

                    return myItem.getSummary();

                }
            }
        }

        return "";
    }

    /**
     * Same pattern for ZoomLevel: ordinals 0 to 19 map to detailA to detailD, colorHex, iconA to
     * iconD, textA to textD and linkA to linkG, as in ItemEnumUpdate; for example ordinal 4
     * returns colorHex. A missing item or an ordinal of 20 or more gives an empty string.
     */
    public static String getItemField(final int itemId, final ZoomLevel whichText)
    {
        final Item myItem = getItem(itemId);

        if (myItem != null)
        {
            switch (whichText.ordinal())
            {
                case 0: {

                    return myItem.getDetailA();

                }
                case 1: {

                    return myItem.getDetailB();

                }
                case 2: {

                    return myItem.getDetailC();

                }
                case 3: {

                    return myItem.getDetailD();

                }
                case 4: {

                    return myItem.getColorHex();

                }
                case 5: {

                    return myItem.getIconA();

                }
                case 6: {

                    return myItem.getIconB();

                }
                case 7: {

                    return myItem.getIconC();

                }
                case 8: {

                    return myItem.getIconD();

                }
                case 9: {

                    return myItem.getTextA();

                }
                case 10: {

                    return myItem.getTextB();

                }
                case 11: {

                    return myItem.getTextC();

                }
                case 12: {

                    return myItem.getTextD();

                }
                case 13: {

                    return myItem.getLinkA();

                }
                case 14: {

                    return myItem.getLinkB();

                }
                case 15: {

                    return myItem.getLinkC();

                }
                case 16: {

                    return myItem.getLinkD();

                }
                case 17: {

                    return myItem.getLinkE();

                }
                case 18: {

                    return myItem.getLinkF();

                }
                case 19: {

                    return myItem.getLinkG();

                }
            }
        }

        return "";
    }

    public static boolean isItemFavorite(final int itemId)
    {
        final Item myItem = getItem(itemId);

        return myItem != null && myItem.getFavorite();
    }

    public static String getItemDescription(final int itemId)
    {
        final Item myItem = getItem(itemId);

        // Unlike the text getters, an unknown id gives null here rather than an empty string.
        return (myItem != null) ? myItem.getDescription() : null;
    }


    public static void setItemText(final int itemId, final String select, final ButtonMode whichText)
    {
        // Ids of 0 or below are ignored without opening a transaction, matching getItem's rule
        // that ids start at 1.
        if (itemId > 0)
        {
            final Realm realm = getRealm();

            realm.executeTransaction(new ItemEnumUpdate(realm, itemId, whichText, select, 0));
        }
    }

    public static void setItemFieldText(final int itemId, final String select, final ZoomLevel whichText)
    {
        if (itemId > 0)
        {
            final Realm realm = getRealm();

            // Op 1 sends ItemEnumUpdate down its ZoomLevel branch; any non-zero op would do the
            // same.
            realm.executeTransaction(new ItemEnumUpdate(realm, itemId, whichText, select, 1));
        }
    }

    public static void addItemRecord(final String record, final int itemId)
    {
        if (itemId > 0)
        {
            final Realm realm = getRealm();

            AlertHelper.updateItemString(realm, itemId, record, 0);
        }
    }

    /**
     * Uses reflection to make the font at path the process-wide serif face. On API 21 and up,
     * sSystemFontMap is replaced by a map holding only a serif entry; on older versions, the
     * static SERIF field is overwritten. Reflection failures are caught and logged, leaving the
     * default fonts, but a bad asset path fails in createFromAsset first.
     */
    public static void applyFontFamily(final Context context, final String path)
    {
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            final Map<String, Typeface> map = new HashMap<>();

            map.put("serif", typeface);

            try {

                final Field field = Typeface.class.getDeclaredField("sSystemFontMap");

                field.setAccessible(true);

                field.set(null, map);

            }

            catch (NoSuchFieldException | IllegalAccessException e) {

                e.printStackTrace();

            }
        }

        else {

            try {

                final Field field = Typeface.class.getDeclaredField("SERIF");

                field.setAccessible(true);

                field.set(null, typeface);

            } catch (Exception e) {

                Log.e(RealmManager.class.getSimpleName(), "Can not set custom font " + path + " instead of SERIF");

            }
        }
    }

    public static void deleteTimers(final String name, final int value)
    {
        final Realm realm = getRealm();

        // Runs a SettingEntry built from name and value as the transaction; what it writes is up
        // to SettingEntry.
        final SettingEntry setting = new SettingEntry(name, value);

        realm.executeTransaction(setting);
    }

    public static void setTimerField(final int action, final Timer2 timer, final String value)
    {
        final Realm r = getRealm();

        // Goes through TimerTransaction's string constructor, so action picks the timer field: 1
        // or 5 note, 2 or 4 tag, 3 text.
        r.executeTransaction(new TimerTransaction(action, timer, value));
    }

    /**
     * kind does two jobs: it becomes the timer's slot and, through TimerTransaction, the itemId of
     * the item whose timer list receives it. Example: with timers 1 to 4 stored and kind 3, the
     * timer gets id 5 and slot 3 and is appended to item 3's list. An item with id kind must
     * exist, or the transaction throws a NullPointerException.
     */
    public final void addTimer(final int kind, final Timer2 timer)
    {
        final Realm realm = getRealm();

        final RealmQuery<Timer2> realmQuery = getRealm().where(Timer2.class);

        // max returns null on an empty table, so the first timer gets id 1; the id is read before
        // the write transaction starts.
        final Number tempId = realmQuery.max("timerId");

        timer.timerId = (tempId != null) ? (tempId.intValue() + 1) : 1;

        timer.slot = kind;

        realm.executeTransaction(new TimerTransaction(this, kind, timer));
    }

    

    /**
     * Returns null for ids of 0 or below without querying, and null when no row matches.
     */
    public static Item getItem(final int itemId)
    {
        if (itemId > 0)
        {
            final Item myItem = (Item) AlertHelper.findByIntField(itemId, getRealm().where(Item.class), "itemId");

            if (myItem != null)
            {
                return myItem;
            }
        }

        return null;
    }

    public static void insertItem(final Item item)
    {
        final Realm realm = getRealm();

        final RealmQuery<Item> realmQuery = getRealm().where(Item.class);

        final Number tempId = realmQuery.max("itemId");

        // Same max-plus-one rule as addTimer: an empty table gives id 1, and ids 1, 2 and 7 give
        // 8, so gaps are not refilled.
        item.itemId = (tempId != null) ? (tempId.intValue() + 1) : 1;

        realm.executeTransaction(new ActionListener(7, item));
    }

    /**
     * Throws IllegalStateException, with a message naming the missing setup step, when no default
     * configuration is set; otherwise each call returns Realm.getInstance for the default
     * configuration.
     */
    public static Realm getRealm()
    {
        final RealmConfiguration config = Realm.getDefaultConfiguration();

        if (config == null)
        {
            if (BaseRealm.applicationContext == null)
            {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }

            else {

                throw new IllegalStateException("Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");

            }
        }

        return Realm.getInstance(config);
    }
}
