/*
 * Holds one saved companion: name, phone, identity document type and number, a seat name, and a
 * selection flag. Every text field starts empty rather than null.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class Contact implements Serializable {

    public String companion_id = "";   //常用联系人ID
    public String name = "";           //常用联系人姓名
    public String identity = "";       //常用联系人身份证
    public String mobile = "";         //常用联系人手机
    public boolean isSelected;      //选中状态
    public String identity_type = "";  //证件类型，0身份证、1护照、2港澳通行证、3台湾通行证、4港澳居住证/中华人民共和国港澳居住证、5台湾居住证/临时居住证、6外国人永久居留证、7中国公民因私护照、14港澳通行证/往来港澳通行证
    public String identity_value = "";  //证件号
    public String seat_name = "";

    @Override
    public String toString() {
        // Lists every field, phone and document numbers included, in declaration order with text
        // values quoted; isSelected appears unquoted.
        return "Contact{"
                + "companion_id='" + companion_id + '\''
                + ", name='" + name + '\''
                + ", identity='" + identity + '\''
                + ", mobile='" + mobile + '\''
                + ", isSelected=" + isSelected
                + ", identity_type='" + identity_type + '\''
                + ", identity_value='" + identity_value + '\''
                + ", seat_name='" + seat_name
                + '\'' + '}';
    }
}
