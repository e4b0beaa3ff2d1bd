/*
 * Holds one date tab in a RecyclerView, showing a formatted date, a holiday icon and a triangle
 * marker whose visibility and color mark the selected tab. The constructor tags the tab view with
 * this holder and starts it unselected, bind fills in the date, and setChecked and updateState
 * switch the selection styling. tabBackground is static, so every holder shares it, and only a
 * holder built with index 0 assigns it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util2.DebugLog;

import com.jalladex.custom.R;

public class DateTabHolder extends RecyclerView.ViewHolder {
    public TextView dateText;
    public ImageView holidayIcon;
    public View triangle;
    public View divider;
    public int position;
    public String date;
    /**
     * Shared by all instances; it holds the view from the most recent holder built with index 0
     * and stays null until one exists.
     */
    public static ImageView tabBackground;

    public DateTabHolder(int position, View dateTab, int index) {
        super(dateTab);

        this.position = position;

        // Lets code that holds only the tab view get this holder back through getTag.
        dateTab.setTag(this);

        dateText = (TextView) dateTab.findViewById(R.id.list_item_main_date_text);
        triangle = dateTab.findViewById(R.id.list_item_main_date_triangle);
        divider = dateTab.findViewById(R.id.list_item_main_date_divider);
        holidayIcon = (ImageView) dateTab.findViewById(R.id.list_item_main_date_hui);

        if(index == 0){
            tabBackground = (ImageView) dateTab.findViewById(R.id.payment_tabbg);
        }

        // Starts unselected, with a hidden triangle and text in palette color 16, the same state
        // that setChecked(false) produces.
        triangle.setVisibility(View.INVISIBLE);
        dateText.setTextColor(ThemeHelper.resolveColor(16));

        if(index == 0) {
            dateTab.findViewById(R.id.data_background).setBackgroundColor(Color.WHITE);
        }else{
            dateTab.findViewById(R.id.data_background).setBackgroundColor(Color.WHITE);
        }
    }

    public void bind(Context context, String showDate, String ishebdays, int position) {
        dateText.setText(MainDateAdapter.formatRelativeDate(context, showDate));
        String str = dateText.getText().toString();
        DebugLog.logError("TabHolder", " bindData  text = " + str);

        holidayIcon.setVisibility(View.GONE);
        // ishebdays must be non-null; only "1" shows the holiday icon, and any other value leaves
        // it hidden after the reset above.
        if (ishebdays.equals("1")) {
            holidayIcon.setVisibility(View.VISIBLE);
        }

        // position and date are updated on each bind, so once the holder is reused they follow the
        // bound data rather than the constructor argument.
        this.position = position;
        date = showDate;
    }


    public void setTabBackground(int paymentSelected) {
        // Works on the shared static view, so a holder with index 0 must have been built first;
        // until then tabBackground is null.
        tabBackground.setBackgroundResource(paymentSelected);
    }

    public void setChecked(boolean isChecked) {

        if(isChecked) {
            triangle.setVisibility(View.VISIBLE);
            dateText.setTextColor(ThemeHelper.resolveColor(0));
            triangle.setBackgroundColor(ThemeHelper.resolveColor(0));
        }else {
            triangle.setVisibility(View.INVISIBLE);
            dateText.setTextColor(ThemeHelper.resolveColor(16));
        }
    }

    /**
     * type 1 toggles the triangle and text with color 12 but leaves the triangle's background
     * untouched; type 2 also paints the triangle with 12; any other type falls back to setChecked,
     * which uses color 0.
     */
    public void updateState(boolean isSelect,int type) {

        if(type == 1){
            if(isSelect) {
                triangle.setVisibility(View.VISIBLE);
                dateText.setTextColor(ThemeHelper.resolveColor(12));
            }else {
                triangle.setVisibility(View.INVISIBLE);
                dateText.setTextColor(ThemeHelper.resolveColor(16));
            }

        }else if(type == 2){
            triangle.setBackgroundColor(ThemeHelper.resolveColor(12));
            if(isSelect) {
                triangle.setVisibility(View.VISIBLE);
                dateText.setTextColor(ThemeHelper.resolveColor(12));
            }else {
                triangle.setVisibility(View.INVISIBLE);
                dateText.setTextColor(ThemeHelper.resolveColor(16));
            }

        }else{
            setChecked(isSelect);
        }

    }

    public void setDateText(int textId) {
        dateText.setText(textId);
    }

}
