package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class PosterData implements Serializable {

    public String small_poster_url;
    public String original_poster_url;
    /** Index in the poster list, set by the app for the preview screen. */
    public int position;
}
