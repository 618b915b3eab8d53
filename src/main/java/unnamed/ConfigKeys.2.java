package unnamed;

public class ConfigKeys {

    public static final int CODE_NEG500 = -500;

    public static final int CODE_701 = 701;

    public static final int CODE_503 = 503;

    public static final int CODE_507 = 507;

    public static final int CODE_506 = 506;

    public static final int CODE_515 = 515;

    public static final String KEY_01 = StringDecoder.decrypt("");
    public static final String KEY_02 = StringDecoder.decrypt("");
    public static final String KEY_03 = StringDecoder.decrypt("");
    public static final String KEY_04 = StringDecoder.decrypt("");
    public static final String KEY_05 = StringDecoder.decrypt("");
    public static final String KEY_06 = StringDecoder.decrypt("");
    public static final String KEY_07 = StringDecoder.decrypt("");
    public static final String KEY_08 = StringDecoder.decrypt("");
    public static final String KEY_09 = StringDecoder.decrypt("");
    public static final String KEY_10 = StringDecoder.decrypt("");
    public static final String KEY_11 = StringDecoder.decrypt("");
    public static final String KEY_12 = StringDecoder.decrypt("");
    public static final String KEY_13 = StringDecoder.decrypt("");
    public static final String KEY_14 = StringDecoder.decrypt("");
    public static final String KEY_15 = StringDecoder.decrypt("");
    public static final String KEY_16 = StringDecoder.decrypt("");
    public static final String KEY_17 = StringDecoder.decrypt("");
    public static final String KEY_18 = StringDecoder.decrypt("");
    public static final String KEY_19 = StringDecoder.decrypt("");
    public static final String KEY_20 = StringDecoder.decrypt("");
    public static final String KEY_21 = StringDecoder.decrypt("");
    public static final String KEY_22 = StringDecoder.decrypt("");
    public static final String KEY_23 = StringDecoder.decrypt("");


}
