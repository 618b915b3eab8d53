package com.dalritro.pipi.wallpaper.main.give.dialog

/** The new-user rewards; [detail] names the reward in the statistics. */
enum class RewardType(val detail: String) {
    firstReward("first_reward"),
    freeSetup("free_setup"),
    freeDoubleSetup("free_double_setup"),
    weekVip("week_vip")
}
