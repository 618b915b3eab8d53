// Stand-in for androidx.renderscript.RSRuntimeException (RenderScript support library, only in the SDK build
// tools, not served): the exception RenderScript blurs throw; the app catches it to fall back to a Java blur.
package androidx.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message) {
        super(message);
    }
}
