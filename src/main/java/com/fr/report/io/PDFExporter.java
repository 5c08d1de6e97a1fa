/*
 * Paints report pages into a PDF with iText, one PDF page per report page, each sized from that
 * page's paper, and can encrypt the result with a password. The workbook path builds and traverses
 * a page set, exports it, then releases it. The whole document is built in memory first and is
 * then either stamped with encryption onto the caller's stream or copied there directly. Fonts
 * come from a shared static mapper that prepareFontMapper fills once with system font directories
 * and a locale-based default font.
 */
package com.fr.report.io;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.base.core.BaseCoreUtils;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.core.ReportUtils;
import com.fr.report.io.pdf.MyFontMapper;
import com.fr.report.page.PageSet;
import com.fr.report.page.ReportPage;
import com.fr.report.painter.PagePainter;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.fr.util.OperatingSystem;
import com.fr.util.Utils;

import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 *
 * 将分页纸转化为PDF
 * 
 */
public class PDFExporter extends AbstractAppExporter {

    // paperSetting以原纸张为主。
    public static final String TYPE_ORIGINAL = "ori";
    // 处理一下纸张大小问题。
    public static final String TYPE_RESOLVESOMETHING = "rs";
    // 是否是打印纸
    protected boolean isPrint = false;
    // 与字体映射有关的东西。
    protected static MyFontMapper fontMapper = null;

    public boolean isPrint() {
        return isPrint;
    }

    public PDFExporter() {
        this(false);
    }

    /**
     * isPrint is handed to every PagePainter, so it changes how all pages are painted.
     */
    public PDFExporter(boolean isPrint) {
        super();
        this.isPrint = isPrint;
    }

    public void export(OutputStream os, ResultWorkBook workBook)
            throws Exception {

        PageSet ps = workBook.generateReportPageSet(
                ReportUtils.getPaperSettingListFromWorkBook(workBook))
                .traverse4Export();
        try {
            this.export(os, ps, workBook.getReportExportAttr());
        } finally {
            // Released only after the PDF is written or fails, since painting reads from these pages.
            ps.release();
        }

    }

    /*
    * 将pageSet数据输到指定的outputStream中
    * */
    public void export(OutputStream os, PageSet set) throws Exception {

        // With no export attributes there is no password, so the output is written unencrypted.
        this.export(os, set, null);
    }

    public void export(OutputStream os, PageSet set, ReportExportAttr exportAttr) throws Exception {
        Document document = null;
        PdfWriter writer = null;
        String pwd = null;
        // 用于存放支持字体的PDF文档。
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        PDFExportAttr pdfAttr = null;
        if (exportAttr != null) {
            pdfAttr = exportAttr.getPDFExportAttr();
        }

        // An empty password counts as no password.
        if (pdfAttr != null && StringUtils.isNotEmpty(pdfAttr.getPassword())) {
            pwd = pdfAttr.getPassword();
        }
        int resolution = 96; // 默认使用96的分辨率

        boolean isFirst = true; // 是否第一页
        for (int i = 0; i < set.size(); i++) {
            ReportPage rp = set.getPage(i);
            if (rp == null) {
                break;
            }

            // The page size uses 72 units per inch, the point unit of iText page rectangles, while
            // painting below uses 96.
            float width = rp.getPaperWidth().toPixF(72);
            float height = rp.getPaperHeight().toPixF(72);

            // The document and writer are created lazily from the first page's size, so a set
            // whose first page is null creates no document and, without a password, writes zero
            // bytes.
            if (document == null) {
                document = new Document(new Rectangle(width, height));
                writer = PdfWriter.getInstance(document, bOut);
                document.open();
            }

            // Each later page sets its own size before newPage, so pages of different sizes each
            // keep their own paper.
            if (!isFirst) {
                document.setPageSize(new Rectangle(width, height));
                document.newPage();
            }

            isFirst = false;

            PdfContentByte cb = writer.getDirectContent();

            Graphics2D g2 = cb.createGraphics(width, height,
                    prepareFontMapper());
            // 0.75 is 72/96: the painter draws at 96, and scaling maps that onto the 72-unit page,
            // so a drawing 794 units wide becomes about 595.
            double scale = 0.75;
            g2.scale(scale, scale);

            PagePainter pagePainter = new PagePainter(rp, g2, resolution,
                    isPrint);
            pagePainter.convert();

            // Disposing ends this page's graphics before the next page is started.
            g2.dispose();
        }

        if (document != null) {
            document.close();
        }
        // 加密
        if (pwd != null) {
            // The in-memory PDF is read back and stamped onto the caller's stream with pwd as the
            // user password; closing the stamper writes and closes the output.
            PdfReader reader = new PdfReader(bOut.toByteArray());
            reader.removeUsageRights();
            PdfStamper stamper = new PdfStamper(reader, os);
            stamper.setEncryption(false, pwd, "", 3900);
            stamper.close();
        } else {
            // IO errors from writing or closing the output are ignored. The caller's stream is
            // closed here, as the stamper closes it above.
            try {
                os.write(bOut.toByteArray());
                os.flush();
                os.close();
            } catch (IOException consumed) {
            }
        }
    }

