/*
 * Lists twenty sample lines, each drawn at its own text size, to compare sp values with the pixel
 * sizes they give on the current device. The adapter has no backing data, because a row's size
 * comes only from its position, and each row reports both the requested sp and the resulting px.
 */
package com.jalladex.custom.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

public class TextSizeActivity extends BaseActivity {

    public ListView textSizeList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_size;
    }

    @Override
    public void initView() {
        textSizeList = (ListView) findViewById(R.id.lv_text_size);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initData() {
        textSizeList.setAdapter(new TextSizeAdapter());
    }

    public class TextSizeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A fixed row count; with the +10 offset in getView, sizes run from 10 sp at position
            // 0 to 29 sp at position 19.
            return 20;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView;
            itemView = LayoutInflater.from(TextSizeActivity.this).inflate(R.layout.activity_text_size_item, viewGroup, false);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_text);

            int textSize = i + 10;
            textView.setText("sp = " + textSize + " abcdefghijklmn  123456789自营电商");
            // The one-argument setTextSize uses sp units, and getTextSize then reads back pixels,
            // so 10 sp at a scaled density of 2 shows as 20.0; the text is set again below to
            // include that value.
            textView.setTextSize(textSize);
            textView.setText("sp = " + textSize + " px = " + textView.getTextSize() + " abcdefghijklmn  123456789自营电商");
            return itemView;
        }
    }

}
