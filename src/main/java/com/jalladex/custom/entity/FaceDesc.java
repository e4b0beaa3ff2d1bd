/*
 * Serializable holder of two description strings, desc1 and desc2.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class FaceDesc implements Serializable {

    public String desc1;
    public String desc2;
}
