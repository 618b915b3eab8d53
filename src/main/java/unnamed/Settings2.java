package unnamed;

/**
 * The result of a WeChat sign-in and the account it gives: size is the result code (0 signed in, -1 failed),
 * name the message shown for it, owner the access token, path the union id, label the open id, profile the
 * WeChat profile (kept by AppConfigManager as JSON).
 */
public class Settings2 {
    private int size;
    private String name;
    private String owner;
    private String path;
    private String label;
    private boolean enabled;
    private int vip;
    private String vipDoc;
    private Profile profile;

    /** The WeChat profile: rank is the sex, summary the head image URL, code the nickname. */
    public static class Profile {
        private int rank;
        private String summary;
        private String code;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCode2() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setMessage(String message) {
        this.name = message;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getVip() {
        return vip;
    }

    public String getVipDoc() {
        return vipDoc;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public String toString() {
        return "Settings2{size=" + size + ", name=" + name + ", enabled=" + enabled + "}";
    }
}
