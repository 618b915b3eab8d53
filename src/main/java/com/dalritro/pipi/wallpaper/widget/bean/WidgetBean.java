/*
 * A plain holder with a no-argument constructor and a getter and setter for every field, so it can
 * be filled field by field, as when read back from JSON. The one-argument constructor sets only
 * the system id and leaves every other field at its default.
 */
package com.dalritro.pipi.wallpaper.widget.bean;

import androidx.annotation.Keep;

import com.dalritro.pipi.wallpaper.push.WidgetCustomBean;

/**
 * An old-style (code-drawn) desktop widget: which widget it is (code, name), the system id it is placed under,
 * its size in cells and the look the user chose. Kept as JSON in SPUtils by WidgetManager2.
 */
@Keep
public class WidgetBean {
    /**
     * Stays -1 until an id comes through the one-argument constructor or setAppWidgetId.
     */
    private int appWidgetId = -1;
    private String code;
    private String name;
    private String coverUrl;
    private String textColor;
    /**
     * Size defaults to 2x2 cells; App42Widget and App44Widget set 4x2 and 4x4 on the beans they
     * build, and WidgetInfoBean.toWidgetBean copies the server's wide and height.
     */
    private int colNum = 2;
    private int rowNum = 2;
    private WidgetCustomBean customBean;

    public WidgetBean() {
    }

    public WidgetBean(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public int getAppWidgetId() { return appWidgetId; }
    public void setAppWidgetId(int appWidgetId) { this.appWidgetId = appWidgetId; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public int getColNum() { return colNum; }
    public void setColNum(int colNum) { this.colNum = colNum; }
    public int getRowNum() { return rowNum; }
    public void setRowNum(int rowNum) { this.rowNum = rowNum; }
    public WidgetCustomBean getCustomBean() { return customBean; }
    public void setCustomBean(WidgetCustomBean customBean) { this.customBean = customBean; }

    @Override
    public String toString() {
        // Prints only the id, code, name and size; coverUrl, textColor and customBean are not
        // included.
        return "WidgetBean(appWidgetId=" + appWidgetId + ", code=" + code + ", name=" + name + ", colNum=" + colNum
                + ", rowNum=" + rowNum + ")";
    }
}
