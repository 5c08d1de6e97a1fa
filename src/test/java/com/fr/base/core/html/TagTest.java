/*
 * Builds a nested Tag tree and checks the exact HTML it renders.
 */
package com.fr.base.core.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TagTest {

    @Test
    public void html() {
        // Attribute values are escaped for quotes, ampersands and angle brackets, and setting
        // "gone" to null removes the attribute.
        Tag td = new Tag("td").attr("title", "a \"b\" & <c>").attr("gone", "x").attr("gone", null);
        // A repeated class is written once, styles keep the order they were added in, a null child
        // adds nothing, and TextHtml and string children are written as given.
        Tag tag = new Tag("div").cls("a").cls("b").cls("a").attr("id", "x").css("width", "5px").css("height", "6px")
                .sub(td.sub(new TextHtml("<b>1</b>"))).sub((Tag) null).sub("<i>2</i>");
        assertEquals("<div class=\"a b\" id=\"x\" style=\"width:5px;height:6px;\">"
                + "<td title=\"a &quot;b&quot; &amp; &lt;c&gt;\"><b>1</b></td><i>2</i></div>", tag.toString());
    }
}
