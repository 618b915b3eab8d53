package unnamed;

/** The ad/net log: {@link LogUtils} under the name its callers use. */
public class NetLog extends LogUtils {
}
