/*
 * Plain bean holding two String ids, each with a getter and setter, both null until set.
 */
package com.example.huayan.java.expand.bean;

/**
 * The app's distribution channel: site and software ids.
 */
public class Channel {

    private String site_id;
    private String soft_id;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
