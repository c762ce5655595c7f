/*
 * Serializable holder for version-update data: a version string, an integer update type, a
 * download address and a remark, each with a plain getter and setter.
 */
package com.renvarix.job.bean;

import java.io.Serializable;

/**
 * 版本更新
 */
public class AppVersionBean implements Serializable {

    private String version;
    /**
     * Kept as a raw int; no particular value is given a meaning in this class.
     */
    private int update_type;
    private String download_address;
    private String remark;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    public String getDownload_address() {
        return download_address;
    }

    public void setDownload_address(String download_address) {
        this.download_address = download_address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
