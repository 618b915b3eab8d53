package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** A theme and the render settings it is shown with. */
public class MyPair {
    public final ThemesListObject first;
    public final RenderObject second;

    public MyPair(ThemesListObject first, RenderObject second) {
        this.first = first;
        this.second = second;
    }
}
