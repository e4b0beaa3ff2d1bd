/*
 * Serializable record of a name and description plus a feature name and feature description.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class FeatureInfo implements Serializable {

    public String name;
    public String desc;
    public String feature_name;
    public String feature_desc;
}
