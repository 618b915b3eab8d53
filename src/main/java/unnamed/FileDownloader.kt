package unnamed

import com.liulishuo.filedownloader.database.FileDownloadDatabase
import com.liulishuo.filedownloader.database.NoDatabaseImpl

/**
 * The app's name for FileDownloader (served, 1.7.7) where only its download records are read. The app's downloads
 * run in DownloadManager2, which keeps no FileDownloader records, so the record store is FileDownloader's empty one.
 */
object FileDownloader {
    private val records: FileDownloadDatabase by lazy { NoDatabaseImpl() }

    fun getImpl(): FileDownloader = this

    val database: FileDownloadDatabase
        get() = records
}
