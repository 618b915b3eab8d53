package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** The "my pets" list (MyPetAct) as PetListPresenter sees it. */
interface PetListView {
    fun showPets(petList: ArrayList<PetBean>)

    fun showNoNet(msg: Int)

    /** the list could not be loaded */
    fun update() = showNoNet(0)
}
