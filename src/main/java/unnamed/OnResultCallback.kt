package unnamed

/** PictureSelector's OnResultCallbackListener (the picked media, or cancelled) under the app's name */
typealias OnResultCallback<T> = com.luck.picture.lib.interfaces.OnResultCallbackListener<T>
