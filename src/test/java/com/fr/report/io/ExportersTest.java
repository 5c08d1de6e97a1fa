/*
 * Writes a two-report result book through ResultWorkBookIO into a temporary LocalEnv, reads it
 * back, and feeds the read book to each exporter. Each output is checked by parsing it with a PDF,
 * image, XML, zip or Excel reader. Report "a" (3 columns by 25 rows) fills three 100 mm pages and
 * "b" fills one, so four pages is the count most tests expect. Each test shares the one out buffer
 * and resets it between exports.
 */
package com.fr.report.io;

import com.fr.base.FRContext;
import com.fr.base.core.ExportContext;
import com.fr.base.dav.LocalEnv;
import com.fr.report.PageRWorkSheet;
import com.fr.report.ReportSettings;
import com.fr.report.book.PageRWorkBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.WorkBook;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.core.ReportUtils;
import com.fr.report.page.PagingTest;
import com.fr.web.ReportRepositoryDeal;
import com.fr.web.core.ReportSessionIDInfor;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExportersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ResultWorkBook book;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Two reports on 100 x 100 mm paper, written through ResultWorkBookIO and read back:
     * "a" (3 columns x 25 rows, 3 pages) and "b" (one page, with a Chinese value).
     */
    @Before
    public void writeAndReadBook() throws Exception {
        LocalEnv env = new LocalEnv(folder.getRoot().getPath());
        // The env becomes current before anything is written, so code that reads FRContext's env
        // uses this temporary folder.
        FRContext.setCurrentEnv(env);
        PageRWorkBook written = new PageRWorkBook();
        PageRWorkSheet b = PagingTest.grid(2, 2);
        // A Chinese value in column 1, row 2 of "b" lets the text, HTML and CPT exports show that
        // non-ASCII text survives.
        b.addCellElement(new DefaultPageCellElement(1, 2, 1, 1, "北京"));
        PageRWorkSheet[] sheets = {PagingTest.grid(3, 25), b};
        for (int i = 0; i < sheets.length; i++) {
            ReportSettings settings = new ReportSettings();
            settings.setPaperSetting(PagingTest.paper());
            sheets[i].setReportSettings(settings);
            written.addReport(i == 0 ? "a" : "b", sheets[i]);
        }
        ResultWorkBookIO.writeResultWorkBook(env, written, "export.xml", true);
        book = ResultWorkBookIO.readResultWorkBook(env, "export.xml");
    }

    private String text() throws Exception {
        // The output is decoded as UTF-8, which the checks on the Chinese value rely on.
        return new String(out.toByteArray(), "UTF-8");
    }

    @Test
    public void pdfHasOnePagePerReportPageAndEncryptsWithAPassword() throws Exception {
        new PDFExporter().export(out, book);
        PdfReader reader = new PdfReader(out.toByteArray());
        assertEquals(4, reader.getNumberOfPages());
        // 100 mm is about 283.46 PDF points at 72 points per inch, which casts to 283.
        assertEquals(283, (int) reader.getPageSize(1).getWidth());
        // Page 2 holds rows 10 to 19 of "a", so it must contain r10c2.
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(2).contains("r10c2"));

        ReportExportAttr attr = new ReportExportAttr();
        attr.setPDFExportAttr(new PDFExportAttr());
        attr.getPDFExportAttr().setPassword("secret");
        book.setReportExportAttr(attr);
        out.reset();
        new PDFExporter().export(out, book);
        // Counting "%PDF-" headers confirms the buffer holds exactly one document after the reset.
        assertEquals(1, text().split("%PDF-", -1).length - 1);
        reader = new PdfReader(out.toByteArray(), "secret".getBytes());
        assertTrue(reader.isEncrypted());
        assertEquals(4, reader.getNumberOfPages());
    }

    @Test
    public void imageStacksThePages() throws Exception {
        new ImageExporter("png").export(out, book);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // 100 mm at 96 pixels per inch is about 377.95 px, so the width is 378; four such pages
        // stacked come to about 1511.8, expected as 1511.
        assertEquals(378, image.getWidth());
        assertEquals(1511, image.getHeight());
        out.reset();
        new ImageExporter().export(out, book);
        assertEquals(1511, ImageIO.read(new ByteArrayInputStream(out.toByteArray())).getHeight());
    }

    @Test
    public void svgDrawsTheCellsText() throws Exception {
        new SVGExporter().export(out, book);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Turns off loading of the external DTD in the Apache parser, so parsing needs only the
        // exported bytes.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        org.w3c.dom.Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("svg", doc.getDocumentElement().getTagName());
        // r24c2 is the last cell of "a", so its text shows the third page was drawn too.
        assertTrue(doc.getDocumentElement().getTextContent().contains("r24c2"));
    }

    @Test
    public void swfIsAFlashMovie() throws Exception {
        new SWFExporter().export(out, book);
        // A Flash movie starts with FWS when uncompressed or CWS when compressed.
        assertTrue(text().substring(0, 3).matches("[FC]WS"));
        // ExportContext.EXPORTING must read null again once the export has finished.
        assertNull(ExportContext.EXPORTING.get());
    }

    @Test
    public void textHasOneLinePerRow() throws Exception {
        new TextExporter().export(out, book);
        String[] lines = text().split("\n");
        // 25 rows of "a" plus three rows of "b"; the last row of "b" has a value only in column 1,
        // so it begins with a tab.
        assertEquals(28, lines.length);
        assertEquals("r0c0\tr0c1\tr0c2", lines[0]);
        assertEquals("r0c0\tr0c1", lines[25]);
        assertEquals("\t北京", lines[27]);
    }

    @Test
    public void largeDataExcelZipsOneXlsPerPageOrPerReport() throws Exception {
        List papers = ReportUtils.getPaperSettingListFromWorkBook(book);
        // With true, each page gets its own xls named report_page: a_1 to a_3 and b_1, where a_2
        // starts at row 10 of "a".
        new LargeDataPageExcelExporter(papers, true).export(out, book);
        List names = new ArrayList();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()));
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            names.add(e.getName());
            HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(zip.readAllBytes()));
            if (e.getName().equals("a_2.xls")) {
                assertEquals("r10c0", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
            }
        }
        java.util.Collections.sort(names);
        assertEquals("[a_1.xls, a_2.xls, a_3.xls, b_1.xls]", names.toString());

        out.reset();
        // With false there is one xls per report, and entry order is not fixed. getLastRowNum is
        // zero-based: 24 for the 25 rows of "a", 2 for the three rows of "b".
        new LargeDataPageExcelExporter(papers, false).export(out, book);
        zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()));
        ZipEntry e = zip.getNextEntry();
        assertNotNull(e);
        HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(zip.readAllBytes()));
        assertEquals(e.getName().startsWith("a") ? 24 : 2, wb.getSheetAt(0).getLastRowNum());

        out.reset();
        // An empty book with null papers gives a zip with no entries.
        new LargeDataPageExcelExporter(null, true).export(out, new PageRWorkBook());
        assertNull(new ZipInputStream(new ByteArrayInputStream(out.toByteArray())).getNextEntry());
    }

    @Test
    public void htmlHasADivPerPrintPreviewPage() throws Exception {
        ReportSessionIDInfor session = new ReportSessionIDInfor("127.0.0.1", "export.cpt", null, book);
        new HTMLExporter().export(out, new ReportRepositoryDeal(null, session, 96));
        String html = text();
        // Each of the four pages becomes one div 378 px wide.
        assertEquals(4, html.split("<div style=\"position:relative;width:378px", -1).length - 1);
        assertTrue(html.startsWith("<div><div") && html.contains("<td id=\"A1-1-0\">r10c0</td>"));   // CellHtmlWriter's id: cell-page-table
        assertTrue(html.indexOf("r24c2") < html.indexOf("北京"));
    }

    @Test
    public void cptIsATemplateWithTheValues() throws Exception {
        new CPTExporter().export(out, book);
        WorkBook template = new WorkBook();
        template.readStream(new ByteArrayInputStream(out.toByteArray()));
        // Report index 1 of the read template is "b", and its cell (1, 2) keeps the Chinese value.
        assertEquals("北京", template.getTemplateElementCaseReport(1).getCellValue(1, 2));
    }
}
