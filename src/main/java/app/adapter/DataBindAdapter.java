/*
 * RecyclerView adapter over twenty identical DataBindBean items, with each row inflated and bound
 * through the generated data binding class for its item layout.
 */
package app.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.DataBindBean;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityDemoDataBindMainItemBinding;

public class DataBindAdapter extends RecyclerView.Adapter<DataBindAdapter.DataBindHolder> {

    private List<DataBindBean> dataList = new ArrayList<>();

    /**
     * Fills the list with 20 beans that all hold "zhang" and "20", so the rows differ only by
     * position.
     */
    public DataBindAdapter() {
        for (int i = 0; i < 20; i++) {
            dataList.add(new DataBindBean("zhang", "20"));
        }
    }

    @Override
    public void onBindViewHolder(DataBindHolder holder, int position) {
        DataBindBean data = dataList.get(position);
        // The position is written into the bean before display, so row 3 shows "zhang3".
        data.position = position;
        holder.binding.textView.setText(""+data.name+data.position);
    }

    @Override
    public DataBindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated through DataBindingUtil so the holder keeps the binding, and later binds reach
        // textView without any lookups.
        ActivityDemoDataBindMainItemBinding binding
                = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.activity_demo_data_bind_main_item, parent, false);
        return new DataBindHolder(binding);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class DataBindHolder extends RecyclerView.ViewHolder{
        ActivityDemoDataBindMainItemBinding binding;

        public DataBindHolder(ActivityDemoDataBindMainItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
