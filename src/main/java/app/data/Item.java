/*
 * Realm model for one item record, found everywhere by its integer itemId, holding on/off flags,
 * display texts, icon, link and tag strings, and an owned list of Timer2 rows. The Item*
 * transactions in this package each change one field per call, picking the setter from an op code
 * or an enum ordinal, while RealmManager reads the same fields back with the same numbering.
 * ItemRemoval deletes an item together with its timers. A new item gets its id in
 * RealmManager.insertItem before it is stored.
 */
package app.data;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.OrderedRealmCollection;
import io.realm.RealmList;

public class Item extends RealmObject {
    /**
     * Lookup key for every query, matched through AlertHelper.findByIntField on the "itemId"
     * field. RealmManager.insertItem sets it to the largest stored id plus one, so an empty table
     * gives 1, and RealmManager.getItem treats 0 or a negative id as no item.
     */
    public int itemId;
    /**
     * favorite is read by RealmManager.isItemFavorite and enabled by RealmManager.hasEnabledItem;
     * the constructor starts favorite, enabled, checked, selected, visible and pending at false.
     */
    public boolean favorite;
    public boolean enabled;
    public boolean checked;
    public boolean selected;
    public boolean visible;
    public boolean pending;
    /**
     * nameEn, nameFa, subtitle and summary are addressed by ButtonMode ordinals 0 to 3, written by
     * ItemEnumUpdate op 0 and read by RealmManager.getItemTextByType.
     */
    public String nameEn;
    public String nameFa;
    public String subtitle;
    public String summary;
    /**
     * label is what ItemStringUpdate writes for any op outside 0 to 12.
     */
    public String label;
    public int count;
    /**
     * code is written by ItemStringUpdate op 0.
     */
    public String code;
    /**
     * colorHex, the four icons and the four texts follow ZoomLevel ordinals 4, 5 to 8 and 9 to 12,
     * both when ItemEnumUpdate writes them and when RealmManager.getItemField reads them.
     */
    public String colorHex;
    public String iconA;
    public String iconB;
    public String iconC;
    public String iconD;
    public String textA;
    public String textB;
    public String textC;
    public String textD;
    /**
     * detailA to detailD are ZoomLevel ordinals 0 to 3 in the same two tables.
     */
    public String detailA;
    public String detailB;
    public String detailC;
    public String detailD;
    public String description;
    /**
     * linkA to linkG are ZoomLevel ordinals 13 to 19; the plain link field below is separate and
     * is set by ItemStringUpdate op 1.
     */
    public String linkA;
    public String linkB;
    public String linkC;
    public String linkD;
    public String linkE;
    public String linkF;
    public String linkG;
    public String link;
    /**
     * imagePath and altLink are ItemStringUpdate ops 12 and 10.
     */
    public String imagePath;
    public String altLink;
    /**
     * expanded and hidden are written by ItemBooleanUpdate ops 0 and 1.
     */
    public boolean expanded;
    public boolean hidden;
    public int sortOrder;
    /**
     * The tags are not numbered in letter order in ItemStringUpdate: tagA is op 2, tagB 11, tagC
     * 8, tagD 7, tagE 6, tagF 4, tagG 9, tagH 5 and tagI 3, so a tag's op must be looked up there,
     * not inferred from its letter.
     */
    public String tagA;
    public String tagB;
    public String tagC;
    public String tagD;
    public String tagE;
    public String tagF;
    public String tagG;
    public String tagH;
    public String tagI;
    /**
     * Adding a timer here stores it, with its parentItem pointing at this item.
     */
    public final RealmList<Timer2> timers = new RealmList<>(this, "parentItem");

