package unnamed;

import java.util.List;

/** The channel configuration the server gives: channels to try, packages, and the word lists. */
public class ConfigData {
    public List<String> channels;
    public List<String> packageNames;
    public List<String> fallbackChannels;
    public List<String> tags;
    public List<String> keywords;
    public List<String> blocked;
}
