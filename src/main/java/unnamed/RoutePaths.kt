/*
 * Route path constants, built by putting "/app/" or "/nature/" before a class name; for example,
 * HOME_FRAGMENT is "/nature/NatureHomeFragment".
 */
package unnamed

/**
 * 自然功能路由表
 */
object RoutePaths {

    /**
     * The private prefixes are inlined into the public constants at compile time, so callers see
     * only the full paths.
     */
    private const val APP_PREFIX = "/app/"

    object AppRoutes {
        const val NATURE_DETAIL_ADAPTER_HELPER = APP_PREFIX + "NatureDetailAdapterHelper"
        const val NATURE_TAB_HELPER = APP_PREFIX + "NatureTabHelper"
    }

    private const val NATURE_PREFIX = "/nature/"

    object NatureRoutes {
        const val HOME_FRAGMENT = NATURE_PREFIX + "NatureHomeFragment"
        const val MINE_FRAGMENT = NATURE_PREFIX + "NatureMineFragment"
        const val VIP_ACTIVITY = NATURE_PREFIX + "VipActivity"
        const val INTERACT_FRAGMENT = NATURE_PREFIX + "NatureInteractFragment"
        const val AVATAR_FRAGMENT = NATURE_PREFIX + "NatureAvatarFragment"
    }
}
