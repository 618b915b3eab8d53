package com.talratra.guang.pack.bean;

/** One entry of the privacy configuration asset: the category it applies to, the category it names, its text. */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
