package com.example.huayan.java.expand.bean;

/**
 * How an ad launch ended: the ecpm and source type of the ad that played.
 */
public class Status {

    /**
     * Both values are text and are not parsed here; each is null until set.
     */
    private String ecpm;
    private String ad_source_type;

    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getAd_source_type() {
        return ad_source_type;
    }

    public void setAd_source_type(String ad_source_type) {
        this.ad_source_type = ad_source_type;
    }
}
