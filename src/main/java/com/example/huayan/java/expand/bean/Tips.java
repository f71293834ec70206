package com.example.huayan.java.expand.bean;

/**
 * Tip texts from Dart (initAdpop): offon "1" turns them on; show_second is the seconds between
 * repeats, less 3.
 */
public class Tips {

    /**
     * Field names match the initAdpop keys such as "offon" and "show_second". Every value is text,
     * so show_second "5" stays a string.
     */
    private String offon;
    private String vip_txt;
    private String assist_txt;
    private String skin_txt;
    private String show_second;

    public String getOffon() {
        return offon;
    }

    public String getVip_txt() {
        return vip_txt;
    }

    public String getAssist_txt() {
        return assist_txt;
    }

    public String getSkin_txt() {
        return skin_txt;
    }

    public String getShow_second() {
        return show_second;
    }
}
