package unnamed;

import java.util.List;

/** A config entry with its detail (how it shows: label, icon, text, action), as {@link JsonParser#parseDetail} reads it. */
public class ConfigDetail extends ConfigHolder {
    public boolean hidden;
    public String label;
    public String iconUrl;
    public String description;
    public String name;
    public boolean clickable;
    public boolean autoPlay;
    public long delay;
    public boolean closable;
    public String actionText;
    public String actionUrl;
    public List<String> labels;
    public String source;
    public String type;
}
