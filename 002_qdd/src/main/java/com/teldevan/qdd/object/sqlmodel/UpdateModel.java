package com.teldevan.qdd.object.sqlmodel;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * LitePal model caching the latest version info from the home "init" reply; one row, id 1.
 * Passed to UpdateDialogActivity as the Serializable extra "update".
 */
public class UpdateModel extends DataSupport implements Serializable {

    private String version_currect; // 服务器最新版本号，如 "4.2.5"
    private String update_force; // 是否强制更新
    private String update_desc; // 更新说明
    private String url; // 安卓安装包下载地址

    public String getVersion_currect() {
        return version_currect;
    }

    public void setVersion_currect(String version_currect) {
        this.version_currect = version_currect;
    }

    public String getUpdate_force() {
        return update_force;
    }

    public void setUpdate_force(String update_force) {
        this.update_force = update_force;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
