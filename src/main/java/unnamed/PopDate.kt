/*
 * Pairs a date string with a mutable pop flag, both defaulted.
 */
package unnamed

data class PopDate(var date:String="",var isPop:Boolean=false)
