/*
 * Pairs a document type code with its number, both empty until set, matching Contact's fields.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class ContactCertificateType implements Serializable {

    public String identity_type = "";  //证件类型，0身份证、1护照、2港澳通行证、3台湾通行证、4港澳居住证/中华人民共和国港澳居住证、5台湾居住证/临时居住证、6外国人永久居留证、7中国公民因私护照、14港澳通行证/往来港澳通行证
    public String identity_value = "";  //证件号

}
