package com.fr.web;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes weblets through the creators that the modules register at start.
 */
public class WebletFactory {
    /**
     * Read and changed only inside the synchronized methods below.
     */
    private static final List creators = new ArrayList();

    public static synchronized void registerWebletCreator(WebletCreator creator) {
        // A creator already present, by equals, keeps its first place.
        if (!creators.contains(creator)) {
            creators.add(creator);
        }
    }

    /**
     * @return the weblet of the first creator that takes the file at path, or null
     */
    public static synchronized Weblet createEmbeddedWeblet(String path) {
        // Creators are asked in the order they registered, so an earlier creator wins.
        for (int i = 0; i < creators.size(); i++) {
            Weblet weblet = ((WebletCreator) creators.get(i)).createEmbeddedWeblet(path);
            if (weblet != null) {
                return weblet;
            }
        }
        return null;
    }
}
