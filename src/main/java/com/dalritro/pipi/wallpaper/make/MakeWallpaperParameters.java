package com.dalritro.pipi.wallpaper.make;

import java.io.Serializable;

/** The picture or video picked for a DIY wallpaper: id, local path, file name, size and MIME type. */
public class MakeWallpaperParameters implements Serializable {
    private String id;
    private String path;
    private String name;
    private long size;
    private String mimeType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
}
