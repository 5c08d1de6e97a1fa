package com.fr.report.elementcase;

import com.fr.base.ResultFormula;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableDataSource;
import com.fr.report.ColumnRowMappingArray;
import com.fr.report.Report;
import com.fr.report.analysis.AnalyUtils;
import com.fr.report.analysis.core.AnalyCellElementExecuteAdapter;
import com.fr.report.book.FineBook;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ScriptUtils;
import com.fr.script.Calculator;

import java.util.Iterator;
import java.util.Map;

/**
 * Abstract ResultElementCase, 抽象的结果计算之后的数据集合.
 *
 */
public abstract class AbstractResultElementCase extends AbstractElementCase implements ResultElementCase {

	/**
	 * Holds both mapping arrays. The getters and setters delegate here, and the XML methods write
	 * and read the arrays after the superclass content.
	 */
	private ColumnRowMappingArray mappingArray = new ColumnRowMappingArray();
    /**
     * Forwards to this instance's method rather than a fixed implementation, so a subclass
     * override of executeCellElementResultFormula is the one AnalyUtils runs.
     */
    private AnalyCellElementExecuteAdapter adapter = new AnalyCellElementExecuteAdapter() {
        public void executeCellElementResultFormula(Calculator cal, ResultFormula resultFormula, Report r, FineBook b, ResultCellElement resultCellElement){
            AbstractResultElementCase.this.executeCellElementResultFormula(cal, resultFormula, r, b, resultCellElement);
        }
    };

	/**
	 * 得到Row mapping array
	 *
	 * @return 得到Row mapping array
	 */
    public int[] getRowMappingArray() {
        return mappingArray.getRowMappingArray();
    }

    /**
     * Set row mapping array
     *
     * @param y_item_array row mapping array
     */
    public void setRowMappingArray(int[] y_item_array) {
        mappingArray.setRowMappingArray(y_item_array);
    }

    /**
     * Get column mapping array
     *
     * @return column mapping array
     */
    public int[] getColumnMappingArray() {
    	return mappingArray.getColumnMappingArray();
    }

    /**
     * Set column mapping array
     *
     * @param x_item_array array
     */
    public void setColumnMappingArray(int[] x_item_array) {
    	mappingArray.setColumnMappingArray(x_item_array);
    }

    /**
     * Get Result Cell Element
     * @param column int
     * @param row int
     * @see com.fr.report.elementcase.ResultElementCase#getResultCellElement(int, int)
     * @return cell sub class.
     */
    public ResultCellElement getResultCellElement(int column, int row) {
        // Assumes every cell stored in a result case is a ResultCellElement; any other cell type
        // throws ClassCastException. An empty position returns whatever the superclass returns,
        // which may be null.
        return (ResultCellElement)super.getCellElement(column, row);
    }

    /**
     * 计算所有的公式
     *
     * @param currentR 当前报表.
     * @param parameters the parameters of the calculation.
     */
    public void recalculate(Report currentR, Map parameters) {
    	// Previous formula results are cleared before any cell is evaluated, so a full
    	// recalculation starts from an empty result state.
    	ReportHelper.clearFormulaResult(this);
    	
        Iterator cellIt = cellIterator();
        // A full recalculation always uses a new Calculator and visits every cell, not just a
        // subset.
        recalculate(currentR, Calculator.createCalculator(), parameters, cellIt);
    }

    /**
     * 重算所有含有公式的单元格
     *
     * @param currentR    当前报表
     * @param cal         当前运算器
     * @param parameters  the parameters of the calculation
     * @param attributeIt 当前分析需要执行的单元格公式迭代器
     */
    protected void recalculate(Report currentR, Calculator cal, final Map parameters, Iterator attributeIt) {
    	// Subclasses can call this with their own calculator and a narrower iterator to
    	// recalculate only some cells.
    	AnalyUtils.recalculate(adapter, currentR, cal, parameters, attributeIt);
    }
    
    /**
     * 计算单元格格式结果
     *
     * @param calculator 单元格的执行的计算器
     * @param resultFormula 单元格公式
     * @param report 当前报表
     * @param source 数据源
     * @param resultCellElement 单元格值
     */
    protected void executeCellElementResultFormula(Calculator calculator, ResultFormula resultFormula, Report report, TableDataSource source, ResultCellElement resultCellElement) {
        ScriptUtils.executeCellElementResultFormula(calculator, resultFormula, report, source, resultCellElement, true);
    }

    /**
     * 读取xml
     *
     * @param reader Report Reader DataSource
     */
    public void readXML(XMLableReader reader) {
    	// The mappings are read after the base content, matching the order in writeXML; changing
    	// one order requires changing the other.
    	super.readXML(reader);
        //加载行列映射
        mappingArray.readColumnRowMappingXML(reader);
    }

    /**
     * 输出xml
     *
     * @param writer Report Writer Data Source
     */
    public void writeXML(XMLPrintWriter writer) {
    	super.writeXML(writer);
        //输出 x_item_array, y_item_array
        mappingArray.writeColumnRowMappings(writer);
    }

    /**
     * 输xml, 格式跟这里一样
     *
     * @param writer Report Writer Data Source
     */
    public void writeCommonXML(XMLPrintWriter writer) {
    	super.writeCommonXML(writer);
        // Common XML carries the same mappings in the same position as writeXML.
        mappingArray.writeColumnRowMappings(writer);
    }
}
