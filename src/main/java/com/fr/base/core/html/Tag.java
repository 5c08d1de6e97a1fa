/*
 * Builds an HTML element in memory and renders it as a string. Attributes and css keep their
 * insertion order in linked maps, and classes are a list without duplicates. Children are any Html
 * pieces, rendered in order. toHtml writes the class attribute first, then the other attributes,
 * then style, then the children and the closing tag.
 */
package com.fr.base.core.html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTML element: its attributes, css styles and classes, and its children, written by toHtml().
 * Every setter returns the tag, so that calls chain.
 */
public class Tag implements Html {
    private String name;
    private Map attrs = new LinkedHashMap();
    private Map css = new LinkedHashMap();
    private List classes = new ArrayList();
    private List children = new ArrayList();

    public Tag(String name) {
        this.name = name;
    }

    /**
     * Sets the attribute; a null value drops it.
     */
    public Tag attr(String key, String value) {
        // Removing on null keeps every stored attribute value non-null for toHtml.
        if (value == null) {
            attrs.remove(key);
        } else {
            attrs.put(key, value);
        }
        return this;
    }

    /**
     * Sets the css property, written in the style attribute.
     */
    public Tag css(String key, String value) {
        // Putting an existing key again replaces its value but keeps its first place in the style
        // attribute.
        css.put(key, value);
        return this;
    }

    /**
     * Adds the class, once.
     */
    public Tag cls(String className) {
        if (!classes.contains(className)) {
            classes.add(className);
        }
        return this;
    }

    /**
     * Adds a child; null adds nothing.
     */
    public Tag sub(Html html) {
        if (html != null) {
            children.add(html);
        }
        return this;
    }

    /**
     * Adds HTML text as a child, written as it is.
     */
    public Tag sub(String html) {
        // The string is wrapped in a TextHtml, so it is not encoded; a null string adds no child.
        return sub(html == null ? null : new TextHtml(html));
    }

    public String toHtml() {
        StringBuffer sb = new StringBuffer();
        sb.append('<').append(name);
        if (!classes.isEmpty()) {
            sb.append(" class=\"");
            for (int i = 0; i < classes.size(); i++) {
                // Classes are joined by single spaces, e.g. cls("a").cls("b") gives class="a b".
                sb.append(i == 0 ? "" : " ").append(encode((String) classes.get(i)));
            }
            sb.append('"');
        }
        for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sb.append(' ').append(entry.getKey()).append("=\"").append(encode((String) entry.getValue())).append('"');
        }
        if (!css.isEmpty()) {
            sb.append(" style=\"");
            for (Iterator it = css.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                // Each property ends with a semicolon, e.g. css("color","red") then
                // css("width","2px") gives style="color:red;width:2px;".
                sb.append(entry.getKey()).append(':').append(encode((String) entry.getValue())).append(';');
            }
            sb.append('"');
        }
        sb.append('>');
        for (int i = 0; i < children.size(); i++) {
            sb.append(((Html) children.get(i)).toHtml());
        }
        // The closing tag is written even with no children, so an empty div comes out as
        // <div></div>.
        return sb.append("</").append(name).append('>').toString();
    }

    public String toString() {
        return toHtml();
    }

    /**
     * Escapes the characters that could end a double-quoted value or open a tag; apostrophes are
     * left as they are because every value is written inside double quotes.
     */
    private static String encode(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
