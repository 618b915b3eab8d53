package unnamed

/** The tab set of a nature skin comes from its tab-helper module when that module is on the route table. */
object TabHelperSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = NatureServiceHolder.getHelper() != null
}
