/*
 * Draws the pages of a page set one below the other into a single raster image and encodes it with
 * ImageIO in the format named by the suffix. The workbook path first builds and traverses a page
 * set from the workbook's paper settings, draws it, and releases it afterwards. The image size
 * comes from the page sizes at the chosen resolution, and drawing shifts the graphics down by each
 * page's height in turn.
 */
package com.fr.report.io;

import com.fr.base.core.GraphHelper;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.core.ReportUtils;
import com.fr.report.page.PageSet;
import com.fr.report.page.ReportPage;
import com.fr.report.painter.PagePainter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 *
 *         将分页纸转化为图片
 */
public class ImageExporter extends AbstractAppExporter {

    /**
     * Format name passed to ImageIO; null falls back to jpg when the image is written.
     */
    private String suffix = "jpg";

    /**
     * Used both to size the image and to paint the pages, so the two stay consistent; defaults to
     * 96.
     */
    private int resolution = 96;

    /**
     * 设定文件的扩展名，类型
     *
     * @param s
     */
    public void setSuffix(String s) {
        suffix = s;
    }

    /**
     * get Suffix
     *
     * @return Suffix
     */
    public String getSuffix() {
        return suffix;
    }

    public ImageExporter() {
        super();
    }

    /**
     * ImageExporter
     *
     * @param suffix suffix
     */
    public ImageExporter(String suffix) {
        this();
        this.setSuffix(suffix);
    }

    /**
     * Constructor
     *
     * @param suffix
     * @param resolution 转化图片的分辨率
     */
    public ImageExporter(String suffix, int resolution) {
        this();
        this.resolution = resolution;
        this.setSuffix(suffix);
    }

    public void export(OutputStream os, ResultWorkBook workBook)
            throws Exception {

        PageSet ps = workBook.generateReportPageSet(
                ReportUtils.getPaperSettingListFromWorkBook(workBook))
                .traverse4Export();
        try {
            this.export(os, ps);
        } finally {
            // The page set is released only after export returns or fails, since drawing reads
            // from the traversed pages.
            ps.release();
        }

    }

    /**
     * 导出成一个图片文件
     */
    public void export(OutputStream out, PageSet pageSet)
            throws Exception {
        int width = 0; // 图片中的宽度

        float height = 0.0f; // 图片中的高度

        List list = new ArrayList(); // 待作为图片输出的分页纸列表

        // 将所有的分页纸都合并在一起输出
        for (int i = 0; i < pageSet.size(); i++) {
            ReportPage pp = pageSet.getPage(i);
            // A null page ends collection, and any pages after it are left out of the image.
            if (pp == null) {
                break;
            }

            // 宽度以最长的为准
            width = Math.max(width, pp.getPaperWidth().toPixI(resolution));

            // 高度是最后相加，最后互相不重叠
            height += pp.getPaperHeight().toPixF(resolution);

            list.add(pp);
        }

        // Example: pages of 800x1000 and 600x1200 pixels give an 800 by 2200 image, and the
        // narrower page is drawn from the left edge.
        BufferedImage bi = GraphHelper.createBufferedImage(width, (int) height,
                BufferedImage.TYPE_INT_RGB); // 所有的分页纸生成的图像
        Graphics2D g2 = bi.createGraphics();

        float offset = 0.0f; // 上一页的位置

        int listSize = list.size();

        for (int i = 0; i < listSize; i++) {
            ReportPage rp = (ReportPage) list.get(i);
            // Shifts the origin to this page's top, and the matching translate below undoes it, so
            // each painter draws at its own origin.
            g2.translate(0, (int) offset);

            PagePainter pagePainter = new PagePainter(rp, g2, resolution,
                    false);
            pagePainter.convert();

            g2.translate(0, -(int) offset);
            // The offset keeps the fractional sum; only the value passed to translate is
            // truncated.
            offset += rp.getPaperHeight().toPixF(resolution);
        }

        ImageIO.write(bi, suffix == null ? "jpg" : suffix, out);
    }
}
