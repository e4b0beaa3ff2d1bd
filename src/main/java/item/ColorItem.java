package item;

import java.util.ArrayList;

/**
 * Placeholder hall names that ShopTakeAddressActivity holds until the address list arrives. Not
 * the theme's colour entry (app.theme.ColorItem): that one has no list of names.
 */
public class ColorItem {

    /** count names in order: "1号厅", "2号厅" ... */
    public static ArrayList<String> createItems(int count) {
        ArrayList<String> data = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            data.add(i + "号厅");
        }
        return data;
    }
}
