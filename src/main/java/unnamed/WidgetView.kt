package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/** The desktop-island page as WidgetDataManager reports to it: the island pets, failures and the unlock result. */
interface WidgetView {
    fun onPetsLoaded(data: ArrayList<IslandPetBean>)

    fun onPetList(list: List<IslandPetBean>) = onPetsLoaded(ArrayList(list))

    /** The pet list could not be loaded: the page keeps the default pet. */
    fun onError() {}

    /** The unlock flow finished for the add type [type]. */
    fun onCode(type: Int) {}
}
