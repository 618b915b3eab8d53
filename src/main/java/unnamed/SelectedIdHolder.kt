/*
 * Holds a mutable set of selected integer ids; duplicates collapse and order isn't kept.
 */
package unnamed

class SelectedIdHolder {
    var selectedIds: HashSet<Int> = HashSet()
}
