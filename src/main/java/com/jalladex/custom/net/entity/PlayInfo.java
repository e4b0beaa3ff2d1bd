package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One movie of the cinema's schedule: its show days and, per show date, the shows.
 */
public class PlayInfo implements Serializable {

    public String movie_id;
    public String movie_name;
    public String movie_img_url;
    public String movie_desc;
    public String duration;
    public String genre;
    public String promotion_type;
    public List<DaysAndPreferential> days;
    public Map<String, List<ShowInfo>> shows;
}
