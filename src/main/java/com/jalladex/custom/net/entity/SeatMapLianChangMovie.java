/*
 * Serializable holder of a single movie_name string.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class SeatMapLianChangMovie implements Serializable {

    public String movie_name;
}
