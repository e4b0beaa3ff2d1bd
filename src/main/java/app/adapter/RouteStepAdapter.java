/*
 * Lists the steps of a Baidu map RouteLine, one row per step with its instruction text and an
 * icon. The mode given at construction decides how each step is cast and which icon is used: 1
 * treats steps as transit steps, 2 as driving steps and 3 as walking steps. Both getCount and
 * getView read route.getAllStep(), so the route's step list is the only data source.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.jalladex.custom.R;

import java.util.List;

import app.util2.DebugLog;

public class RouteStepAdapter extends BaseAdapter {

    private Context context;
    private int     mode;
    /**
     * Must be the RouteLine subclass that matches mode, because getView casts each step to that
     * subclass's step type; a mismatch throws ClassCastException.
     */
    private RouteLine route;

    public RouteStepAdapter(RouteLine route, Context ctx, int mode) {
        this.context = ctx;
        this.route = route;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A route without a step list yields an empty list instead of failing, and every call logs
        // the size.
        List<?> allStep = route.getAllStep();
        if (allStep != null) {
            DebugLog.logError("NavigationAdapter", " "+"size = " + allStep.size());
            return allStep.size();
        }
        return 0;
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
        StepHolder holder;
        // A row is inflated only when there is none to reuse; the holder travels on the view's
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_cinema_map_route_navigation_item, null);
            holder = new StepHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StepHolder) convertView.getTag();
        }

        // bus
        if (mode == 1) {
            TransitRouteLine.TransitStep step = (TransitRouteLine.TransitStep) route.getAllStep().get(position);

            TransitRouteLine.TransitStep.TransitRouteStepType type = step.getStepType();
            // A null step type leaves middleImage as it was, though the instruction text is still
            // set.
            if (type != null) {
                String typeName = type.name();
                Log.e("adapter", "typeName ==== " + typeName);
                //bus step type
                if (typeName.equals("BUSLINE")) {
                    holder.middleImage.setImageResource(R.drawable.daohang_icon_gongjiao);
                } else if (typeName.equals("SUBWAY")) {
                    holder.middleImage.setImageResource(R.drawable.daohang_icon_ditie);
                } else {
                    holder.middleImage.setImageResource(R.drawable.daohang_icon_luxian_buxing);
                }
            }
            holder.instructionsText.setText(step.getInstructions());
        }
        // car
        else if (mode == 2) {
            DrivingRouteLine.DrivingStep step = (DrivingRouteLine.DrivingStep) route.getAllStep().get(position);
            Log.e("adapter", "position ==== " + position +" "+step.getInstructions());
            holder.instructionsText.setText(step.getInstructions());
            holder.middleImage.setImageResource(R.drawable.daohang_icon_luxian_jiache);
        }

        // A separate if rather than part of the chain above; for any mode other than 1, 2 or 3, no
        // view in the row is filled.
        if (mode==3) {
            //walk
            WalkingRouteLine.WalkingStep step = (WalkingRouteLine.WalkingStep) route.getAllStep().get(position);
            holder.instructionsText.setText(step.getInstructions());
            holder.middleImage.setImageResource(R.drawable.daohang_icon_luxian_buxing);
        }
        return convertView;
    }

    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    static class StepHolder {
        ImageView middleImage;
        TextView  instructionsText;
        ImageView dotBottomImage;

        public StepHolder(View v) {
            instructionsText = (TextView) v.findViewById(R.id.tv_instructions);
            dotBottomImage = (ImageView) v.findViewById(R.id.iv_dian_bottom);
            middleImage = (ImageView) v.findViewById(R.id.iv_middle);
        }
    }

}
