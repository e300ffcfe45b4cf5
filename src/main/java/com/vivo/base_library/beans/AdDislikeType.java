package com.vivo.base_library.beans;

/**
 * One reason a user may give for disliking a flow ad: its id and type (the key "id:type" the
 * dislike report sends), the name shown on the option and the url the choice is reported to.
 */
public class AdDislikeType {
    private String id;
    private int type;
    private String name;
    private String dislikeUrl;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDislikeUrl() {
        return dislikeUrl;
    }
}
