package unnamed

/** Called with the server's answer once a set/exec event report (WallPaperModuleHelper.reportSetEvent) returns. */
fun interface ExecutionCallback {
    fun onResult(result: Any?)
}
