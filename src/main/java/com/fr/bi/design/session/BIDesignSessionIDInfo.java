/*
 * Web session for BI design that holds a BIReport definition and a table data package. It builds
 * the result workbook shown to the user only when asked. getWorkBook2Show builds it when nothing
 * is cached: it makes one template workbook per report widget, shows each one through the BI
 * policy, and merges the results into a single sheet. parseJSON replaces the report definition and
 * drops the cached workbook, so the next access rebuilds it. The package has to be set before a
 * build, because the value at build time is passed to createWorkBook.
 */
package com.fr.bi.design.session;

import org.json.JSONObject;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.bi.report.BIReport;
import com.fr.data.TableDataSource;
import com.fr.report.EngineModuleResolverFactory;
import com.fr.report.ResultReport;
import com.fr.report.block.AnalyPolyBlock;
import com.fr.report.book.AnalyRWorkBook;
import com.fr.report.book.AnalyWorkBook;
import com.fr.report.book.FineBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.TemplateWorkBook;
import com.fr.report.core.SimpleColumnRowNameSpace;
import com.fr.report.elementcase.ElementCase;
import com.fr.report.poly.AnalyPolySheet;
import com.fr.script.Calculator;
import com.fr.script.CalculatorMap;
import com.fr.script.core.parser.ColumnRowRange;
import com.fr.web.core.ReportSession;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.ShowWorkBookPolicy;

import java.util.Iterator;
import java.util.Map;

public class BIDesignSessionIDInfo extends SessionIDInfor implements
		ReportSession {
	private static final long serialVersionUID = 2123121513421L;

	private String webTitle;
	private ResultWorkBook book2Show;
	private ShowWorkBookPolicy policy = new ShowWorkBookPolicy.Policy4BI();
	private BIWeblet let;

	private BITableDataPackage tableDataPackage;

	/**
	 * Starts as an empty report; parseJSON fills it from the client's JSON.
	 */
	private BIReport report = new BIReport();

	public BIDesignSessionIDInfo(String remoteAddress, String webTitle,
			BIWeblet let) {
		this.remoteAddress = remoteAddress;
		this.webTitle = webTitle;
		// Starts the session with an empty parameter map, which every later build uses when it
		// looks up and shows templates.
		parameterMap4Execute = CalculatorMap.createEmptyMap();
		this.let = let;
		updateTime();
	}

	public BIWeblet getBIWeblet() {
		return this.let;
	}

	public String getWebTitle() {
		return webTitle;
	}

	@Override
	public void release() {
		// Clears the name space that Calculator keeps for the current thread.
		Calculator.putThreadSavedNameSpace(null);
	}

	@Override
	public TableDataSource getTableDataSource() {
		return null;
	}

	@Override
	public TemplateWorkBook getWorkBookDefine() {
		return null;
	}

	@Override
	protected Object resolveVariable(Object var, Calculator ca) {
		// 处理"A1:H10"
		if (var instanceof ColumnRowRange && this.getWorkBook2Show().getReportCount() > 0) {
			// 找到第一个ElementCase
			Iterator ite = this.getWorkBook2Show().getResultReport(0)
					.iteratorOfElementCase();
			if (ite.hasNext()) {
				ElementCase ec = (ElementCase) ite.next();
				return SimpleColumnRowNameSpace.resolveColumnRowRange(
						(ColumnRowRange) var, ec);
			}
		}
		return null;
	}

	private synchronized void initBook2Show() {
		Map parameterMap4Execute = getParameterMap4Execute();

		int type = this.getType();
		int count = this.report.getWidgetsCount();
		// For each widget index, the report creates a template workbook against the current table
		// data package. Type 2 from getType is used to look it up, and it is then shown with the
		// parameter map.
		for (int i = 0; i < count; i++) {
			AnalyWorkBook temp = (AnalyWorkBook) showDirect(
					EngineModuleResolverFactory.searchTemplateWorkBook(this.report.createWorkBook(i, this.tableDataPackage),
							parameterMap4Execute, type), parameterMap4Execute);
			// The first usable result is kept whole, and each later widget adds only block 0 of
			// its first sheet. For example, with 3 widgets, widget 0's workbook is kept and the
			// blocks of widgets 1 and 2 are appended to its first sheet.
			if (book2Show == null || book2Show.getReportCount() == 0) {
				book2Show = temp;
			} else {
				((AnalyPolySheet) book2Show.getReport(0))
						.addBlock((AnalyPolyBlock) ((AnalyPolySheet) temp
								.getReport(0)).getBlock(0));
			}
		}
		// With no widgets the shown workbook is an empty one, not null.
		if (book2Show == null) {
			book2Show = new AnalyRWorkBook(parameterMap4Execute);
		}

	}

	private int getType() {
		return 2;
	}

	private ResultWorkBook showDirect(TemplateWorkBook templateWorkBook,
			Map parameterMap4Execute) {
		return policy.show(templateWorkBook, parameterMap4Execute);
	}

	@Override
	public synchronized ResultWorkBook getWorkBook2Show() {
		// A workbook with no reports is treated the same as none and is rebuilt.
		if (book2Show == null || book2Show.getReportCount() == 0) {
			initBook2Show();
		}
		return book2Show;
	}

	@Override
	public FineBook getContextBook() {
		// getWorkBookDefine returns null in this class, so this resolves to the shown workbook and
		// may start a build.
		return getWorkBookDefine() != null ? getWorkBookDefine()
				: getWorkBook2Show();
	}

	@Override
	public String getCssLinks(Map params) {
		return null;
	}

	@Override
	public String getJsLinks(Map params) {
		return null;
	}

	@Override
	public ShowWorkBookPolicy getPolicy() {
		return policy;
	}

	@Override
	public ResultReport getReport2Show(int i) {
		return getWorkBook2Show().getResultReport(i);
	}

	@Override
	public int getReportCount() {
		// Report count and names come from the context book, so asking for them can start a build.
		return this.getContextBook().getReportCount();
	}

	@Override
	public String getReportName(int index) {
		return this.getContextBook().getReportName(index);
	}

	public void setBaseBITableDataPackage(BITableDataPackage bitdp) {
		this.tableDataPackage = bitdp;
	}
	
	public BITableDataPackage getBITableDataPackage() {
		return this.tableDataPackage;
	}
	
	@Override
	public synchronized void parseJSON(JSONObject jo) throws Exception {
		report.parseJSON(jo);
		// Dropping the cache makes the next getWorkBook2Show rebuild from the new definition. Both
		// methods are synchronized, so a rebuild cannot overlap this reset.
		book2Show = null;
	}

	public BIReport getBIReport() {
		return this.report;
	}

}
