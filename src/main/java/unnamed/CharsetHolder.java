package unnamed;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;

/** The charset of Glide cache keys ({@link Key#CHARSET}, UTF-8). */
public class CharsetHolder {
    public static final Charset CHARSET = Key.CHARSET;
    public static final Charset UTF_8 = Key.CHARSET;
}
