package com.raldeno.entity;

/**
 * One drawer row: an icon resource and its label.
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
