package unnamed

/**
 * Wraps this sequence together with [block] into a [TransformedSequence].
 */
fun <T, R> Sequence<T>.transform(block: ResultCallback5<T, R>): TransformedSequence<T, R> {
    return TransformedSequence(this, block)
}
