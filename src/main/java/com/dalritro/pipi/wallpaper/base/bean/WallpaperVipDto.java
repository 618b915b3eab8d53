package com.dalritro.pipi.wallpaper.base.bean;

import androidx.annotation.Keep;
import java.util.ArrayList;

/** The user's memberships as the server sends them (DevicesUserInfo.wallpaperVipDto): one entry per VIP type. */
@Keep
public class WallpaperVipDto {
    private ArrayList<WallpaperVip> wallpaperVipList;

    public ArrayList<WallpaperVip> getWallpaperVipList() { return wallpaperVipList; }

    public void setWallpaperVipList(ArrayList<WallpaperVip> wallpaperVipList) { this.wallpaperVipList = wallpaperVipList; }

    /** one membership: its type and the date it runs to */
    @Keep
    public static class WallpaperVip {
        private int vipType;
        private String vipDate;

        public int getVipType() { return vipType; }
        public void setVipType(int vipType) { this.vipType = vipType; }
        public String getVipDate() { return vipDate; }
        public void setVipDate(String vipDate) { this.vipDate = vipDate; }
    }
}
