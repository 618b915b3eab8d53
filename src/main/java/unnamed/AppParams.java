package unnamed;

import java.util.List;

/**
 * What the privacy step reads of the app's configuration (AppCore.getConfig()): the handler run when the user
 * withdraws consent, the channels that need no privacy dialog, and whether the dialog is required (0 = required).
 */
public interface AppParams {

    RevokeHandler getRevokeHandler();

    List<String> getExcludedChannels();

    int getRequiredFlag();

    /** Run when the user withdraws the consent, before the app signs out. */
    interface RevokeHandler {
        void execute();
    }
}
