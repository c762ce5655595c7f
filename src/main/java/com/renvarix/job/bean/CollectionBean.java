/*
 * Serializable wrapper around one list of JobListBean.Job entries, with its getter and setter
 * declared above the field.
 */
package com.renvarix.job.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表
 */
public class CollectionBean implements Serializable {


    public List<JobListBean.Job> getLists() {
        return lists;
    }

    public void setLists(List<JobListBean.Job> lists) {
        this.lists = lists;
    }

    private List<JobListBean.Job> lists;


}
