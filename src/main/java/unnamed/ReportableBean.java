package unnamed;

/** A bean that goes into the reports: its fields marked {@code @JSONField} are the ones sent. */
public interface ReportableBean {
}
