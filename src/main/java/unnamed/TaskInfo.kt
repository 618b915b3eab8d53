/*
 * Pairs a key with a PetConfig and PetAction, plus editable text fields that start empty.
 */
package unnamed

class TaskInfo(val key: String, val config: PetConfig, val task: PetAction) {
    var title = ""
    var subtitle = ""
    var description = ""
}
