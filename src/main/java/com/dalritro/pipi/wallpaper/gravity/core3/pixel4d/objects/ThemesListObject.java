package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

import unnamed.StringDecoder;

/**
 * A 3D (4D) gravity theme: where its layer images are and which of the three layers (front, middle, back) it has
 * and which of them move with the phone.
 */
public class ThemesListObject implements Serializable {
    public static final long serialVersionUID = 1L;

    public boolean backIs4D;
    public int category;
    public boolean frontIs4D;
    public int idx;
    public boolean includedFront;
    public boolean includedMiddle;
    public String keywords;
    public int mVersion;
    public boolean middleIs4D;
    public boolean payed;
    public Status status = Status.NOT_INSTALLED;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public int tokensCost;
    public long uploaded;
    /** Folder that holds the theme's layer images. */
    public String themePath;

    public ThemesListObject() {
    }

    public ThemesListObject(String themePath, JSONObject jo) {
        this.themePath = themePath;
        if (jo == null) return;
        idx = jo.optInt(StringDecoder.decrypt(""));
        backIs4D = jo.optBoolean(StringDecoder.decrypt(""));
        frontIs4D = jo.optBoolean(StringDecoder.decrypt(""));
        middleIs4D = jo.optBoolean(StringDecoder.decrypt(""));
        includedFront = jo.optBoolean(StringDecoder.decrypt(""));
        includedMiddle = jo.optBoolean(StringDecoder.decrypt(""));
        category = jo.optInt(StringDecoder.decrypt(""));
        keywords = jo.optString(StringDecoder.decrypt(""));
        mVersion = jo.optInt(StringDecoder.decrypt(""));
        payed = jo.optBoolean(StringDecoder.decrypt(""));
        themeFile = jo.optString(StringDecoder.decrypt(""));
        themeInfo = jo.optString(StringDecoder.decrypt(""));
        themeName = jo.optString(StringDecoder.decrypt(""));
        tokensCost = jo.optInt(StringDecoder.decrypt(""));
        uploaded = jo.optLong(StringDecoder.decrypt(""));
        status = Status.INSTALLED;
    }

    /** Layers drawn, back to front: 0 back, 1 middle, 2 front. */
    public int getLayerCount() {
        return 1 + (includedMiddle ? 1 : 0) + (includedFront ? 1 : 0);
    }

    /**
     * Image file of a layer (0 back, 1 middle, 2 front): GravityImageDownloader saves image group i of theme idx as
     * "idx_i" plus the image suffix in the cache folder.
     */
    public File getLayerFile(int layer) {
        String prefix = idx + "_" + layer;
        File dir = new File(themePath == null ? "" : themePath);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (name.equals(prefix) || name.startsWith(prefix + ".")) return f;
            }
        }
        return new File(dir, prefix);
    }

    /** Whether a layer (0 back, 1 middle, 2 front) moves with the phone. */
    public boolean isLayer4D(int layer) {
        switch (layer) {
            case 0: return backIs4D;
            case 1: return middleIs4D;
            default: return frontIs4D;
        }
    }
}
