package com.fr.report.cellattr;

/**
 * How a cell shows on a web page: its value as an image, as a download or as HTML, its tooltip
 * and download file name, whether its content is previewed, and its adjust mode (0: the cell keeps
 * its size; otherwise it grows with its content).
 */
public class CellGUIAttr implements Cloneable {
    /**
     * Every caller shares this one instance, so a setter called on it changes the default for all
     * of them.
     */
    public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr();

    private boolean showAsImage;
    private boolean showAsDownload;
    private boolean showAsHTML;
    private String tooltipText;
    private String fileName;
    private boolean previewContent = true;
    /**
     * A new attribute previews its content, and its adjust mode is not 0, so the cell grows with
     * its content.
     */
    private int adjustMode = 2;

    public boolean isShowAsImage() {
        return showAsImage;
    }

    public void setShowAsImage(boolean b) {
        this.showAsImage = b;
    }

    public boolean isShowAsDownload() {
        return showAsDownload;
    }

    public void setShowAsDownload(boolean b) {
        this.showAsDownload = b;
    }

    public boolean isShowAsHTML() {
        return showAsHTML;
    }

    public void setShowAsHTML(boolean b) {
        this.showAsHTML = b;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isPreviewContent() {
        return previewContent;
    }

    public void setPreviewContent(boolean b) {
        this.previewContent = b;
    }

    public int getAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(int adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * The fields are primitives or immutable strings, so the shallow copy is independent of this
     * one.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
