/*
 * Callback that receives the index of the item a picker settled on.
 */
package ui.picker;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
