/*
 * Holds shared constants: six integer codes and two groups of string keys, 23 upper-case and 58
 * lower-case, 81 fields in all. The integers are compile-time constants, so the compiler copies
 * their values into every class that reads them, and any caller must be rebuilt after one of them
 * changes. Each string instead comes from its own StringDecoder.decrypt call. These calls run
 * once, in declaration order, when the class is first initialised, and every reader then shares
 * the stored result.
 */
package unnamed;

public class ConfigKeys {


    /**
     * These static final ints have literal initialisers, so another class can use them as switch
     * case labels; giving two of them the same value would then be a duplicate-label compile error
     * there.
     */
    public static final int CODE_NEG500 = -500;

    public static final int CODE_701 = 701;

    public static final int CODE_503 = 503;

    public static final int CODE_507 = 507;

    public static final int CODE_506 = 506;

    public static final int CODE_515 = 515;

    /**
     * A method call sets these fields, so they are not compile-time constants and are read at run
     * time. If any decrypt call throws, class initialisation fails with
     * ExceptionInInitializerError, and every later use of ConfigKeys fails with
     * NoClassDefFoundError.
     */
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

    /**
     * The lower-case fields are initialised after all 23 upper-case ones, so a failure here
     * happens only after those earlier calls have already run. A name such as key01 is a different
     * field from KEY_01, so renaming or merging them changes which value a caller reads.
     */
    public static final String key01 = StringDecoder.decrypt("");
    public static final String key02 = StringDecoder.decrypt("");
    public static final String key03 = StringDecoder.decrypt("");
    public static final String key04 = StringDecoder.decrypt("");
    public static final String key05 = StringDecoder.decrypt("");
    public static final String key06 = StringDecoder.decrypt("");
    public static final String key07 = StringDecoder.decrypt("");
    public static final String key08 = StringDecoder.decrypt("");
    public static final String key09 = StringDecoder.decrypt("");
    public static final String key10 = StringDecoder.decrypt("");
    public static final String key11 = StringDecoder.decrypt("");
    public static final String key12 = StringDecoder.decrypt("");
    public static final String key13 = StringDecoder.decrypt("");
    public static final String key14 = StringDecoder.decrypt("");
    public static final String key15 = StringDecoder.decrypt("");
    public static final String key16 = StringDecoder.decrypt("");
    public static final String key17 = StringDecoder.decrypt("");
    public static final String key18 = StringDecoder.decrypt("");
    public static final String key19 = StringDecoder.decrypt("");
    public static final String key20 = StringDecoder.decrypt("");
    public static final String key21 = StringDecoder.decrypt("");
    public static final String key22 = StringDecoder.decrypt("");
    public static final String key23 = StringDecoder.decrypt("");
    public static final String key24 = StringDecoder.decrypt("");
    public static final String key25 = StringDecoder.decrypt("");
    public static final String key26 = StringDecoder.decrypt("");
    public static final String key27 = StringDecoder.decrypt("");
    public static final String key28 = StringDecoder.decrypt("");
    public static final String key29 = StringDecoder.decrypt("");
    public static final String key30 = StringDecoder.decrypt("");
    public static final String key31 = StringDecoder.decrypt("");
    public static final String key32 = StringDecoder.decrypt("");
    public static final String key33 = StringDecoder.decrypt("");
    public static final String key34 = StringDecoder.decrypt("");
    public static final String key35 = StringDecoder.decrypt("");
    public static final String key36 = StringDecoder.decrypt("");
    public static final String key37 = StringDecoder.decrypt("");
    public static final String key38 = StringDecoder.decrypt("");
    public static final String key39 = StringDecoder.decrypt("");
    public static final String key40 = StringDecoder.decrypt("");
    public static final String key41 = StringDecoder.decrypt("");
    public static final String key42 = StringDecoder.decrypt("");
    public static final String key43 = StringDecoder.decrypt("");
    public static final String key44 = StringDecoder.decrypt("");
    public static final String key45 = StringDecoder.decrypt("");
    public static final String key46 = StringDecoder.decrypt("");
    public static final String key47 = StringDecoder.decrypt("");
    public static final String key48 = StringDecoder.decrypt("");
    public static final String key49 = StringDecoder.decrypt("");
    public static final String key50 = StringDecoder.decrypt("");
    public static final String key51 = StringDecoder.decrypt("");
    public static final String key52 = StringDecoder.decrypt("");
    public static final String key53 = StringDecoder.decrypt("");
    public static final String key54 = StringDecoder.decrypt("");
    public static final String key55 = StringDecoder.decrypt("");
    public static final String key56 = StringDecoder.decrypt("");
    public static final String key57 = StringDecoder.decrypt("");
    public static final String key58 = StringDecoder.decrypt("");
}
