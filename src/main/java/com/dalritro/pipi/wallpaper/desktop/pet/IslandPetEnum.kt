package com.dalritro.pipi.wallpaper.desktop.pet

/**
 * The pets the desktop island can show: [widgetCode] is the code of the widget the server lists for it,
 * [lottieFileName] and [lottieImageAssets] its animation in the assets. [Null] is "no pet".
 */
enum class IslandPetEnum(
    val petId: Int,
    val widgetCode: String,
    val lottieFileName: String,
    val lottieImageAssets: String
) {
    Null(0, "", "", ""),
    Cat(1, "island_pet_cat", "island/pet_cat.json", ""),
    Dog(2, "island_pet_dog", "island/pet_dog.json", ""),
    Rabbit(3, "island_pet_rabbit", "island/pet_rabbit.json", "")
}
