package com.dalritro.pipi.wallpaper.pet

/** The pet's walking animations, one per direction. */
enum class PetAnimLottie {
    LEFT_ANIM,
    RIGHT_ANIM,
    UP_ANIM,
    DOWN_ANIM
}
