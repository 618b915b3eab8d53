package unnamed

/** A sequence giving each value of [source] passed through [transformer] (as kotlin's map does). */
class TransformedSequence<T, R>(
    private val source: Sequence<T>,
    private val transformer: ResultCallback5<T, R>,
) : Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        private val iterator = source.iterator()
        override fun hasNext(): Boolean = iterator.hasNext()
        override fun next(): R = transformer.invoke(iterator.next())
    }
}
