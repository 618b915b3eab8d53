package unnamed;

/** Creates the loading channel of one ad type, limited to the number of ads the type may keep (AdHandlerProvider). */
public interface AdHandlerFactory {

    AdChannel createChannel(String type);

    /** How many ads of the type the channel may hold. */
    int getLimit(String type);
}
