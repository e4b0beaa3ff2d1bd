package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A pushed message: its text, where a tap leads (type, url, movie_id, start_time) and the
 * cinemas it is meant for.
 */
public class PushBean implements Serializable {

    public String type;
    public String title;
    public String content;
    public String url;
    public List<String> movie_id;
    public String start_time;
    public String cinema_all;// 1 所有影院
    public List<String> cinema_include;
}
