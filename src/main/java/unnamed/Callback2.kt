package unnamed

interface Callback2{
    /**
     * @param any data
     */
    fun onSuccess(any:Any? = null)
    fun onFailed()
}
