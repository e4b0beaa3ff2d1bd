/*
 * Serializable record of an id, a name and a description.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class PrivilegeOnLine implements Serializable {

    public String id;
    public String name;
    public String desc;
}
