/*
 * Mutable String holder; a plain class, so equality is by reference.
 */
package unnamed

class TextHolder2(var text: String)
