package unnamed;

public interface ConfigKeys2 {
    String KEY_1 = StringDecoder.decrypt("");

    String KEY_2 = StringDecoder.decrypt("");

    String KEY_3 = StringDecoder.decrypt("");

    interface KeyGroupA {
        String KEY_1 = StringDecoder.decrypt("");
        interface CacheOptions {
            String KEY_1 = StringDecoder.decrypt("");
            String KEY_2 = StringDecoder.decrypt("");
        }
    }

    interface KeyGroupB {
        String KEY_1 = StringDecoder.decrypt("");
        interface CacheOptions {
            String KEY_1 = StringDecoder.decrypt("");
            String KEY_2 = StringDecoder.decrypt("");
            String KEY_3 = StringDecoder.decrypt("");
        }
    }

    interface KeyGroupC {
        String KEY_1 = StringDecoder.decrypt("");
        interface CacheOptionsAlt {
            String KEY_1 = StringDecoder.decrypt("");
            String KEY_2 = StringDecoder.decrypt("");
            String KEY_3 = StringDecoder.decrypt("");
        }
    }

    interface KeyGroupD {
        String KEY_1 = StringDecoder.decrypt("");
        interface CacheOptions {
            String KEY_1 = StringDecoder.decrypt("");
            String KEY_2 = StringDecoder.decrypt("");
            String KEY_3 = StringDecoder.decrypt("");
            String KEY_4 = StringDecoder.decrypt("");
            String KEY_5 = StringDecoder.decrypt("");
            String KEY_6 = StringDecoder.decrypt("");
            String KEY_7 = StringDecoder.decrypt("");
            String KEY_8 = StringDecoder.decrypt("");
        }
    }

    interface KeyGroupE {
        String KEY_1 = StringDecoder.decrypt("");
        interface CacheOptions {
            String KEY_1 = StringDecoder.decrypt("");
        }
    }

    interface KeyGroupF {
        String KEY_1 = StringDecoder.decrypt("");
        interface CacheOptions {
            String KEY_1 = StringDecoder.decrypt("");
            String KEY_2 = StringDecoder.decrypt("");
            String KEY_3 = StringDecoder.decrypt("");
            String KEY_4 = StringDecoder.decrypt("");
            String KEY_5 = StringDecoder.decrypt("");
            String KEY_6 = StringDecoder.decrypt("");
            String KEY_7 = StringDecoder.decrypt("");
            String KEY_8 = StringDecoder.decrypt("");
            String KEY_9 = StringDecoder.decrypt("");
            String KEY_10 = StringDecoder.decrypt("");
            String KEY_11 = StringDecoder.decrypt("");
            String KEY_12 = StringDecoder.decrypt("");
            String KEY_13 = StringDecoder.decrypt("");
            String KEY_14 = StringDecoder.decrypt("");
            String KEY_15 = StringDecoder.decrypt("");
            String KEY_16 = StringDecoder.decrypt("");
            String KEY_17 = StringDecoder.decrypt("");
            String KEY_18 = StringDecoder.decrypt("");
            String KEY_19 = StringDecoder.decrypt("");
            String KEY_20 = StringDecoder.decrypt("");
            String KEY_21 = StringDecoder.decrypt("");

            String KEY_22 = StringDecoder.decrypt("");
            String KEY_23 = StringDecoder.decrypt("");
            String KEY_24 = StringDecoder.decrypt("");
            String KEY_25 = StringDecoder.decrypt("");
            String KEY_26 = StringDecoder.decrypt("");
            String KEY_27 = StringDecoder.decrypt("");
            String KEY_28 = StringDecoder.decrypt("");
            String KEY_29 = StringDecoder.decrypt("");
            String KEY_30 = StringDecoder.decrypt("");
            String KEY_31 = StringDecoder.decrypt("");
            String KEY_32 = StringDecoder.decrypt("");
            String KEY_33 = StringDecoder.decrypt("");
            String KEY_34 = StringDecoder.decrypt("");
            String KEY_35 = StringDecoder.decrypt("");
            String KEY_36 = StringDecoder.decrypt("");
            String KEY_37 = StringDecoder.decrypt("");
            String KEY_38 = StringDecoder.decrypt("");
            String KEY_39 = StringDecoder.decrypt("");
            String KEY_40 = StringDecoder.decrypt("");
            String KEY_41 = StringDecoder.decrypt("");
            String KEY_42 = StringDecoder.decrypt("");
            String KEY_43 = StringDecoder.decrypt("");
            String KEY_44 = StringDecoder.decrypt("");
            String KEY_45 = StringDecoder.decrypt("");
            String KEY_46 = StringDecoder.decrypt("");
            String KEY_47 = StringDecoder.decrypt("");
            String KEY_48 = StringDecoder.decrypt("");
            String KEY_49 = StringDecoder.decrypt("");
            String KEY_50 = StringDecoder.decrypt("");
            String KEY_51 = StringDecoder.decrypt("");
            String KEY_52 = StringDecoder.decrypt("");
            String KEY_53 = StringDecoder.decrypt("");
            String KEY_54 = StringDecoder.decrypt("");
        }
    }

    interface KeyGroupG {
        String KEY_1 = StringDecoder.decrypt("");
        interface CacheOptions {
            String KEY_1 = StringDecoder.decrypt("");
            String KEY_2 = StringDecoder.decrypt("");
            String KEY_3 = StringDecoder.decrypt("");
            String KEY_4 = StringDecoder.decrypt("");
        }
    }

    interface KeyGroupH {
        String KEY_1 = StringDecoder.decrypt("");
        String KEY_2 = StringDecoder.decrypt("");
        String KEY_3 = StringDecoder.decrypt("");
    }
}
