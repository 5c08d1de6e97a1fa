package com.fr.web.core.chwriter;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.core.html.Tag;
import com.fr.base.js.JavaScriptImpl;
import com.fr.base.js.NameJavaScriptGroup;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.cellattr.CellGUIAttr;
import com.fr.script.Calculator;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.HtmlWriteCellBox;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.WebReportCase;

import java.awt.Rectangle;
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
        RepositoryDeal repo = new RepositoryDeal(null, new ReportSessionIDInfor("127.0.0.1", "a.cpt", parameters, null), 96);

        DefaultPageCellElement cell = new DefaultPageCellElement(1, 1, 2, 3, "a<b");
        JavaScriptImpl js = new JavaScriptImpl();
        js.setContent("open(url)");
        js.setParameters(new Parameter[]{new Parameter("url", new Formula("=area"))});
        cell.setNameHyperlinkGroup(new NameJavaScriptGroup(js));
        CellGUIAttr attr = new CellGUIAttr();
        attr.setTooltipText("tip");
        cell.setCellGUIAttr(attr);
        WebReportCase grid = new WebReportCase() {
            public int getColumnPixWidth(int column) {
                return 40;
            }

            public int getRowPixHeight(int row) {
                return 20;
            }
        };
        Rectangle span = new Rectangle(1, 1, 2, 3);

        Tag td = new EditCellWriter(repo, 0, columnRow -> null)
                .cell2Tag(new HtmlWriteCellBox(cell, null, false), grid, span, span, Calculator.createCalculator());
        String html = td.toHtml();
        Matcher links = Pattern.compile("FR.doHyperlink\\(event\\|\\|window.event, (.*), true\\)").matcher(html);
        assertTrue(links.find());
        JSONObject link = new JSONArray(links.group(1).replace("&quot;", "\"")).getJSONObject(0);
        assertEquals("open(url)", link.getString("javascript"));
        assertEquals("north", link.getJSONObject("parameters").getString("url"));
        assertEquals("<td class=\"celink\" colSpan=\"2\" rowSpan=\"3\" id=\"B2-0-0\" row=\"1\" col=\"1\" fmt=\"T\""
                + " cv=\"&quot;a&lt;b&quot;\" title=\"tip\"><span class=\"linkspan\" onclick=\"FR.doHyperlink(event||window.event,"
                + " LINKS, true)\" style=\"cursor:pointer;\">a&lt;b</span></td>", html.replace(links.group(1), "LINKS"));
    }
}
