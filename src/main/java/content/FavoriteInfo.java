/*
 * Holds display data for a favorite entry, filled through a nested builder whose setters write
 * straight into one instance and return the builder for chaining. Fields that are never set keep
 * Java defaults: null strings, false and zero.
 */
package content;

public class FavoriteInfo {
    private String label;
    private boolean enabled;
    private int count;
    private String title;
    private int level;
    private String detail;
    private String subtitle;

    public String getDetail() {
        return this.detail;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTitle() {
        return this.title;
    }

    public int getLevel() {
        return this.level;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public static class Builder {
        /**
         * build() hands out this same object, not a copy. Setters called after build() still
         * change the instance already returned, and calling build() twice returns the same object.
         */
        private FavoriteInfo result = new FavoriteInfo();

        public FavoriteInfo build() {
            return this.result;
        }

        public Builder setLabel(String label) {
            this.result.label = label;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.result.enabled = enabled;
            return this;
        }

        public Builder setCount(int count) {
            this.result.count = count;
            return this;
        }

        public Builder setTitle(String title) {
            this.result.title = title;
            return this;
        }

        public Builder setLevel(int level) {
            this.result.level = level;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.result.subtitle = subtitle;
            return this;
        }

        public Builder setDetail(String detail) {
            this.result.detail = detail;
            return this;
        }
    }
}
