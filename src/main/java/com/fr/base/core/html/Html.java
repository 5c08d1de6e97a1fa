package com.fr.base.core.html;

/**
 * A piece of HTML.
 */
public interface Html {

    /**
     * The markup is inserted into a parent Tag without escaping.
     */
    public String toHtml();
}
