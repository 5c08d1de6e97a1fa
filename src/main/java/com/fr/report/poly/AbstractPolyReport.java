package com.fr.report.poly;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableDataSource;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.block.Block;
import com.fr.report.book.FineBook;

import java.util.ArrayList;
import java.util.List;

/**
 * A poly sheet: blocks placed freely on the sheet, with the sheet's settings and the book that
 * holds it.
 */
public abstract class AbstractPolyReport implements Report {
    private List blocks = new ArrayList();
    private ReportSettings reportSettings;
    private transient FineBook book;

    public void addBlock(Block block) {
        blocks.add(block);
    }

    public Block getBlock(int index) {
        return (Block) blocks.get(index);
    }

    public int getBlockCount() {
        return blocks.size();
    }

    /**
     * The first block of that name, or null.
     */
    public Block getBlockByName(String name) {
        for (int i = 0; i < blocks.size(); i++) {
            if (ComparatorUtils.equals(name, getBlock(i).getBlockName())) {
                return getBlock(i);
            }
        }
        return null;
    }

    public FineBook getBook() {
        return book;
    }

    public void setBook(FineBook book) {
        this.book = book;
    }

    public TableDataSource getTableDataSource() {
        return book;
    }

    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettings reportSettings) {
        this.reportSettings = reportSettings;
    }

    /**
     * Reads the settings and each Block child: an instance of the class its class attribute
     * names.
     */
    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tagName = reader.getTagName();
        if (ReportSettings.XML_TAG.equals(tagName)) {
            reportSettings = new ReportSettings();
            reader.readXMLObject(reportSettings);
        } else if ("Block".equals(tagName)) {
            String className = reader.getAttrAsString("class", null);
            Block block;
            try {
                block = (Block) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Can not create block of class " + className, e);
            }
            reader.readXMLObject(block);
            addBlock(block);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writeXML(writer, DefaultBlockWriter.INSTANCE);
    }

    public void writeXML(XMLPrintWriter writer, BlockWriter blockWriter) {
        if (reportSettings != null) {
            reportSettings.writeXML(writer);
        }
        for (int i = 0; i < blocks.size(); i++) {
            blockWriter.writerBlock(writer, getBlock(i));
        }
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractPolyReport report = (AbstractPolyReport) super.clone();
        report.blocks = new ArrayList();
        for (int i = 0; i < blocks.size(); i++) {
            report.blocks.add(getBlock(i).clone());
        }
        if (reportSettings != null) {
            report.reportSettings = (ReportSettings) reportSettings.clone();
        }
        return report;
    }

    /**
     * Writes one block of the sheet to XML.
     */
    public interface BlockWriter {
        void writerBlock(XMLPrintWriter writer, Block block);
    }

    /**
     * Writes a block under its own class name.
     */
    private static class DefaultBlockWriter implements BlockWriter {
        private static final DefaultBlockWriter INSTANCE = new DefaultBlockWriter();

        public void writerBlock(XMLPrintWriter writer, Block block) {
            writer.startTAG("Block").attr("class", block.getClass().getName());
            block.writeXML(writer);
            writer.end();
        }
    }
}
