/*
 * Builds the list for the color settings screen. It first adds one theme entry for each file under
 * the assets colors folder, then the supplied color items in their given order. Each row is
 * inflated and styled through ThemeHelper. A theme row shows a label to switch to that theme, and
 * a color row shows its description, its hex value and a swatch.
 */
package app.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.colorpicker.ColorPickerLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ColorItemAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<ColorItem> items;
    public Context context;

    public ColorItemAdapter(Context context, ColorItem[] colorItems) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ColorItem>();
        // 遍历colors目录中的配置
        String[] fileList = null;
        // If listing the assets throws, the stack trace is printed and no theme rows are added, so
        // the list holds only the supplied color items.
        try {
            fileList = this.context.getAssets().list(
            		"colors");
            for (String name : fileList) {
                ColorItem item = new ColorItem(name);
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 包含可自定义的配色项
        for (ColorItem item : colorItems) {
            // Color items come after every theme file, so for a color row, position minus the
            // number of theme rows gives its index in colorItems.
            items.add(item);
        }
    }

    public ColorItem getColorItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new row and styles it from
        // scratch.
        View view = inflater.inflate(R.layout.list_item_setting_color, parent,
                false);
        ThemeHelper.setDefaultDrawable(view);

        ThemeHelper.setAltBackground(view
                .findViewById(R.id.setting_color_divider));

        TextView desc = (TextView) view.findViewById(R.id.setting_color_desc);
        desc.setTextColor(ThemeHelper.resolveColor(16));

        ColorItem item = items.get(position);

        // A theme row hides the swatch and the value and shows the file name without its suffix,
        // so dark.properties is shown as dark.
        if (item.getType() == ColorItem.TYPE_THEME) {
            view.findViewById(R.id.setting_color_preview).setVisibility(
                    View.GONE);
            view.findViewById(R.id.setting_color_value)
                    .setVisibility(View.GONE);
            desc.setText("切换配色主题为:"
                    + item.getKey().replace(".properties", ""));
        } else {
            desc.setText(item.getResId());
            TextView value = (TextView) view
                    .findViewById(R.id.setting_color_value);
            value.setTextColor(ThemeHelper.resolveColor(16));
            value.setText(ColorPickerLinearLayout.toHexString(item.getValue())
                    .toUpperCase());
            view.findViewById(R.id.setting_color_preview)
                    .setBackgroundColor(item.getValue());
        }
        return view;
    }
}
