/*
 * A mutable download record whose three strings must all be given when it is built.
 */
package unnamed

data class DownloadInfo(
    var downloadUrl:String,
    var targetFilePath:String,
    var fileName:String
)
