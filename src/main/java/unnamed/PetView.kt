package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean

/**
 * A pet page or a pet on screen. The pet pages (PetAct, PetFragment) get the pet list from
 * PetListPresenter ([onPetsLoaded], [update] on failure); the pet views (PetView4Act in a page,
 * PetView4Float over the screen) are walked around by PetAnimHelper through the position, size,
 * border and animation members.
 */
interface PetView {
    fun onPetsLoaded(list: ArrayList<PetBean>) {}

    /* PetListPresenter reports a page so */
    fun showPets(list: ArrayList<PetBean>) = onPetsLoaded(list)

    /** the pet list could not be loaded */
    fun update() {}

    fun onPageStateChanged(state: Int) {}

    /** the page of the pet list now shown */
    fun onPageChanged(currentPage: Int) {}

    val lottieView: LottieAnimationView? get() = null
    val curX: Int get() = 0
    val curY: Int get() = 0
    val petWidth: Int get() = 0
    val petHeight: Int get() = 0
    val borderWidth: Int get() = 0
    val borderHeight: Int get() = 0

    /** the file of the pet's animation [lottie] */
    fun getAnimFileName(lottie: PetAnimLottie): String = ""

    fun setPosition(x: Int, y: Int) {}
}
