/*
 * Supplies text tabs to a cover-flow carousel from a list of names, all drawn in the single colour
 * given to the constructor. Each getCoverFlowItem call inflates a new cell, sets its text,
 * measures it without constraints and gives it layout params of exactly the measured size, so each
 * tab is as wide as its text. setNames swaps the list, which getCount and getItem read.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlow;

import app.coverflow.CoverFlowAdapter;

import java.util.List;

public class TopTagAdapter extends CoverFlowAdapter {

    public int selectedPosition;
    public LayoutInflater inflater;
    public Context context;
    public List<String> names;
    public int textColor;

    public TopTagAdapter(final Activity activity, List<String> names, int textColor) {
        super();
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.names = names;
        this.textColor = textColor;
    }

    @Override
    public View getCoverFlowItem(final int position, View convertView, ViewGroup parent) {
        // Inflated without a parent and never reused, so each call returns a new view.
        convertView = inflater.inflate(R.layout.layout_top_tag_name,
                null, false);

        TextView name = (TextView) convertView
                .findViewById(R.id.top_tag_name);

        name.setTextColor(textColor);
        name.setText(names.get(position));

        // The cast needs the layout's root to be a LinearLayout. measure(0, 0) passes UNSPECIFIED
        // specs, so the measured size is the natural size of the text plus padding.
        LinearLayout ll = (LinearLayout) convertView;
        ll.measure(0, 0);
        int mWidth = ll.getMeasuredWidth();
        int mHeight = ll.getMeasuredHeight();
        FancyCoverFlow.LayoutParams params = new FancyCoverFlow.LayoutParams(mWidth, mHeight);
        convertView.setLayoutParams(params);
        return convertView;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