    protected static MyFontMapper prepareFontMapper() {
        // Built once and then reused by every later call, even a mapper that was left partly
        // filled because loading threw.
        if (fontMapper != null) {
            return fontMapper;
        }

        fontMapper = new MyFontMapper();
        try {
            if (OperatingSystem.isWindows()) {
                String libraryPath = System.getProperty("java.library.path");
                // On Windows the library path is split on ';' and the Fonts subfolder of each
                // entry is scanned, followed by the two usual system font folders.
                String[] paths = Utils.splitString(libraryPath, ";");
                for (int i = 0; i < paths.length; i++) {
                    File folder = new File(paths[i]);
                    insertDirectory(fontMapper, new File(folder, "Fonts"));
                }
                insertDirectory(fontMapper, new File("C:\\WINNT\\Fonts"));
                insertDirectory(fontMapper, new File("C:\\WINDOWS\\Fonts"));
                // 获取jdk安装目录下的fonts文件夹
                String javaHome = System.getProperty("java.home");

                if (javaHome != null) {
                    File parentHome = new File(BaseCoreUtils.pathJoin(new String[]{javaHome, "lib", "fonts"}));
                    if (parentHome.exists() && parentHome.isDirectory()) {
                        insertDirectory(fontMapper, parentHome);
                    }
                }

            } else {
                insertDirectory(fontMapper, new File("/usr/X11R6/lib/X11/fonts"));
                insertDirectory(fontMapper, new File("/usr/share/fonts"));
                insertDirectory(fontMapper, new File(
                        "/usr/X/lib/X11/fonts/TrueType"));
                insertDirectory(fontMapper, new File(
                        "/usr/openwin/lib/X11/fonts/TrueType"));
            }

            // A default font is set only for these Chinese, Japanese and Korean locales, matched
            // by identity with the Locale constants; for any other locale it stays as it was.
            if (FRContext.getLocale() == Locale.CHINA
                    || FRContext.getLocale() == Locale.CHINESE) {
                MyFontMapper.defaultFont = BaseFont.createFont("STSong-Light",
                        "UniGB-UCS2-H", false);
            } else if (FRContext.getLocale() == Locale.TAIWAN
                    || FRContext.getLocale() == Locale.TRADITIONAL_CHINESE) {
                MyFontMapper.defaultFont = BaseFont.createFont("MSung-Light",
                        "UniCNS-UCS2-H", false);
            } else if (FRContext.getLocale() == Locale.JAPAN
                    || FRContext.getLocale() == Locale.JAPANESE) {
                // 这个是内置字体了
                MyFontMapper.defaultFont = BaseFont.createFont("HeiseiKakuGo-W5",
                        "UniJIS-UCS2-H", false);
            } else if (FRContext.getLocale() == Locale.KOREA
                    || FRContext.getLocale() == Locale.KOREAN) {
                MyFontMapper.defaultFont = BaseFont.createFont("HYGoThic-Medium", "UniKS-UCS2-H", false);
            }
        } catch (Exception ex) {
            // The failure is logged, and the mapper is still cached and returned.
            FRContext.getLogger().error(ex.getMessage(), ex);
        }
        return fontMapper;
    }

    /**
     * Registers the directory, then recurses into each child; plain files fail the directory check
     * and are skipped, so every nested folder is registered.
     */
    protected static void insertDirectory(MyFontMapper myFontMapper, File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            myFontMapper.insertDirectory(file.getAbsolutePath());
            File[] files = file.listFiles();
            // 无法读取的目录返回null
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                insertDirectory(myFontMapper, files[i]);
            }
        }
    }
}
