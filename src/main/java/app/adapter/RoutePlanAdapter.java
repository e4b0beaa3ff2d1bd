/*
 * Renders Baidu route search results as list rows whose content depends on routeType. Type 1
 * treats each RouteLine as a TransitRouteLine, 2 as a DrivingRouteLine and 3 as a
 * WalkingRouteLine. For each row, getView derives a route name, a duration, a distance and, for
 * transit, a station count from the route's steps. It then wires the map button to send routeType
 * to the Handler given at construction. That Handler is shared by every row and is also returned
 * by getHandler.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.jalladex.custom.R;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.FormatUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanAdapter extends BaseAdapter {

    public Context context;
    public List<RouteLine> routes;
    public int routeType;
    public Handler handler;

    /**
     * Keeps the caller's list by reference, so changes made to it appear once the adapter is
     * notified.
     */
    public RoutePlanAdapter(ArrayList<RouteLine> routes, Context context, int routeType, Handler handler) {
        super();

        this.context = context;
        this.routes = routes;
        this.routeType = routeType;
        this.handler = handler;
    }

    /**
     * Only routeType is updated; routes keeps the list passed to the constructor, and rows redraw
     * only after the adapter is notified.
     */
    public void setRouteType(List<RouteLine> routes2, int routeType) {
        this.routeType = routeType;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RouteViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params;
            // the holder is then kept in the tag so recycled rows can reuse it.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_cinema_map_route_plan_item, parent,
                    false);
            holder = new RouteViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RouteViewHolder) convertView.getTag();
        }

        // The map button style is reapplied on every bind, whether the row is new or recycled.
        ThemeHelper.setNormalButtonStyle(holder.mapText);

        // For transit rows, the vehicle titles joined by " > " become the route name, the counts
        // of stations passed are summed, and walking metres are summed from the step text.
        if (this.routeType == 1) {
            TransitRouteLine tr = (TransitRouteLine) routes.get(position);
            List<TransitRouteLine.TransitStep> allStep = tr.getAllStep();

            StringBuilder routeBuilder = new StringBuilder();
            StringBuilder temBuilder = new StringBuilder();
            VehicleInfo junc;
            int stationCount = 0;
            int tempWakl = 0;
            for (int i = 0; i < allStep.size(); i++) {
                TransitRouteLine.TransitStep step = allStep.get(i);
                String instructions = step.getInstructions();
                if (CommonUtil.isNotBlank(instructions)) {
                    try {
                        // Walking metres are summed from instructions containing "米". The number
                        // is read from index 2 up to "米", so two characters must precede it; for
                        // example, two characters followed by "120米" add 120. A parse failure is
                        // logged and that step adds nothing. "公里" steps add their kilometres in metres.
                        if (instructions.indexOf("米") != -1) {
                            int indexOf = instructions.indexOf("米");
                            String substring = instructions.substring(2, indexOf);

                            tempWakl += Integer.parseInt(substring);
                            Log.e("adapter", "tempWakl = " + substring);
                        } else if (instructions.indexOf("公里") != -1) {
                            tempWakl += (int) (Double.parseDouble(instructions.substring(2, instructions.indexOf("公里"))) * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Steps with VehicleInfo are ride legs; each one adds its title and its number of
                // stations passed. For example, legs passing 5 and 3 stations show "8站".
                junc = step.getVehicleInfo();
                if (null != junc) {
                    temBuilder.append(junc.getTitle());
                    temBuilder.append(" > ");
                    stationCount += junc.getPassStationNum();
                }
                if (step.getInstructions() != null) {

                    routeBuilder.append(i + 1);
                    routeBuilder.append(step.getInstructions());
                    routeBuilder.append("\n");
                }

            }
            // strip the trailing " > " separator, if any vehicle was added
            if (temBuilder.length() >= 3) {
                temBuilder.delete(temBuilder.length() - 3, temBuilder.length());
            }
            holder.routeNameText.setText(temBuilder);
            int duration = routes.get(position).getDuration();
            holder.timeText.setText(FormatUtils.formatDuration(duration));

            // tempWakl holds metres collected from both "米" and "公里" steps. It is passed to
            // FormatUtils.formatDistance after the literal "步行".
            holder.walkKmText.setText("步行" + FormatUtils.formatDistance(tempWakl));

            holder.stationsText.setText(stationCount + "站");
            // Only transit shows the station count and its divider line. Types 2 and 3 hide them
            // explicitly because a recycled row may have them visible.
            holder.stationsText.setVisibility(View.VISIBLE);
            holder.stationsLine.setVisibility(View.VISIBLE);

            double walk_km = tempWakl;
            Log.e("adapter", "walk_km ==== " + (walk_km / 1000));
        } else if (this.routeType == 2) {
            // For driving rows, the route name comes from roads named in the step text, and the
            // distance comes from the route itself.
            holder.stationsText.setVisibility(View.GONE);
            holder.stationsLine.setVisibility(View.GONE);

            DrivingRouteLine dr = (DrivingRouteLine) routes.get(position);
            List<DrivingRouteLine.DrivingStep> allStep = dr.getAllStep();

            StringBuilder roadE = new StringBuilder();
            // A step adds the text after the first "直行进入", "右转进入" or "左转进入" keyword, checked in
            // that order, plus " > ". The offset of 4 skips the four-character keyword.
            for (int i = 0; i < allStep.size(); i++) {
                DrivingRouteLine.DrivingStep tep = allStep.get(i);
                DebugLog.logError("adapter", "i = " + i + " getInstructions = " + tep.getInstructions());
                String instructions = tep.getInstructions();

                if (CommonUtil.isNotBlank(instructions) && instructions.contains("直行进入")) {
                    String substring = instructions.substring(instructions.indexOf("直行进入") + 4, instructions.length());
                    roadE.append(substring);
                    roadE.append(" > ");
                } else if (CommonUtil.isNotBlank(instructions) && instructions.contains("右转进入")) {
                    String substring = instructions.substring(instructions.indexOf("右转进入") + 4, instructions.length());
                    roadE.append(substring);
                    roadE.append(" > ");
                } else if (CommonUtil.isNotBlank(instructions) && instructions.contains("左转进入")) {
                    String substring = instructions.substring(instructions.indexOf("左转进入") + 4, instructions.length());
                    roadE.append(substring);
                    roadE.append(" > ");
                }

            }

            String routeName = null;
            try {
                if (CommonUtil.isNotBlank(roadE.toString())) {
                    // split drops trailing empty strings, so the final " > " adds no element. If
                    // every extracted name is empty, the array has length 0 and the numbered label
                    // is used.
                    String[] split = roadE.toString().split(" > ");
                    int length = split.length;
                    // With three or more names, the second and third are used: roads A > B > C > D
                    // give "途径B和C". With two names both are used; with one it is used alone.
                    if (length >= 3) {
                        routeName = "途径" + split[1] + "和" + split[2];
                    } else if (length == 2) {
                        routeName = "途径" + split[0] + "和" + split[1];
                    } else if (length == 1) {
                        routeName = "途径" + split[0];
                    } else {
                        routeName = "线路" + (position + 1);
                    }
                    holder.routeNameText.setText(routeName);
                } else {
                    holder.routeNameText.setText("线路" + (position + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.routeNameText.setText("线路" + (position + 1));
            }

            int duration = routes.get(position).getDuration();
            holder.timeText.setText(FormatUtils.formatDuration(duration));

            // Driving rows show the route's own distance in walkKmText, not a summed walking
            // distance.
            holder.walkKmText.setText(FormatUtils.formatDistance(dr.getDistance()));


            // The map button shows only on the last row for types 2 and 3; transit rows leave its
            // visibility as the row already had it.
            if (position == getCount() - 1) {
                holder.mapText.setVisibility(View.VISIBLE);
            } else {
                holder.mapText.setVisibility(View.GONE);
            }
        }
        // This is a separate if, but routeType cannot be 3 and also 1 or 2, so at most one branch
        // binds the row. Any other value sets only the button style, the tag and the listener.
        if (this.routeType == 3) {
            holder.stationsText.setVisibility(View.GONE);
            holder.stationsLine.setVisibility(View.GONE);

            WalkingRouteLine dr = (WalkingRouteLine) routes.get(position);
            List<WalkingRouteLine.WalkingStep> allStep = dr.getAllStep();

            StringBuilder roadE = new StringBuilder();
            // Walking rows use the same road-name extraction and 1/2/3-name rule as the driving
            // branch.
            for (int i = 0; i < allStep.size(); i++) {
                WalkingRouteLine.WalkingStep tep = allStep.get(i);
                DebugLog.logError("adapter", "position = " + position + " getInstructions = "
                        + tep.getInstructions());
                String instructions = tep.getInstructions();

                if (CommonUtil.isNotBlank(instructions) && instructions.contains("直行进入")) {
                    String substring = instructions.substring(instructions.indexOf("直行进入") + 4, instructions.length());
                    roadE.append(substring);
                    roadE.append(" > ");
                } else if (CommonUtil.isNotBlank(instructions) && instructions.contains("右转进入")) {
                    String substring = instructions.substring(instructions.indexOf("右转进入") + 4, instructions.length());
                    roadE.append(substring);
                    roadE.append(" > ");
                } else if (CommonUtil.isNotBlank(instructions) && instructions.contains("左转进入")) {
                    String substring = instructions.substring(instructions.indexOf("左转进入") + 4, instructions.length());
                    roadE.append(substring);
                    roadE.append(" > ");
                }

            }

            String routeName = null;
            try {
                if (CommonUtil.isNotBlank(roadE.toString())) {
                    String[] split = roadE.toString().split(" > ");
                    int length = split.length;
                    if (length >= 3) {
                        routeName = "途径" + split[1] + "和" + split[2];
                    } else if (length == 2) {
                        routeName = "途径" + split[0] + "和" + split[1];
                    } else if (length == 1) {
                        routeName = "途径" + split[0];
                    } else {
                        routeName = "线路" + (position + 1);
                    }
                    holder.routeNameText.setText(routeName);
                } else {
                    holder.routeNameText.setText("线路" + (position + 1));
                }

            } catch (Exception e) {
                e.printStackTrace();
                holder.routeNameText.setText("线路" + (position + 1));
            }

            int duration = routes.get(position).getDuration();
            holder.timeText.setText(FormatUtils.formatDuration(duration));

            holder.walkKmText.setText(FormatUtils.formatDistance(dr.getDistance()));

            if (position == getCount() - 1) {
                holder.mapText.setVisibility(View.VISIBLE);
            } else {
                holder.mapText.setVisibility(View.GONE);
            }
        }

        // The displayed route name is also stored as a String tag on the same view, so it can be
        // read from the view without going through getText.
        holder.routeNameText.setTag(holder.routeNameText.getText().toString());

        // Each bind installs a new listener in place of the old one. The listener reads the
        // routeType field at click time and sends it as the message's what value, so a
        // setRouteType call made after binding changes what is sent.
        holder.mapText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(routeType);
            }
        });
        return convertView;
    }

    /**
     * Exposes the Handler that the map buttons post to for a given adapter.
     */
    public static Handler getHandler(RoutePlanAdapter routeAdapter) {
        return routeAdapter.handler;
    }

    /**
     * Caches the row's text views and divider views, so recycled rows skip the lookups.
     */
    public static class RouteViewHolder {

        public TextView routeNameText;
        public TextView timeText;
        public TextView stationsText;
        public TextView walkKmText;
        public View timeLine;
        public View stationsLine;
        public TextView mapText;
        public View walkKmLine;

        public RouteViewHolder(View itemView) {
            this.routeNameText = (TextView) itemView.findViewById(R.id.tv_route_name);
            this.mapText = (TextView) itemView.findViewById(R.id.tv_user_app_map);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_time);
            this.stationsText = (TextView) itemView.findViewById(R.id.tv_stations);
            this.walkKmText = (TextView) itemView.findViewById(R.id.tv_wakl_km);
            this.timeLine = itemView.findViewById(R.id.line_time);
            this.stationsLine = itemView.findViewById(R.id.line_stations);
            this.walkKmLine = itemView.findViewById(R.id.line_walk_km);
        }
    }

}
