package com.jalnetec.app.atlasbook.category;

/** A category the app knows: its code and display name. */
public class CategoryInfo {
    private final String code;
    private final String name;

    public CategoryInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
