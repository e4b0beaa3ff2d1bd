/*
 * Lets the user toggle movie-genre labels that arrive in a UserData extra, and returns the changed
 * selection on leaving. initData reads the hobby list, gives known genre names a colour and binds
 * the list to a GridView whose clicks flip each Hobby's selected flag between "1" and "0". Both
 * the back key and the nav-bar home button call saveLabel. saveLabel requires at least one
 * selection and puts the updated UserData in the result only when the selected names differ from
 * the stored ones.
 */
package com.jalladex.custom.ui.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.constant.AppConfig;
import app.theme.ThemeHelper;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.Hobby;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MovieLabelsActivity extends BaseActivity {

    public GridView labelGrid;

    public   List<Hobby> hobbies;
    public   UserData    userData;
    public LabelAdapter labelAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_movie_label;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initData() {
        // The title and home listener are set here because initTitle is left empty.
        mNavBarLayout.setTitle("观影标签");
        mNavBarLayout.setHomeBackListener(v -> saveLabel());

        // Toggles change this deserialized UserData's list in place. With a null or empty list no
        // adapter is set, and saveLabel simply finishes.
        userData = (UserData) getIntent().getSerializableExtra(AppConfig.ExtraKey.hobbys);
        hobbies = userData.movie_hobby;
        if (hobbies!=null && hobbies.size()>0) {
            for (int i = 0; i < hobbies.size(); i++) {
                Hobby hb = hobbies.get(i);
                applyLabelColor(hb);
            }
            labelAdapter = new LabelAdapter();
            labelGrid.setAdapter(labelAdapter);
            labelGrid.setOnItemClickListener((parent, view, position, id) -> {
                Hobby hobby = hobbies.get(position);
                // Only "1" counts as selected, so any other stored value, such as "0" or "2",
                // becomes "1" on the first tap.
                if(hobby.selected.equals("1")){
                    hobby.selected = "0";
                }else{
                    hobby.selected = "1";
                }
                labelAdapter.notifyDataSetChanged();
            });
        }
    }


    /**
     * Colours five genre groups by exact name match. Names outside these groups keep whatever
     * color they arrived with, and getView passes that value to Color.parseColor.
     */
    private void applyLabelColor(Hobby hb) {
        if (hb.name.equals("剧情") || hb.name.equals("古装")) {
            hb.color = "#55C51D";
        }
        if (hb.name.equals("喜剧") || hb.name.equals("爱情") || hb.name.equals("动画")) {
            hb.color = "#FA541C";
        }
        if (hb.name.equals("悬疑") || hb.name.equals("犯罪") || hb.name.equals("惊悚")) {
            hb.color = "#8258EC";
        }
        if (hb.name.equals("科幻") || hb.name.equals("奇幻")) {
            hb.color = "#13C2C2";
        }
        if (hb.name.equals("动作") || hb.name.equals("战争")) {
            hb.color = "#3495EF";
        }
    }

    @Override
    public void initView() {
        labelGrid = (GridView) findViewById(R.id.gv_labels);
    }

    private void saveLabel() {
        List<String> list = new ArrayList<>();
        // Names are collected in list order, so the later toString comparison depends on order:
        // [A, B] and [B, A] count as different.
        if(hobbies!=null && hobbies.size()>0) {
            for (int i = 0; i < hobbies.size(); i++) {
                Hobby hobby = hobbies.get(i);
                if (hobby.selected.equals("1")) {
                    list.add(hobbies.get(i).name);
                }
            }
            // With nothing selected, the method returns before finish, so the screen stays open
            // after the toast.
            if (list.size() == 0) {
                ToastUtils.showToastMessage("请至少选择一项喜好类型");
                return;
            }
            // When the names match, no result is set and the caller receives RESULT_CANCELED.
            // Otherwise the whole UserData, with hobbies and names replaced, is returned with
            // RESULT_OK.
            if (userData.movie_hobby_names.toString().equals(list.toString())) {
                DebugLog.logError(tag, "相等==============================");
            } else {
                userData.movie_hobby = hobbies;
                userData.movie_hobby_names = list;
                Intent i = new Intent();
                i.putExtra(AppConfig.ExtraKey.hobbys, userData);
                setResult(RESULT_OK, i);
            }
        }
        finish();

    }

    public class LabelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hobbies.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the Hobby; the click listener reads hobbies
            // directly instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row's ViewHolder from its tag. Selected labels get the theme text
            // colour on a filled background in the label colour; unselected labels get the label
            // colour on a light grey outlined background.
            ViewHolder holder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                view = inflater.inflate(R.layout.list_item_movie_label, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Hobby hobby = hobbies.get(i);
            holder.nameText.setText(hobby.name);
            if (hobby.selected.equals("1")) {
                ThemeHelper.setTextColorByIndex(holder.nameText, 13);
                ThemeHelper.setBackgroundDrawableByValue(holder.nameText, Color.parseColor(hobby.color), false, 60);
            } else {
                holder.nameText.setTextColor(Color.parseColor(hobby.color));
                ThemeHelper.setBackgroundDrawableByValue(holder.nameText, Color.parseColor("#F1F1F1"), true, 60);
            }
            return view;
        }
    }

    public class ViewHolder {
        public View     itemView;
        public TextView nameText;

        public ViewHolder(View v) {
            itemView = v;
            nameText = (TextView) v.findViewById(R.id.tv_info);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that saveLabel decides whether to finish; when saveLabel returns
        // early, the key press does nothing more.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            saveLabel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
