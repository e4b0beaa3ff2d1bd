/*
 * Supplies a fixed list of twenty rows, each a data-bound item layout whose text view shows "list"
 * followed by the row index. A binding is inflated only when the list gives no recycled view;
 * otherwise the binding already attached to that view is recovered and reused.
 */
package app.adapter;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalladex.custom.R;

import app.databinding.ActivityDemoDataBindMainItemBinding;

public class DemoDataBindAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 20;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityDemoDataBindMainItemBinding binding;
        if(convertView == null){
             binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                    R.layout.activity_demo_data_bind_main_item,parent,false);
        }else{
             // Every recycled view here was created by the inflate branch above, so getBinding can
             // find its binding.
             binding = DataBindingUtil.getBinding(convertView);
        }
        binding.textView.setText("list" + position);
        return binding.getRoot();
    }
}
