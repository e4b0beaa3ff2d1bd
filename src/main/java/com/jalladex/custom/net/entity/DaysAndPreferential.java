/*
 * Serializable pairing of a show date with its preferetial text.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class DaysAndPreferential implements Serializable {

    public String show_date;
    public String preferetial;
}
