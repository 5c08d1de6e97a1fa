/*
 * Base for widgets that turn a parsed JSON description into a one-sheet report workbook. parseJSON
 * reads position, size, id, title and the report setting into fields. createWorkBook must come
 * after it: it runs every table of the given package through the setting and the filter list, and
 * stores the results in the workbook by name. It then asks the subclass, through createBIBlock, to
 * build the single block shown. That block is named, given a title (explicit or built from the
 * setting's fields) and a styled title bar, and placed at the parsed bounds, while the package and
 * filter stay in fields for subclasses to reach.
 */
package com.fr.bi.report.widget;

import com.fr.base.ScreenResolution;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;
import org.json.JSONObject;
import com.fr.base.unit.UnitRectangle;
import com.fr.bi.data.BIDataColumnRowColumn;
import com.fr.bi.data.BIDataSumaryColumn;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.bi.report.data.BIReportSetting;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.TableData;
import com.fr.report.book.WorkBook;
import com.fr.report.poly.PolyWorkSheet;
import com.fr.report.poly.TemplateBlock;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.SwingConstants;

public abstract class BIAbstractWidget implements BIWidget {
    protected BIReportSetting data;
    protected BITableDataPackage tabledataPackage;
    protected List filter;

    private String blockId;
    private String blockTitle;
    /**
     * Fixed height given to every block's title bar in createTemplateBlock; shared by all
     * instances.
     */
    private static int blockTitleHeight = 30;
    /**
     * Pixel bounds from the JSON pos and size; stays at 0,0,0,0 until parseJSON runs.
     */
    private Rectangle rec = new Rectangle();

    /**
     * Wraps the pixel rectangle with the current screen resolution so the block bounds are
     * expressed in report units.
     */
    private UnitRectangle getBlockBounds() {
        return new UnitRectangle(rec, ScreenResolution.getScreenResolution());
    }

    public void setReportSetting(BIReportSetting data) {
        this.data = data;
    }

    /**
     * Each key is optional: a missing pos or size leaves those values at zero, and a missing data
     * key keeps any setting given earlier through setReportSetting. A data value that is not an
     * object still replaces the setting with an empty BIReportSetting.
     */
    public void parseJSON(JSONObject jo) throws Exception {
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;

        if (jo.has("pos")) {
            JSONObject pos = jo.getJSONObject("pos");
            x = pos.getInt("x");
            y = pos.getInt("y");
        }

        if (jo.has("size")) {
            JSONObject size = jo.getJSONObject("size");
            w = size.getInt("width");
            h = size.getInt("height");
        }

        if (jo.has("id")) {
            blockId = jo.getString("id");
        }

        if (jo.has("title")) {
            blockTitle = jo.getString("title");
        }

        if (jo.has("data")) {
            data = new BIReportSetting();
            Object o = jo.get("data");
            if (o instanceof JSONObject) {
                data.parseJSON((JSONObject) o);
            }
        }

        // Bounds are set last, once both pos and size have been read.
        rec.setBounds(x, y, w, h);
    }

    public JSONObject createJSON() throws Exception {
        return null;
    }

    public String getID() {
        return blockId;
    }

    /**
     * Needs data to be set already, since every table is passed through data's createABCTableData
     * and createTableData.
     */
    public WorkBook createWorkBook(BITableDataPackage tabledataPackage, List filter) {
        WorkBook report = new WorkBook();

        this.tabledataPackage = tabledataPackage;
        this.filter = filter;

        BITableData[] bitds = tabledataPackage.getTableDataList();
        // Each table goes first through the ABC step, then the filter list, then the setting's
        // conversion, and is stored under its toString name; isGEBlock lets subclasses switch the
        // conversion.
        for (int i = 0, len = bitds.length; i < len; i++) {
            AbstractBITableData abcdata = BIDataUtils.filterTableData(filter,  data.createABCTableData(bitds[i]));
            AbstractBITableData tabledata = data.createTableData(tabledataPackage,abcdata, isGEBlock());
            report.putTableData(bitds[i].toString(), tabledata);
        }

        PolyWorkSheet sheet = new PolyWorkSheet();
        // The block is fed the table registered under the first summary field's data set name;
        // with no summary fields the lookup uses an empty name.
        sheet.addTemplateBlock(createTemplateBlock(report.getTableData(getTableDataName())));
        report.addReport(sheet);
        return report;
    }