    /**
     * When Realm builds its proxy subclass, the object context is injected before anything else,
     * so the setters that follow already run with it attached. Every new Item, managed or not,
     * then starts with favorite, enabled, checked, selected, visible and pending all false.
     */
    public Item() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setFavorite(false);
        setEnabled(false);
        setChecked(false);
        setSelected(false);
        setVisible(false);
        resetPending();
    }

    
    
    public int getItemId() { return itemId; }

    
    
    public boolean getFavorite() { return favorite; }
    public void setFavorite(boolean value) { favorite = value; }

    
    
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; }

    
    
    public boolean getChecked() { return checked; }
    public void setChecked(boolean value) { checked = value; }

    
    
    public boolean getSelected() { return selected; }
    public void setSelected(boolean value) { selected = value; }

    
    
    public boolean getVisible() { return visible; }
    public void setVisible(boolean value) { visible = value; }

    
    
    public boolean getPending() { return pending; }
    /**
     * Only clears the flag; no method here sets pending to true.
     */
    public void resetPending() { pending = false; }

    
    
    public String getNameEn() { return nameEn; }
    public void setNameEn(String value) { nameEn = value; }

    
    
    public String getNameFa() { return nameFa; }
    public void setNameFa(String value) { nameFa = value; }

    
    
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String value) { subtitle = value; }

    
    
    public String getSummary() { return summary; }
    public void setSummary(String value) { summary = value; }

    
    
    public String getLabel() { return label; }
    public void setLabel(String value) { label = value; }

    
    
    public int getCount() { return count; }

    
    
    public String getCode() { return code; }
    public void setCode(String value) { code = value; }

    
    
    public String getColorHex() { return colorHex; }
    public void setColorHex(String value) { colorHex = value; }

    
    
    public String getIconA() { return iconA; }
    public void setIconA(String value) { iconA = value; }

    
    
    public String getIconB() { return iconB; }
    public void setIconB(String value) { iconB = value; }

    
    
    public String getIconC() { return iconC; }
    public void setIconC(String value) { iconC = value; }

    
    
    public String getIconD() { return iconD; }
    public void setIconD(String value) { iconD = value; }

    
    
    public String getTextA() { return textA; }
    public void setTextA(String value) { textA = value; }

    
    
    public String getTextB() { return textB; }
    public void setTextB(String value) { textB = value; }

    
    
    public String getTextC() { return textC; }
    public void setTextC(String value) { textC = value; }

    
    
    public String getTextD() { return textD; }
    public void setTextD(String value) { textD = value; }

    
    
    public String getDetailA() { return detailA; }
    public void setDetailA(String value) { detailA = value; }

    
    
    public String getDetailB() { return detailB; }
    public void setDetailB(String value) { detailB = value; }

    
    
    public String getDetailC() { return detailC; }
    public void setDetailC(String value) { detailC = value; }

    
    
    public String getDetailD() { return detailD; }
    public void setDetailD(String value) { detailD = value; }

    
    
    public String getDescription() { return description; }

    
    
    public String getLinkA() { return linkA; }
    public void setLinkA(String value) { linkA = value; }

    
    
    public String getLinkB() { return linkB; }
    public void setLinkB(String value) { linkB = value; }

    
    
    public String getLinkC() { return linkC; }
    public void setLinkC(String value) { linkC = value; }

    
    
    public String getLinkD() { return linkD; }
    public void setLinkD(String value) { linkD = value; }

    
    
    public String getLinkE() { return linkE; }
    public void setLinkE(String value) { linkE = value; }

    
    
    public String getLinkF() { return linkF; }
    public void setLinkF(String value) { linkF = value; }

    
    
    public String getLinkG() { return linkG; }
    public void setLinkG(String value) { linkG = value; }

    
    
    public String getLink() { return link; }
    public void setLink(String value) { link = value; }

    
    
    public String getImagePath() { return imagePath; }
    public void setImagePath(String value) { imagePath = value; }

    
    
    public String getAltLink() { return altLink; }
    public void setAltLink(String value) { altLink = value; }

    
    
    public int getSortOrder() { return sortOrder; }

    
    
    public boolean getExpanded() { return expanded; }
    public void setExpanded(boolean value) { expanded = value; }

    
    
    public boolean getHidden() { return hidden; }
    public void setHidden(boolean value) { hidden = value; }

    
    /**
     * The item's timers; ItemRemoval deletes them before the item.
     */
    public OrderedRealmCollection<Timer2> getTimers() { return timers; }

    
    
    public String getTagA() { return tagA; }
    public void setTagA(String value) { tagA = value; }

    
    
    public String getTagB() { return tagB; }
    public void setTagB(String value) { tagB = value; }

    
    
    public String getTagC() { return tagC; }
    public void setTagC(String value) { tagC = value; }

    
    
    public String getTagD() { return tagD; }
    public void setTagD(String value) { tagD = value; }

    
    
    public String getTagE() { return tagE; }
    public void setTagE(String value) { tagE = value; }

    
    
    public String getTagF() { return tagF; }
    public void setTagF(String value) { tagF = value; }

    
    
    public String getTagG() { return tagG; }
    public void setTagG(String value) { tagG = value; }

    
    
    public String getTagH() { return tagH; }
    public void setTagH(String value) { tagH = value; }

    
    
    public String getTagI() { return tagI; }
    public void setTagI(String value) { tagI = value; }

    
    
    /**
     * These four accessors return null whatever the item holds; they read no field.
     */
    public String getRealmA() { return null; }
    public String getRealmB() { return null; }
    public String getRealmC() { return null; }
    public String getRealmD() { return null; }
}
