/*
 * Serializable holder for share text, title, link and image address, which default to empty
 * strings; toString leaves out movieId and sell_status.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class ShareInfo implements Serializable {

	public String contents = "";
	public String title = "";
	public String url = "";
	public String image_url = "";

	public String movieId;
	public String sell_status;

	@Override
	public String toString() {
		return "ShareInfo{" + "contents='" + contents + '\''
				+ ", title='" + title + '\'' + ", url='" + url + '\''
				+ ", image_url='" + image_url + '\'' + '}';
	}
}
