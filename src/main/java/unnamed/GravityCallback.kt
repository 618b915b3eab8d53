package unnamed

/**
 * Result of loading a special wallpaper's resources (3D layers, landing elements). Loaders call onFinished/onError;
 * screens name the two their way (onSuccess/onFailure, onLoadSuccess/onLoadError).
 */
interface GravityCallback {
    fun onFinished(id: Int) {
        onSuccess(id)
        onLoadSuccess(id)
    }

    fun onError(id: Int) {
        onFailure(id)
        onLoadError(id)
    }

    fun onSuccess(id: Int) {}
    fun onFailure(id: Int) {}
    fun onLoadSuccess(id: Int) {}
    fun onLoadError(id: Int) {}
}
