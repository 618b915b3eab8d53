package unnamed

/** A list adapter that keeps the video item of each position for its shared player. */
interface PlayerHolderProvider {
    val playerHolders: HashMap<Int?, VideoItem?>
}
