/*
 * Shows each online privilege as a row with its name, its description and an icon chosen by id.
 * Rows are recycled through convertView, but no holder is kept, so the views are looked up by id
 * on every call.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.PrivilegeOnLine;
import com.jalladex.custom.ui.widget.CircleImageView;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {

    public List<PrivilegeOnLine> privileges;

    public PrivilegeAdapter(List<PrivilegeOnLine> privileges) {
        this.privileges = privileges;
    }

    @Override
    public int getCount() {
        return privileges.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the PrivilegeOnLine.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_online_details_tequan_item, parent, false);
        } else {
            view = convertView;
        }

        CircleImageView icon = (CircleImageView) view.findViewById(R.id.iv_icon);
        TextView featureName = (TextView) view.findViewById(R.id.tv_feature_name);
        TextView descText = (TextView) view.findViewById(R.id.expand_text_view);
        view.findViewById(R.id.view_divider);

        PrivilegeOnLine privilegeOnLine = privileges.get(position);
        if (privilegeOnLine != null) {
            featureName.setText(privilegeOnLine.name);
            descText.setText(privilegeOnLine.desc);

            // id must be non-null; "1" to "4" each map to one drawable, and any other id sets no
            // image on the recycled icon.
            if (privilegeOnLine.id.equals("1")) {
                icon.setImageResource(R.drawable.bangding_icon_guanying);
            } else if (privilegeOnLine.id.equals("2")) {
                icon.setImageResource(R.drawable.bangding_icon_goupiao);
            } else if (privilegeOnLine.id.equals("3")) {
                icon.setImageResource(R.drawable.bangding_icon_meishi);
            } else if (privilegeOnLine.id.equals("4")) {
                icon.setImageResource(R.drawable.bangding_icon_libao);
            }
        }

        return view;
    }
}
