/*
 * Shows the first image URL of a loaded ad renderer in the given ImageView through the shared
 * ImageLoader with default options. It does nothing when the view is null or the renderer's URL
 * list is null or empty.
 */
package unnamed;

import android.widget.ImageView;

import java.util.List;

public class ImageSetCallback extends BannerRender{

    private ImageView imageView;
    public ImageSetCallback(ImageView imageView){
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(AdRenderer<?> renderer) {
        long startTime = System.currentTimeMillis();
        if (imageView != null) {
            List<String> imageList = renderer.getImageUrls();
            if (imageList != null && !imageList.isEmpty()) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Only index 0 is displayed, and any further URLs in the list are ignored.
                imageLoader.displayImage(imageList.get(0), imageView,
                        ImageOptions.getDefault());
            }
        }
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003195L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }
}
