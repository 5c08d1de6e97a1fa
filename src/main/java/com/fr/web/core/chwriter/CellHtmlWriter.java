/*
 * Builds the HTML td tag for one report cell, with `cell2Tag` as the single entry point.
 * `cell2Tag` runs a fixed sequence of steps that fill the shared fields `resTag`, `cellWidth`,
 * `cellHeight` and `cellGUIAttr`. Later steps read what earlier ones stored, so their order
 * matters. Subclasses plug in through abstract and overridable hooks: position lookup, visibility,
 * whether to draw content, widget lookup and processing, and formula and raw-value handling. The
 * cell's raw value is put into the calculator under "$$$" for the duration of the call and removed
 * at the end. Because all per-cell state lives in fields, one `cell2Tag` call must finish before
 * the next cell is written on the same instance.
 */
package com.fr.web.core.chwriter;

import com.fr.base.BaseUtils;
import com.fr.base.CodeUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.Painter;
import com.fr.base.StringUtils;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.Attachment;
import com.fr.base.core.DateUtils;
import com.fr.base.core.html.Html;
import com.fr.base.core.html.Tag;
import com.fr.base.core.html.TextHtml;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.base.js.NameJavaScriptGroup;
import com.fr.form.ui.DateEditor;
import com.fr.form.ui.DictionaryContainer;
import com.fr.form.ui.MultiFileEditor;
import com.fr.form.ui.Widget;
import com.fr.report.cell.CellElement;
import com.fr.report.cellattr.CellGUIAttr;
import com.fr.report.core.PaintUtils;
import com.fr.report.poly.PolyBlockAttr;
import com.fr.script.Calculator;
import com.fr.script.core.parser.UtilEvalError;
import com.fr.util.Utils;
import com.fr.web.BaseHTMLWriterUtils;
import com.fr.web.Repository;
import com.fr.web.RepositoryHelper;
import com.fr.web.StyleWithSize;
import com.fr.web.core.HtmlWriteCellBox;
import com.fr.web.core.ReportHTMLWriterUtils;
import com.fr.web.core.WebReportCase;

