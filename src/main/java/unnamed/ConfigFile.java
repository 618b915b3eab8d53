package unnamed;

import java.util.Map;

/** The channel information written into the APK's signing block: the channel and the other values beside it. */
public class ConfigFile {

    private final String content;
    private final Map<String, String> values;

    public ConfigFile(String content, Map<String, String> values) {
        this.content = content;
        this.values = values;
    }

    /** the channel */
    public String getContent() {
        return content;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
