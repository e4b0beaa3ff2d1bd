/*
 * Serializable movie news item with a title, a type and a URL.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class MovieNews implements Serializable {

    public String movie_information_title;
    public String movie_information_type;
    public String movie_information_url;
}
