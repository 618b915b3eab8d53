/*
 * Renders up to three theme layer images with OpenGL ES 2.0, each as a textured full-screen quad.
 * On surface creation it takes the theme and render config (prepareTheme), builds the shader
 * program and uploads each existing layer file as a texture, then tells the listener and the
 * render callback. Each frame draws the layers from back to front; each one is moved by offsetOf
 * from the sensor tilt through layerShift and gyroOf, and enlarged by its gyro factor. These steps
 * share theme, renderObject and the parallel textures/layers arrays. release frees the GL objects
 * and must run on the GL thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a 3D gravity theme: its layers (back, middle, front) as full-screen pictures, each shifted against the
 * phone's tilt by its own amount (RenderObject.gyro: front, middle, back), so that near layers move more.
 */
public class Renderer4D implements GLSurfaceView.Renderer {
    /** Tilt (radians) at which a layer reaches its largest shift. */
    public static final float MAX_TILT = 0.5f;

    /**
     * Called once, at the end of onSurfaceCreated, after the textures are loaded. It must be set
     * before the surface is created or the call is missed.
     */
    public interface RenderCallback {
        void startRendering();
    }

    /**
     * Each vertex is scaled about the centre by uScale and then moved by uOffset, both in clip
     * units where 1 is half the screen.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "uniform vec2 uOffset;\n"
                    + "uniform float uScale;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "  gl_Position = vec4(aPosition * uScale + uOffset, 0.0, 1.0);\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * Four vertices as x, y, u, v, drawn as a triangle strip that covers clip space. v is 0 at the
     * top edge, so the bitmap's first row shows at the top.
     */
    private static final float[] QUAD = {
            -1f, 1f, 0f, 0f,
            -1f, -1f, 0f, 1f,
            1f, 1f, 1f, 0f,
            1f, -1f, 1f, 1f
    };

    protected final Context context;
    private final RenderEvents.Listener listener;
    private RenderCallback renderCallback;
    /**
     * Read on every frame, so it can be set or replaced at any time; without it the tilt is 0 and
     * the layers stay centred.
     */
    private MySensorEventListener sensorListener;
    private ThemesListObject theme;
    private RenderObject renderObject;
    private int program;
    /**
     * textures[i] holds the image of theme layer layers[i], and both arrays always have the same
     * length.
     */
    private int[] textures = new int[0];
    private int[] layers = new int[0];
    private final FloatBuffer quad;

    public Renderer4D(Context context, RenderEvents.Listener listener) {
        this.context = context;
        this.listener = listener;
        // Four bytes per float; glVertexAttribPointer reads from Java through a direct buffer in
        // native byte order.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    public void setRenderCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    public void setSensorListener(MySensorEventListener listener) {
        this.sensorListener = listener;
    }

    /** The theme to draw; the wallpaper engine takes it from the settings, the preview from its listener. */
    protected ThemesListObject loadTheme() {
        // Subclasses override this and loadRenderObject; without a listener, both give null.
        return listener == null ? null : listener.getTheme();
    }

    protected RenderObject loadRenderObject() {
        return listener == null ? null : listener.getRenderObject();
    }

    /**
     * Shift (in screen halves) of a layer for a tilt: proportional to the tilt up to MAX_TILT, then held, times
     * the layer's gyro factor.
     */
    public static float layerShift(float tilt, float gyro) {
        // Example with gyro 0.2: a tilt of 0.25 gives 0.25 / 0.5 × 0.2 = 0.1. A tilt of 0.8 or 2.0
        // is clamped to 0.5 and gives 0.2, and a tilt of −0.8 gives −0.2.
        float t = Math.max(-MAX_TILT, Math.min(MAX_TILT, tilt));
        return t / MAX_TILT * gyro;
    }

    /** Gyro factor of a layer (0 back, 1 middle, 2 front): gyro[0] is the front's, gyro[2] the back's. */
    public static float gyroOf(RenderObject render, ThemesListObject theme, int layer) {
        // A theme layer that is not marked 4D gets 0, so it neither moves nor is enlarged.
        if (theme != null && !theme.isLayer4D(layer)) return 0f;
        // When there is no render config, or it has no gyro array, the defaults of a new
        // RenderObject are used.
        float[] gyro = render == null || render.gyro == null ? new RenderObject().gyro : render.gyro;
        // The index is reversed: layer 2 (front) reads gyro[0] and layer 0 (back) reads gyro[2].
        // An array too short for a layer gives 0 for that layer.
        int i = 2 - layer;
        return i < gyro.length ? gyro[i] : 0f;
    }

