package unnamed

/** BRVAH's MultiItemEntity (an item that names its view type) under the app's name */
typealias ItemTypeProvider = com.chad.library.adapter.base.entity.MultiItemEntity
