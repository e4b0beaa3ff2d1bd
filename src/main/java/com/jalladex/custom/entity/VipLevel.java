/*
 * Serializable member level: a name and its growth value range, kept as strings.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class VipLevel implements Serializable {

    public String memberLevelName;
    public String growthValueStart;
    public String growthValueEnd;
}