    /** x and y shift of a layer for the current tilt; x moves against the tilt. */
    public float[] offsetOf(int layer) {
        float gyro = gyroOf(renderObject, theme, layer);
        // Without a sensor listener both tilts are 0, and every layer sits centred.
        float tx = sensorListener == null ? 0f : sensorListener.getTiltX();
        float ty = sensorListener == null ? 0f : sensorListener.getTiltY();
        // Example: with gyro 0.2, a tilt x of 0.25 and a tilt y of −0.5 give offsets of −0.1 and
        // −0.2.
        return new float[]{-layerShift(tx, gyro), layerShift(ty, gyro)};
    }

    /** Loads the theme's layers; true when at least one layer image was found. */
    protected boolean prepareTheme() {
        theme = loadTheme();
        renderObject = loadRenderObject();
        // Readiness depends on layer 0's file alone; loadTextures still uploads layers 1 and 2
        // when their files exist.
        return theme != null && theme.getLayerFile(0).exists();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The order matters. prepareTheme sets theme, which loadTextures needs, and the program
        // and textures exist before the listener and callback are told, so drawing can start right
        // after.
        boolean ready = prepareTheme();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Alpha blending lets the transparent parts of nearer layers show the layers drawn before
        // them.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program = buildProgram();
        loadTextures();
        if (listener != null) listener.onThemeLoaded(ready);
        if (renderCallback != null) renderCallback.startRendering();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The quad fills the whole viewport, whatever the surface size.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // A failed shader build leaves program at 0, and the frame then shows only the black clear
        // colour.
        if (program == 0) return;
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Positions start at float 0 and texture coordinates at float 2 of each vertex; the
        // 16-byte stride skips the other pair.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        int uOffset = GLES20.glGetUniformLocation(program, "uOffset");
        int uScale = GLES20.glGetUniformLocation(program, "uScale");
        // Layers come in ascending order, back first, as loadTextures found them, so blending
        // stacks the nearer layers on top.
        for (int i = 0; i < textures.length; i++) {
            float[] offset = offsetOf(layers[i]);
            GLES20.glUniform2f(uOffset, offset[0], offset[1]);
            // enlarged by the layer's largest shift so that its edges never show
            GLES20.glUniform1f(uScale, 1f + gyroOf(renderObject, theme, layers[i]));
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    /**
     * Must run on the GL thread with the context current. Afterwards program is 0, so onDrawFrame
     * draws nothing until a new surface rebuilds everything.
     */
    public void release() {
        if (textures.length > 0) GLES20.glDeleteTextures(textures.length, textures, 0);
        textures = new int[0];
        layers = new int[0];
        if (program != 0) GLES20.glDeleteProgram(program);
        program = 0;
    }

    private void loadTextures() {
        if (theme == null) return;
        int[] found = new int[3];
        int count = 0;
        for (int layer = 0; layer < 3; layer++) {
            // Missing layer files are skipped and the rest are packed to the front. For example,
            // if layers 0 and 2 are present, found starts with 0, 2 and count is 2.
            if (theme.getLayerFile(layer).exists()) found[count++] = layer;
        }
        textures = new int[count];
        layers = new int[count];
        // With no layer file, both arrays stay empty and no texture names are made.
        if (count == 0) return;
        GLES20.glGenTextures(count, textures, 0);
        for (int i = 0; i < count; i++) {
            layers[i] = found[i];
            File file = theme.getLayerFile(found[i]);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // A file that does not decode is skipped; its texture name stays allocated with no
            // image.
            if (bitmap == null) continue;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Edge clamping and linear filtering without mipmaps let textures of any size be used
            // under OpenGL ES 2.0.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // The pixels now live in the texture, so the bitmap's memory is freed at once.
            bitmap.recycle();
        }
    }

    private static int buildProgram() {
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        // If either shader fails to compile, the whole program is 0.
        if (vs == 0 || fs == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a link failure the log is written and the program deleted; a result of 0 tells
        // onDrawFrame to skip drawing.
        if (status[0] == 0) {
            Log.w("Renderer4D", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns the shader name, or 0 after writing the compile log and deleting the shader.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.w("Renderer4D", GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
