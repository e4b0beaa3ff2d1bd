/*
 * Describes the newest client build and whether the running version may still be used.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

import app.util.CommonUtil;

public class ClientUpdateInfo implements Serializable {

    public String version;// 服务器最新版本
    public String size;// 文件大小
    public String desc;// 更新说明
    public String url;// apk下载地址

    public String current_version_status = "";//是否允许使用当前版本（0:禁用；1:可用）
    public boolean isNeedWarning = true;//	是否需要弹窗提示（true需要；false 不需要）

    /**
     * Only the exact text "1" counts as usable; the empty default, null or "0" all give false.
     */
    public boolean isAvailable() {
        return "1".equals(current_version_status);
    }

    /**
     * Reports an update whenever a download url is present, without comparing version numbers.
     */
    public boolean isUpdate() {
        if (CommonUtil.isNotBlank(url)) {
            return true;
        }
        return false;
    }
}
