package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

/** What a 3D gravity renderer draws and whom it tells when the theme is loaded. */
public class RenderEvents {
    public interface Listener {
        ThemesListObject getTheme();

        RenderObject getRenderObject();

        void onThemeLoaded(boolean success);
    }
}
