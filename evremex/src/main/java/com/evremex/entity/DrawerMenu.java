package com.evremex.entity;

/**
 * One drawer menu row: an icon (drawable resource id) and a title.
 */
public class DrawerMenu {
    int IconId;
    String ItemName;

    public DrawerMenu(int iconId, String itemName) {
        IconId = iconId;
        ItemName = itemName;
    }

    public int getIconId() {
        return IconId;
    }

    public String getItemName() {
        return ItemName;
    }
}
