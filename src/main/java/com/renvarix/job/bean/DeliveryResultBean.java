/*
 * Plain holder for three strings, the show content, the copy content and a consult URL, each with
 * a getter and setter; it does not implement Serializable.
 */
package com.renvarix.job.bean;

public class DeliveryResultBean {
    private String show_content;
    private String copy_content;
    private String consult_url;

    public String getShow_content() {
        return show_content;
    }

    public void setShow_content(String show_content) {
        this.show_content = show_content;
    }

    public String getCopy_content() {
        return copy_content;
    }

    public void setCopy_content(String copy_content) {
        this.copy_content = copy_content;
    }

    public String getConsult_url() {
        return consult_url;
    }

    public void setConsult_url(String consult_url) {
        this.consult_url = consult_url;
    }
}
