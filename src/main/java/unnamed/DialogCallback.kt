package unnamed

/** The answer of a dialog: [onConfirm] for its main button, [onCancel] when closed without it. */
interface DialogCallback {
    fun onConfirm()

    fun onCancel() {}
}
