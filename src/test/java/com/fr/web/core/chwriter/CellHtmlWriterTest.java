/*
 * Renders single cells into td tags through two CellHtmlWriter subclasses and checks the HTML
 * exactly. The first writer renders a spanned text cell carrying a hyperlink and a tooltip; the
 * hyperlink's parameter formula reads a session parameter. The second renders a tree-node widget
 * cell whose source element is a dynamic proxy. One grid of 40 by 20 pixel cells and one
 * repository serve both.
 */
package com.fr.web.core.chwriter;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.core.html.Tag;
import com.fr.base.js.JavaScriptImpl;
import com.fr.base.js.NameJavaScriptGroup;
import com.fr.base.Style;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.cell.FormCellElement;
import com.fr.report.cellattr.FormPageExportCellElement;
import com.fr.report.web.button.form.TreeNodeToogleButton;
import com.fr.report.cellattr.CellGUIAttr;
import com.fr.script.Calculator;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.HtmlWriteCellBox;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.WebReportCase;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CellHtmlWriterTest {

    @Test
    public void writesASpannedCellWithAHyperlinkAsItsTd() throws Exception {
        Map parameters = new HashMap();
        parameters.put("area", "north");
        // The session carries area=north, which the link's =area parameter formula must turn into
        // "north".
        RepositoryDeal repo = new RepositoryDeal(null, new ReportSessionIDInfor("127.0.0.1", "a.cpt", parameters, null), 96);

        // Column 1, row 1, spanning 2 columns and 3 rows, which gives colSpan 2, rowSpan 3 and the
        // id B2; the "<" in the text checks escaping.
        DefaultPageCellElement cell = new DefaultPageCellElement(1, 1, 2, 3, "a<b");
        JavaScriptImpl js = new JavaScriptImpl();
        js.setContent("open(url)");
        js.setParameters(new Parameter[]{new Parameter("url", new Formula("=area"))});
        cell.setNameHyperlinkGroup(new NameJavaScriptGroup(js));
        CellGUIAttr attr = new CellGUIAttr();
        attr.setTooltipText("tip");
        cell.setCellGUIAttr(attr);
        // Every column is 40 and every row 20 pixels wide, whatever the index.
        WebReportCase grid = new WebReportCase() {
            public int getColumnPixWidth(int column) {
                return 40;
            }

            public int getRowPixHeight(int row) {
                return 20;
            }
        };
        Rectangle span = new Rectangle(1, 1, 2, 3);

        // The lambda answers null for any column-row it is asked about.
        Tag td = new EditCellWriter(repo, 0, columnRow -> null)
                .cell2Tag(new HtmlWriteCellBox(cell, null, false), grid, span, span, Calculator.createCalculator());
        String html = td.toHtml();
        // The JSON array of links is captured from the onclick call so it can be checked apart
        // from the rest of the tag.
        Matcher links = Pattern.compile("FR.doHyperlink\\(event\\|\\|window.event, (.*), true\\)").matcher(html);
        assertTrue(links.find());
        // The quotes are HTML-escaped inside the attribute and must be restored before parsing.
        JSONObject link = new JSONArray(links.group(1).replace("&quot;", "\"")).getJSONObject(0);
        assertEquals("open(url)", link.getString("javascript"));
        assertEquals("north", link.getJSONObject("parameters").getString("url"));
        // With the links replaced by LINKS the whole tag is compared. The cv attribute holds the
        // value as escaped JSON text, and the tooltip becomes the title.
        assertEquals("<td class=\"celink\" colSpan=\"2\" rowSpan=\"3\" id=\"B2-0-0\" row=\"1\" col=\"1\" fmt=\"T\""
                + " cv=\"&quot;a&lt;b&quot;\" title=\"tip\"><span class=\"linkspan\" onclick=\"FR.doHyperlink(event||window.event,"
                + " LINKS, true)\" style=\"cursor:pointer;\">a&lt;b</span></td>", html.replace(links.group(1), "LINKS"));

        TreeNodeToogleButton node = new TreeNodeToogleButton();
        node.setWidgetName("node");
        // The proxy answers getWidget with the node, getStyle with the default style and every
        // other method with null.
        FormCellElement source = (FormCellElement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{FormCellElement.class},
                (proxy, method, args) -> "getWidget".equals(method.getName()) ? node
                        : "getStyle".equals(method.getName()) ? Style.getInstance() : null);
        Rectangle single = new Rectangle(0, 0, 1, 1);
        // Column 0, row 2 gives A3; "tree" ends up as cmd=tree in the widget URL.
        Tag nodeTd = new FormCellWriter(repo, 0, "tree").cell2Tag(new HtmlWriteCellBox(new FormPageExportCellElement(source, 0, 2, 1, 1), null, false),
                grid, single, single, Calculator.createCalculator());
        // A 1 by 1 span on the grid gives width 40 and height 20.
        assertTrue(nodeTd.toHtml().startsWith("<td class=\"no-child\" id=\"A3-0-0\" sons=\"\" width=\"40\" height=\"20\" widget=\""));
        // The widget attribute's escaped JSON is cut out with a regex and unescaped before
        // parsing.
        JSONObject widget = new JSONObject(nodeTd.toHtml().replaceAll(".* widget=\"([^\"]*)\".*", "$1").replace("&quot;", "\""));
        assertEquals("treenode node A3", widget.getString("type") + " " + widget.getString("widgetName") + " " + widget.getString("location"));
        // The URL must carry op=widget, cmd=tree and the element's zero-based row 2.
        assertTrue(widget.getString("widgetUrl").matches(".*\\?op=widget&.*cmd=tree&.*row=2.*"));
    }
}
