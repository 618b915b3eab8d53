/*
 * Pairs a NewPeopleVipBean with a mutable tag string that defaults to empty.
 */
package unnamed

import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

data class VipTagHolder(
    var newPeopleVipBean:NewPeopleVipBean,
    var tag:String = ""
)
