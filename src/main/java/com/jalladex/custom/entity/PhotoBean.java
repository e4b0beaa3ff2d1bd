/*
 * Name of one cinema photo, held as a single serializable field.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 存放影院照片的类
 */
public class PhotoBean implements Serializable {
	public String name;// 影院环境或者图片的名称
}
