package com.fr.fs.base.entity;

/**
 * A module of the platform's module tree: its name, the URL it opens, a description, its id and
 * the id of its parent module.
 */
public class Module {
    private String name;
    private String url;
    private String description;
    private long id;
    /**
     * The id of another Module; the modules form a tree through this link.
     */
    private long parentId;

    public Module(String name, String url, String description, long id, long parentId) {
        this.name = name;
        this.url = url;
        this.description = description;
        this.id = id;
        this.parentId = parentId;
    }
}
