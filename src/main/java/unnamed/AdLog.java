package unnamed;

/** The ad/net log: {@link LogUtils} under the name its callers use. */
public class AdLog extends LogUtils {
}
