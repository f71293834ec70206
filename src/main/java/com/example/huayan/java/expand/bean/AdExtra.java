/*
 * A write-only bean that Gson turns into JSON: each field name becomes its key as written, so
 * snake_case names such as ad_id and network_firm_id are the keys Dart sees. Fields never set stay
 * null, which Gson leaves out by default. With no getters, Java code can only fill it.
 */
package com.example.huayan.java.expand.bean;

/**
 * What Dart gets about a shown or clicked ad, as Gson's JSON of these fields.
 */
public class AdExtra {

    private String id;
    private String ad_id;
    private String trans_id;
    private String cache_md5;
    private String ad_source;
    private String ad_type;
    /**
     * ecpm is a String, so a number must be formatted before setEcpm and Dart receives it quoted.
     */
    private String ecpm;
    private String network_firm_id;
    private String network_type;
    private String component_content;
    private String source_type;
    private String network_id;
    private String scene;

    public void setId(String id) {
        this.id = id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public void setCache_md5(String cache_md5) {
        this.cache_md5 = cache_md5;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setNetwork_firm_id(String network_firm_id) {
        this.network_firm_id = network_firm_id;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setComponent_content(String component_content) {
        this.component_content = component_content;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
