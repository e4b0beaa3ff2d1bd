/*
 * City record for cinema search: name, centre coordinates, the corner coordinates of its area, a
 * hot-city flag, its cinemas and a pinyin string. getSortLetters derives the index letter from the
 * pinyin.
 */
package com.jalladex.custom.entity;

import com.jalladex.custom.net.entity.CinemaData;

import java.io.Serializable;
import java.util.List;

/**
 * 提供影院搜索 指定城市的影院数据
 */
public class City implements Serializable {

    public static final long serialVersionUID = 1L;

    public String name = "";// 城市名称
    public String id;
    public String lng;// 经度
    public String lat;// 纬度
    public String hot_city;// 是否是热门城市
    public List<CinemaData> cinemas;
    public String sortLetters;//排序 A、B、C等
    public String pinyin;//城市拼音串
    public String upperlng;//定位城市右上角经度
    public String upperlat;//定位城市右上角纬度
    public String lowerlng;//定位城市左下角经度
    public String lowerlat;//定位城市左下角纬度

    @Override
    public String toString() {
        return "City{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", hot_city='" + hot_city + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", upperlng='" + upperlng + '\'' +
                ", upperlat='" + upperlat + '\'' +
                ", lowerlng='" + lowerlng + '\'' +
                ", lowerlat='" + lowerlat + '\'' +
                '}';
    }

    /**
     * Upper-cases pinyin and takes its first character, so "beijing" gives "B", which is also
     * cached in sortLetters. Null or empty pinyin returns "*" and leaves the field unchanged.
     */
    public String getSortLetters() {

        if (pinyin!=null&&!pinyin.isEmpty()){
            String head = pinyin.toUpperCase().charAt(0) + "";
            sortLetters = head;
            return sortLetters;
        }

        return "*";
    }
}
