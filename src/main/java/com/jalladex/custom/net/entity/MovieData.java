/*
 * Serializable movie details: names, poster, type, format, length, country, director, cast, text,
 * rating, show date and trailer, as strings, with labels, news items, posters and share info.
 */
package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieData implements Serializable {

    public String movie_id;
    public String movie_name;
    public String movie_en_name;
    public String movie_img_url;
    public String movie_type;
    public String movie_format;
    public String movie_length;
    public String movie_country;
    public String movie_director;
    public String movie_cast;
    public String movie_desc;
    public String movie_abstract;
    public String movie_rate;
    public String movie_show_date;
    public String movie_show_week;
    public String movie_trailer_url;
    public String sell_status;// 1 正在热映 2 预售
    /**
     * Starts as an empty list, so it can be iterated even when no labels are filled in; the other
     * lists have no initial value.
     */
    public List<String> movie_label = new ArrayList<String>();
    public List<MovieNews> movie_information;
    public List<PosterData> poster_data;
    public ShareInfo share;
}
