/*
 * Mutable wrapper holding one file name that can be reassigned in place.
 */
package unnamed

data class FileNameHolder(var fileName: String)