import java.awt.Image;
import java.awt.Rectangle;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CellHtmlWriter {

    protected Repository repo;
    protected Tag resTag;
    protected int cellWidth;
    protected int cellHeight;
    protected CellGUIAttr cellGUIAttr;
    protected boolean heavy = false;
    protected int reportIndex;
    /**
     * Third part of the generated id attribute, after the column-row and `reportIndex`; set
     * through `setTableID`.
     */
    protected int tableID = 0;

    public CellHtmlWriter(Repository repo, int reportIndex) {
        this.repo = repo;
        this.reportIndex = reportIndex;
    }

    /**
     * Returns `resTag`, which may differ from the content container: `tag` is either `resTag` or a
     * hyperlink span nested inside it. `wholePixelSpanInfo` supplies the colSpan and rowSpan
     * counts, while `singleCellPixelSpanInfo` selects the rows and columns whose pixel sizes are
     * summed into `cellWidth` and `cellHeight`.
     */
    public Tag cell2Tag(HtmlWriteCellBox box,
                         WebReportCase wrc,
                         Rectangle wholePixelSpanInfo,
                         Rectangle singleCellPixelSpanInfo,
                         Calculator calculator)
            throws JSONException {

        CellElement cellElement = box.getCell();

        // fill default info
        initCellTagAndFillColumnRowSpan(wholePixelSpanInfo);
        // Only the width of the cell's own column is checked, so a cell whose first column has
        // zero pixels is hidden even if it spans wider columns.
        hideCellWhenNeed(wrc.getColumnPixWidth(cellElement.getColumn()));

        // 计算当前的cell和他所占的行列的宽与高
        calculateCellWidthAndHeight(wrc, singleCellPixelSpanInfo);
        // Must run before the value steps, because `unwrapLobs`, tooltip evaluation and the
        // display checks all read `cellGUIAttr`; the size computed just above feeds the background
        // and the content height.
        makeSureCellGUIAtrrNotEmpty(cellElement);

        // 首先设置超链
        Tag tag = dealWithHyperlinkGroup(cellElement, resTag);

        ColumnRow columnRow = createAndMarkColumnRow(box);

        // The value is computed and stored as "$$$" before the tooltip and file name are
        // evaluated, so formulas in those texts can refer to the current cell value.
        Object value = calculateRawValue(cellElement, calculator);

        calculateTooltipAndFileName(calculator);

        if (shouldDrawBackground(box)) {
            ReportHTMLWriterUtils.style2Css4Background(new StyleWithSize(cellElement.getStyle(), cellWidth, cellHeight), resTag, cellGUIAttr, repo, value);
        }

        // `drawContent` receives the value already resolved from a formula and unwrapped, and
        // passes it through `getDisplayValue` before rendering.
        if (shouldDrawContent(value, cellElement, calculator, tag)) {
            drawContent(box, value, tag);
        }

        dealWidgetWhenNotEmpty(cellElement, columnRow, value, calculator);

        processOtherAttributes(box);
        anyElse(box);

        // Removing "$$$" keeps this cell's value from being seen by evaluations for the next cell
        // written with the same calculator.
        calculator.remove("$$$");

        return resTag;
    }

    private void dealWidgetWhenNotEmpty(CellElement cellElement, ColumnRow columnRow, Object value, Calculator calculator) {
        Widget widget = getWidgetOfCell(cellElement);
        if (widget != null) {
            processWidget(cellElement,  widget, value, columnRow, calculator);
        }
    }

    /**
     * The display value comes from the `getDisplayValue` hook and may again be a `Formula`, which
     * is then replaced by its result. A negative wrapper height from a subclass is clamped to 0.
     * Values needing painting go to the paintable renderer; other non-null values become text, and
     * a null value outside the painting cases writes nothing.
     */
    private void drawContent(HtmlWriteCellBox box, Object originalValue, Tag tag) {
        CellElement cellElement = box.getCell();
        Style style = cellElement.getStyle();
        Object value = getDisplayValue(cellElement, originalValue);

        value = unwrapLobs(value);  // get value, especially from tableData.

        int calCellHeight = Math.max(getHeightOfValueWrapper(box), 0);
        Tag valueWrapper = getValueWrapper(tag, calCellHeight);
        if (value instanceof Formula) {
            processFormula(cellElement, (Formula) value);
            value = dealWithValue4Formula((Formula) value);
        }
        if (shouldBeDisplayAsVerticalText(style, value)) {
            displayVerticalText(style, value, valueWrapper, calCellHeight);
        } else if (value != null) {
            displayNormalText(cellElement, value, valueWrapper, calCellHeight);
        }
    }

    private boolean shouldBeDisplayAsVerticalText(Style style, Object value) {
        // Any of the listed style codes, a `Painter`, `Image` or `Attachment` value, or image or
        // download display mode routes the value to the paintable rendering path instead of plain
        // text.
        return style.getVerticalText() == 1 || style.getTextStyle() == 3 || style.getTextStyle() == 2 || BaseUtils.getAlignment4Horizontal(style) == 6 ||
                (value instanceof Painter) || (value instanceof Image) || (value instanceof Attachment) || cellGUIAttr.isShowAsImage() || cellGUIAttr.isShowAsDownload();
    }

    private void displayVerticalText(Style style, Object originalValue, Tag valueWrapper, int height) {
        Object value = originalValue;
        // In HTML mode a string is first rendered into an image the size of the cell, so it can go
        // through the same paintable path as images.
        if ((value instanceof String) && cellGUIAttr.isShowAsHTML()) {
            value = PaintUtils.createHTMLContentBufferedImage((String) value, new Rectangle(cellWidth, cellHeight), 0, 0);
        }
        // `painterAsImage` is false in this class, so the print variant is used only when a
        // subclass overrides it.
        if (painterAsImage()) {
            ReportHTMLWriterUtils.value2PaintableTag4Print(
                    value, new StyleWithSize(style, cellWidth, height),
                    valueWrapper, repo);
        } else {
            ReportHTMLWriterUtils.value2PaintableTag(
                    value, new StyleWithSize(style, cellWidth, height),
                    valueWrapper, repo);
        }

        style.derivePadding(0, 0);
    }


    /**
     * No text is written when the cell has a widget that is not an editor. In HTML mode the raw
     * string is kept with script blocks removed. Otherwise the value is formatted with the cell's
     * format, the style is adapted to the text and cell size, and the text is HTML-encoded.
     * Subscript or superscript fonts wrap the result in sub or sup.
     */
    private void displayNormalText(CellElement cellElement, Object value, Tag valueWrapper, int height) {
        String displayValue = null;
        Style originalStyle = cellElement.getStyle();
        Style style = originalStyle;
        Html sub = null;
        // 有控件，不显示文本.
        Widget widget = getWidgetOfCell(cellElement);
        if (cellGUIAttr.isShowAsHTML()) {
            // 有控件，不显示文本.
            if (widget == null || widget.isEditor()) {
                String s = Utils.objectToString(value);
                // html的要过滤掉javascript
                Pattern pattern = Pattern.compile("<script[^>]*>[\\d\\D]*?</script>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(s);
                sub = new TextHtml(matcher.replaceAll(""));
            }
        } else {
            // 有控件，不显示文本.
            if (widget == null || widget.isEditor()) {
                displayValue = Style.valueToText(value, cellElement.getStyle().getFormat());
                // The adjusted style, not the cell's original style, is what the subscript and
                // superscript check below reads.
                style = Style.modCellStyleString(cellWidth, height, displayValue, originalStyle, repo.getResolution());
                sub = new TextHtml(CodeUtils.htmlEncode(displayValue));
            }
        }
        if (sub != null) {
            if (style.getFRFont().isSubscript()) {
                sub = (new Tag("sub")).sub(sub);
            } else if (style.getFRFont().isSuperscript()) {
                sub = (new Tag("sup")).sub(sub);
            }

            valueWrapper.sub(sub);
        }
        displayValue = null;
    }

    /**
     * Only text starting with "=" is evaluated; for example "=1+1" becomes the string of the
     * calculator's result, and any other text is returned unchanged. If evaluation throws
     * `UtilEvalError`, the formula's own content is returned instead.
     */
    private String evalFormulaFromString(String text, Calculator calculator) {
        if (text.startsWith("=")) {
            Formula formula = new Formula(text);
            try {
                text = String.valueOf(calculator.eval(formula));
            } catch (UtilEvalError error) {
                text = formula.getContent();
            }
            if (text == null) {
                text = formula.getContent();
            }
        }
        return text;
    }

    /**
     * The evaluated tooltip becomes the td title attribute. The evaluated file name is written
     * back into `cellGUIAttr`, so the `unwrapLobs` call made later in `drawContent` sees the
     * evaluated name.
     */
    private void calculateTooltipAndFileName(Calculator calculator) {
        String tooltip = cellGUIAttr.getTooltipText();
        if (tooltip != null) {
            tooltip = evalFormulaFromString(tooltip, calculator);
            resTag.attr("title", tooltip);

        }
        String fileName = cellGUIAttr.getFileName();
        if (fileName != null) {
            fileName = evalFormulaFromString(fileName, calculator);
            cellGUIAttr.setFileName(fileName);
        }
    }

    /**
     * Resolves a formula to its result, unwraps large-object values, gives the
     * `processUnwrappedRawValue` hook a chance to act on the final value, then publishes it as
     * "$$$".
     */
    private Object calculateRawValue(CellElement cellElement, Calculator calculator) {
        Object value = getRawValue(cellElement);
        if (value instanceof Formula) {
            processFormula(cellElement, (Formula) value);
            value = dealWithValue4Formula((Formula) value);
        }
        value = unwrapLobs(value);
        processUnwrappedRawValue(cellElement, value);
        calculator.set("$$$", value);
        return value;
    }

    private void hideCellWhenNeed(int w) {
        if (w == 0) {
            resTag.css("display", "none");
        }
    }

    /**
     * The rectangle's width and height are cell counts, written only when above 1; a span 3 wide
     * and 1 high gives colSpan="3" and no rowSpan.
     */
    private void initCellTagAndFillColumnRowSpan(Rectangle wholePixelSpan) {
        resTag = new Tag("td");
        int w = wholePixelSpan.width, h = wholePixelSpan.height;
        if (w > 1) {
            resTag.attr("colSpan", w + "");
        }
        if (h > 1) {
            resTag.attr("rowSpan", h + "");
        }
    }

    /**
     * Falls back to the shared default GUI attributes so later steps never read a null
     * `cellGUIAttr`.
     */
    private void makeSureCellGUIAtrrNotEmpty(CellElement cellElement) {
        cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            cellGUIAttr = CellGUIAttr.DEFAULT_CELLGUIATTR;
        }
    }

    /**
     * A null position from the subclass means no id or position attributes are written.
     */
    private ColumnRow createAndMarkColumnRow(HtmlWriteCellBox box) {
        ColumnRow columnRow = getColumnRowOfBox(box);
        if (columnRow != null) {
            writeLocationID(columnRow);
            columnRowPosition(columnRow);
        }
        return columnRow;
    }

    /**
     * Sums the pixel sizes of the covered rows and columns; for example, y=2 and height=2 with
     * rows of 20 and 25 pixels give a `cellHeight` of 45.
     */
    private void calculateCellWidthAndHeight(WebReportCase wrc, Rectangle singleCellPixelSpan) {
        cellHeight = 0;
        for (int i = 0, r = singleCellPixelSpan.y; i < singleCellPixelSpan.height; i++, r++) {
            cellHeight += wrc.getRowPixHeight(r);
        }
        cellWidth = 0;
        for (int i = 0, c = singleCellPixelSpan.x; i < singleCellPixelSpan.width; i++, c++) {
            cellWidth += wrc.getColumnPixWidth(c);
        }
    }

    protected boolean painterAsImage() {
        return false;
    }

    protected void columnRowPosition(ColumnRow columnRow) {
        // The id has the form "<column-row>-<reportIndex>-<tableID>", so with report 0 and table 0
        // it ends in "-0-0".
        resTag.attr("id", new StringBuffer().append(columnRow).append("-").append(reportIndex).append("-").append(tableID).toString());
    }

    protected void writeLocationID(ColumnRow columnRow) {
        resTag.attr("id", new StringBuffer().append(columnRow).append("-").append(reportIndex).append("-").append(tableID).toString());
    }



    /**
     * 获得HtmlWriteCellBox对应的columnRow的首元素坐标, 一般为左上角的元素坐标.
     * 如果为null，则不写列行信息.
     *
     * @param box 写CellElement的代理类
     * @return 返回对应的ColumnRow
     */
    protected abstract ColumnRow getColumnRowOfBox(HtmlWriteCellBox box);

    protected abstract boolean isVisible(HtmlWriteCellBox box);

    /**
     * By default the background is drawn exactly when the subclass reports the box visible.
     */
    protected boolean shouldDrawBackground(HtmlWriteCellBox box) {
        return isVisible(box);
    }

    /**
     * 区分cell的时候，对于所有的cell，子类都会调用该方法判断是否需要输出value
     *
     * @param value the current value
     * @param cell  the current cell
     * @return true if should write content
     */
    protected abstract boolean shouldDrawContent(Object value, CellElement cell, Calculator calculator, Tag tag);

    /**
     * @return Value 的div高
     */
    protected int getHeightOfValueWrapper(HtmlWriteCellBox box) {
        // Default is the full summed cell height; `drawContent` clamps any subclass result below 0
        // to 0.
        return cellHeight;
    }


    /**
     * 用于包装Value
     *
     * @param wrapper     Tag
     * @param valueHeight height
     * @return 包装后的Tag
     */
    protected Tag getValueWrapper(Tag wrapper, int valueHeight) {
        return wrapper;
    }

    /**
     * 返回单元格的原始值
     */
    protected Object getRawValue(CellElement cellElement) {
        return cellElement.getValue();
    }

    /**
     * Process Formula
     */
    protected void processFormula(CellElement cellElement, Formula formula) {
    }

    /**
     * 如果要根据 value 做事情
     */
    protected void processUnwrappedRawValue(CellElement cellElement, Object value) {
    }

    /**
     * 如果要搞出 displayValue 与原始值不同的对策
     */
    protected Object getDisplayValue(CellElement cellElement, Object value) {
        return value;
    }

    /**
     * 返回Cell上的widget
     */
    protected abstract Widget getWidgetOfCell(CellElement cellElement);

    /**
     * 当Cell上有Widget的时候，对于Cell和Widget做的特殊处理
     */
    protected void processWidget(CellElement cellElement, Widget widget, Object value, ColumnRow columnRow, Calculator calculator) {
    }

    /**
     * Adjust mode 0 pins the td with absolute positioning at the exact summed pixel size.
     */
    protected void processOtherAttributes(HtmlWriteCellBox htmlWriteCellBox) {
        // 伸展模式为0
        if (cellGUIAttr.getAdjustMode() == 0) {
            resTag.css("position", "absolute");
            resTag.css("height", String.valueOf(cellHeight) + "px");
            resTag.css("width", String.valueOf(cellWidth) + "px");
        }
    }

    protected void anyElse(HtmlWriteCellBox htmlWriteCellBox) {
    }

    // 处理多超链
    protected Tag dealWithHyperlinkGroup(CellElement cellElement, Tag resTag) throws JSONException {
        // With no background or a plain color background, a clickable span is added inside the td;
        // with any other background the td itself gets the click handler. The returned tag is
        // where the content is later placed, and the td is marked "celink" in both cases.
        NameJavaScriptGroup nameHyperlinkGroup = cellElement.getNameHyperlinkGroup();
        if (nameHyperlinkGroup != null && nameHyperlinkGroup.size() > 0) {
            Style style = cellElement.getStyle();
            Tag span = resTag;
            if (style.getBackground() == null || style.getBackground() instanceof ColorBackground) {
                span = new Tag("span");
                resTag.sub(span);
            }
            span.css("cursor", "pointer");

            span.attr("onclick", "FR.doHyperlink(event||window.event, " +
                    BaseHTMLWriterUtils.writeJSLinkContent(nameHyperlinkGroup, repo) +
                    ", true)");
            resTag.cls("celink");
            span.cls("linkspan");
            return span;
        }
        return resTag;
    }


    /**
     * Not called from `cell2Tag`; it hides whatever td the caller passes.
     */
    public void dealWithEmptyHeight(Tag td) {
        td.css("display", "none");
    }


    /**
     * For a `DateEditor`, a non-blank `Date` value that is not a `Timestamp` is formatted with
     * `DATEFORMAT1`, falling back to its string on failure, and a blank value becomes its string.
     * The config then gets the value, a widget URL checked out for reportIndex, column and row
     * with `fType`, the session id, location, report index, any dependence map, and an attachment
     * flag. `columnRow` must be non-null.
     */
    protected JSONObject widget2ConfigWithJSONStyle(Widget widget, Object value, ColumnRow columnRow, CellElement cellElement, int reportIndex, String fType, Calculator calculator) throws JSONException {
        if (widget instanceof DateEditor && value != null && !(value instanceof Timestamp)) {
            String strVal = value.toString();
            if (StringUtils.isNotBlank(strVal)) {
                try {
                    if (value instanceof Date) {
                        value = DateUtils.DATEFORMAT1.format((Date) value);
                    }
                } catch (Throwable e) {
                    value = strVal;
                    FRContext.getLogger().error(e.getMessage());
                }
            } else {
                value = strVal;
            }
        }
        JSONObject jo = widget.createJSONConfig(repo, calculator);
        // The value is converted with the repository's calculator, while the base config uses the
        // calculator passed in.
        jo.put("value", widget.value2Config(value, repo.getCalculator()));
        jo.put("widgetUrl", repo.checkoutObject(
                new JSONObject().put("reportIndex", reportIndex).put("column", columnRow.getColumn()).put("row", columnRow.getRow()),
                fType));
        jo.put("sessionID", RepositoryHelper.getSessionIDInfor(repo).getSessionID());
        jo.put("location", ColumnRow.valueOf(columnRow.getColumn(), columnRow.getRow()));
        jo.put("reportIndex", reportIndex);
        if (widget instanceof DictionaryContainer) {
            Map dependenceMap = ((DictionaryContainer) widget).getDepandenceMap();
            if (dependenceMap != null) {
                jo.put("dependenceMap", dependenceMap);
            }
        }
        if (widget instanceof MultiFileEditor && value instanceof Attachment[]) {
            jo.put("attachment", true);
        }

        return jo;
    }

    protected String widget2Config(Widget widget, Object value, ColumnRow columnRow, CellElement cellElement, int reportIndex, String fType, Calculator calculator) throws JSONException {
        return widget2ConfigWithJSONStyle(widget, value, columnRow, cellElement, reportIndex, fType, calculator).toString();
    }

    protected Object dealWithValue4Formula(Formula formula) {
        return formula.getResult();
    }

    /**
     * Resolution depends on image mode, download mode and the file name, so it has to run after
     * `cellGUIAttr` is set.
     */
    private Object unwrapLobs(Object value) {
        return Utils.resolveOtherValue(value, cellGUIAttr.isShowAsImage(), cellGUIAttr.isShowAsDownload(), cellGUIAttr.getFileName());
    }


    /**
     * 设置是否为heavy模式, 默认为false.
     *
     * @param heavy 是否为heavy模式
     */
    public void setHeavy(boolean heavy) {
        this.heavy = heavy;
    }

    public boolean isHeavy() {
        return heavy;
    }

    public void setTableID(int tableID) {
        this.tableID = tableID;
    }

    public int getTableID() {
        return tableID;
    }

    /**
     * Default has no title tag; subclasses may supply one.
     */
    public Tag getTitleTag(PolyBlockAttr pba) {
        return null;
    }

    public boolean isBICell() {
        return false;
    }
}
