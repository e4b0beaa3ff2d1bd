package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 兴趣
 */
public class Hobby implements Serializable {

    public String id;// 类型标识
    public String name;// 类型名称
    public String selected;// 是否已选
    public String color = "";// 颜色（目前只用于兴趣标签详情颜色）

}
