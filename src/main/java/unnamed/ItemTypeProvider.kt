package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A list item that says its view type: BRVAH's MultiItemEntity (`itemType`), under the code's name. */
typealias ItemTypeProvider = MultiItemEntity
