/*
 * Makes a Renderer4D listener from a fixed render config and a fixed theme.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

/** Builds the RenderEvents.Listener a preview renderer is given. */
public class RenderSetup {
    public static final class Creator {
        private Creator() {
        }

        /**
         * The returned listener hands back exactly the two objects given, on every call, holding
         * them by reference.
         */
        public static RenderEvents.Listener create(final RenderObject config, final ThemesListObject theme) {
            return new RenderEvents.Listener() {
                @Override
                public ThemesListObject getTheme() { return theme; }

                @Override
                public RenderObject getRenderObject() { return config; }

                @Override
                public void onThemeLoaded(boolean success) {
                    // A failed load only logs a warning with the theme path, or with null when
                    // there is no theme; success does nothing.
                    if (!success) android.util.Log.w("RenderSetup", "3D theme layers missing: " + (theme == null ? null : theme.themePath));
                }
            };
        }
    }
}
