package model;

import android.graphics.drawable.Drawable;

/**
 * One row of the homes list: the stored Item's label, icon, user slot, id and number.
 */
public class HomeItem {

    public String   label ;
    public Drawable icon ;
    public int      count ;
    public int      itemId ;
    public String   description ;
}
