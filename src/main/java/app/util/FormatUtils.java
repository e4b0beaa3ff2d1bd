/*
 * Turns route distances in metres and durations in seconds into Chinese display strings with unit
 * suffixes.
 */
package app.util;

import app.util2.DebugLog;

public class FormatUtils {
    public static String formatDistance(int distance){

        // Below 1000 the value is shown in metres; otherwise it is shown in kilometres with one
        // decimal, formatted by the default locale, so 1234 gives "1.2公里".
        if(distance < 1000){
            return distance + "米";
        } else {
            double disKM = (double)distance / 1000;
            String disTemp = String.format("%.1f", disKM);
            return disTemp + "公里";
        }

    }


    public static String formatDuration(int time){
        DebugLog.logError("getDuration","路线时间 time = "+time);
        int duration = time;
        if(duration <= 60){return duration +"秒";}
        // 61 seconds gives hours 0 and "1分钟". Exactly 86400 stays in the hours branch as "24小时".
        // 90000 gives 1 day, 1 hour and 0 minutes, shown as "1天1小时".
        int hours = duration / 3600;
        if(hours == 0){
            return  duration/60+"分钟";//不足1小时显示分钟
        }else if(hours > 0 && duration<=86400){ //大于一小时，并且小于24小时显示
            int minute = duration%3600/60;

            if(minute == 0)return hours+"小时";
            return hours+"小时" +minute+"分钟";
        }else{ //大于24时间显示N天N小时n分
            int day = duration / 86400;
            int hour = duration%86400/3600;
            int minute = (duration - 86400*day - hour*3600)/60;

            if(hour == 0 && minute != 0)return day+"天"+ minute+"分钟";
            if(hour != 0 && minute == 0)return day+"天"+ hour+"小时";
            if(hour != 0 && minute != 0)return day+"天" + hour+"小时"+ minute+"分钟";

            return day +"天" + hour+"小时"+minute+"分钟";
        }
    }
}
