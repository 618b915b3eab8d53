/*
 * Returns the one shared default options object, not a new instance per call.
 */
package unnamed;

/**
 * 图片加载选项：默认选项。
 */
public final class ImageOptionsFactory {

    private ImageOptionsFactory() {
    }

    public static ImageOptions create() {
        return ImageOptions.getDefault();
    }
}