    private String getTableDataName() {
        if(this.data.getSumaryFields().length > 0) {
            return this.data.getSumaryFields()[0].createTableDataDsName();
        }

        return "";
    }

    private TemplateBlock createTemplateBlock(TableData tabledata) {
        TemplateBlock templateBlock = createBIBlock(tabledata);
        templateBlock.setBlockName(blockId);
        templateBlock.getBlockAttr().setFreezeHeight(true);
        templateBlock.getBlockAttr().setFreezeWidth(true);
        String title = blockTitle;

         // An explicit title from JSON wins; only a null title is replaced, so an empty title
         // stays empty.
         if (title == null) {
            title = createTitleString();
        }

        templateBlock.getBlockAttr().setBlockTitle(title);
        templateBlock.getBlockAttr().setBlockTitleHeight(blockTitleHeight);
        createTitleTdStyle(templateBlock);
        templateBlock.setBounds(getBlockBounds());
        // Called after setBounds so the recalculation sees the parsed bounds.
        templateBlock.reCalculateBlockSize();

        return templateBlock;
    }

    /**
     * Builds columns,rows_summaries from field names plus a subclass suffix. Example: column A,
     * row B and summary S give A,B after the first trim, A,B_ after the underscore, then A,B_S.
     * With no column or row fields the underscore is left out and only the summaries appear.
     */
    private String createTitleString() {
        StringBuffer titlestr = new StringBuffer();

        for (int i = 0, len = this.getColumnFields().length; i < len; i++) {
            titlestr.append(this.getColumnFields()[i].getFieldName());
            titlestr.append(",");
        }

        for (int i = 0, len = this.getRowFields().length; i < len; i++) {
            titlestr.append(this.getRowFields()[i].getFieldName());
            titlestr.append(",");
        }

        // Drops the trailing comma before adding the separator; skipped when no column or row
        // field was added.
        if (titlestr.length() > 0) {
            titlestr = new StringBuffer(titlestr.substring(0, titlestr.length() - 1));
            titlestr.append("_");
        }

        for (int i = 0, len = this.getSumaryFields().length; i < len; i++) {
            titlestr.append(this.getSumaryFields()[i].getFieldName());
            titlestr.append(",");
        }

        if (titlestr.length() > 0) {
            titlestr = new StringBuffer(titlestr.substring(0, titlestr.length() - 1));
        }

        createWidgetTitleEnd(titlestr);

        return titlestr.toString();
    }

    /**
     * Hook for subclasses to append to the generated title; does nothing here.
     */
    protected void createWidgetTitleEnd(StringBuffer titlestr){}

    /**
     * Style objects are derived rather than changed in place, so each step reassigns style and the
     * final one is written back to the block.
     */
    private void createTitleTdStyle(TemplateBlock templateBlock) {
        Style style = templateBlock.getBlockAttr().getBlockTitleStyle();
        style = style.deriveHorizontalAlignment(SwingConstants.LEFT);
        style = style.deriveVerticalAlignment(SwingConstants.TOP);
        style = StyleUtils.setReportFontName(style, "Microsoft YaHei");
        style = StyleUtils.setReportFontForeground(style, Color.white);
        style = StyleUtils.setReportFontSize(style, 10.0F);
        templateBlock.getBlockAttr().setBlockTitleStyle(style);
    }

    protected BIDataSumaryColumn[] getSumaryFields() {
        return data.getSumaryFields();
    }

    protected BIDataColumnRowColumn[] getRowFields() {
        return data.getRowFields();
    }

    protected  BIDataColumnRowColumn[] getColumnFields() {
        return data.getColumnFields();
    }


    /**
     * Builds the widget's block from the chosen table data; tabledataPackage and filter are
     * already set when createWorkBook calls this.
     */
    protected abstract TemplateBlock createBIBlock(TableData data);

    /**
     * Passed to the setting's createTableData for every table; subclasses can override it to
     * change how the tables are built.
     */
    protected boolean isGEBlock() {
        return false;
    }
}
