package unnamed;

/** 加载流程的统计上报：即 AdStatsUploader.report（请求参数、应答、环节码、说明、各段耗时、环节记录） */
public class FlowStatReporter extends AdStatsUploader {
}
