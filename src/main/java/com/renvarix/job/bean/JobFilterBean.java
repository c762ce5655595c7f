/*
 * Mutable pair of a field name and a selected integer id, both set by the constructor and
 * changeable later.
 */
package com.renvarix.job.bean;

public class JobFilterBean {
    private String field;
    private int selectedId;


    /**
     * There is no no-argument constructor, so both values must be given when the object is
     * created.
     */
    public JobFilterBean(String field, int selectedId) {
        this.field = field;
        this.selectedId = selectedId;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
