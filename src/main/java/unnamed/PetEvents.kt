package unnamed

/** Posted by PetService when a pet was added: MyPetAct reloads its list. */
class PetChangedEvent

/** Asks PetFragment to reload its pets. */
class PetRefreshEvent

/** Sticky form of [PetRefreshEvent], for a PetFragment not yet created. */
class PetRefreshStickyEvent
