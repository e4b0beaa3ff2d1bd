package item;

import java.util.ArrayList;

/**
 * Placeholder hall names for the pick-up address wheel, shown until the address list arrives.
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
