/*
 * Server data for one theme, also used as an entry of a multi-type adapter through getItemType.
 * Most members are plain getters and setters. Two overrides report the theme's id as text and its
 * VIP features, with a null vipFeatures read as 0. The lists of apps, widgets, wallpapers and
 * preview pictures have no default and stay null until set.
 */
package com.dalritro.pipi.wallpaper.theme;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalritro.pipi.wallpaper.base.bean.BaseBean;
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean;

import java.util.ArrayList;

/**
 * A theme of the theme list and detail: its icons (apps), widgets, wallpapers (wps), preview pictures
 * (carousels) and author. itemType 0 is a theme, 1 and 2 are the list's ad slots.
 */
@Keep
public class ThemeBean extends BaseBean implements MultiItemEntity {

    /**
     * id is a long, and getExecId turns it into text.
     */
    private long id;
    private String themeTitle = "";
    private String coverImg = "";
    private String usedCountStr = "";
    /**
     * This is boxed, so a null from the server is kept. getVipFeatures returns it unchanged, so a
     * caller that unboxes it needs a null check.
     */
    private Integer vipFeatures = 0;
    /**
     * This defaults to 0, a theme, unless it is set to an ad slot type.
     */
    private int itemType = 0;
    /**
     * author and the four lists below have no default and may be null.
     */
    private Author author;
    private ArrayList<AppInfoBean> apps;
    private ArrayList<WidgetBean> widgets;
    private ArrayList<ThemeWallpaperBean> wps;
    private ArrayList<PreImgBean> carousels;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getThemeTitle() { return themeTitle; }

    public void setThemeTitle(String themeTitle) { this.themeTitle = themeTitle; }

    public String getCoverImg() { return coverImg; }

    public void setCoverImg(String coverImg) { this.coverImg = coverImg; }

    public String getUsedCountStr() { return usedCountStr; }

    public void setUsedCountStr(String usedCountStr) { this.usedCountStr = usedCountStr; }

    public Integer getVipFeatures() { return vipFeatures; }

    public void setVipFeatures(Integer vipFeatures) { this.vipFeatures = vipFeatures; }

    @Override
    public int getItemType() { return itemType; }

    public void setItemType(int itemType) { this.itemType = itemType; }

    public Author getAuthor() { return author; }

    public void setAuthor(Author author) { this.author = author; }

    public ArrayList<AppInfoBean> getApps() { return apps; }

    public void setApps(ArrayList<AppInfoBean> apps) { this.apps = apps; }

    public ArrayList<WidgetBean> getWidgets() { return widgets; }

    public void setWidgets(ArrayList<WidgetBean> widgets) { this.widgets = widgets; }

    public ArrayList<ThemeWallpaperBean> getWps() { return wps; }

    public void setWps(ArrayList<ThemeWallpaperBean> wps) { this.wps = wps; }

    public ArrayList<PreImgBean> getCarousels() { return carousels; }

    public void setCarousels(ArrayList<PreImgBean> carousels) { this.carousels = carousels; }

    @Override
    public String getExecId() { return String.valueOf(id); }

    /**
     * A null vipFeatures gives 0, and a vipFeatures of 1 gives 1.
     */
    @Override
    public int getExecVipFeatures() { return vipFeatures == null ? 0 : vipFeatures; }
}
