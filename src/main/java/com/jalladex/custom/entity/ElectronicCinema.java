package com.jalladex.custom.entity;

import com.jalladex.custom.net.entity.CinemaData;

import java.io.Serializable;
import java.util.List;

/**
 * A city with the cinemas in it where the online card can be used.
 */
public class ElectronicCinema implements Serializable {

    public String id;
    public String name;
    public List<CinemaData> cinema;
}
