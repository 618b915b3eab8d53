/*
 * A plain bean of five public string fields, reported as a ReportableBean; each starts as null.
 */
package unnamed;

/**
 * 一条异常上报：来源、标签、键、消息与附带的值。
 */
public class ErrorReport implements ReportableBean {

    public String source;
    public String tag;
    public String key;
    public String message;
    public String value;
}
