/*
 * Serializable holder of landing wallpapers and the position a preview opens at; getSize treats a
 * null list as empty.
 */
package com.dalritro.pipi.wallpaper.landing.data;

import com.dalritro.pipi.wallpaper.home.bean.LandingBean;

import java.io.Serializable;
import java.util.ArrayList;

/** The landing wallpapers a preview pages through, and the one it opens at. */
public class LandingBeanList implements Serializable {
    /**
     * Not checked against the list here; LandingPreviewActivity clamps it to the list's range.
     */
    private int position = 0;
    private ArrayList<LandingBean> listData = null;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<LandingBean> getListData() {
        return listData;
    }

    public void setListData(ArrayList<LandingBean> listData) {
        this.listData = listData;
    }

    public int getSize() {
        return listData == null ? 0 : listData.size();
    }
}
