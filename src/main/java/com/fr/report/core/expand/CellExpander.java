/*
 * Expands a report template's cells into a grid of result cells and groups them into blocks.
 * expand collects the template cells and links them into left and up trees of ExpandNode from
 * their parent references. It then expands data-column cells against a GEDataModel into per-level
 * lists and cuts those lists into row headers, column headers and a cross area. Next it sums plain
 * summary cells, places everything in cellMatrix and evaluates queued formulas through a
 * Calculator whose ExpandNameSpace resolves ranges against that matrix. execute4Poly or
 * execute4ECReport must follow expand: they wrap cellMatrix in a ResultCellCase, then release
 * clears the shared fields.
 */
package com.fr.report.core.expand;

import com.fr.base.ArrayUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.IntKeyHashMap;
import com.fr.base.IntKeyIntValueHashMap;
import com.fr.base.Style;
import com.fr.base.core.list.IntList;
import com.fr.bi.data.BIFilterTableData;
import com.fr.bi.data.BISortTableData;
import com.fr.bi.data.GEDataModel;
import com.fr.bi.data.MRelationDataManager;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.TableDataColumn;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.DefineSumFunction;
import com.fr.form.ui.Widget;
import com.fr.report.AbstractResECWorkSheet;
import com.fr.report.PageRWorkSheet;
import com.fr.report.Report;
import com.fr.report.ResultECReport;
import com.fr.report.WorkSheet;
import com.fr.report.block.ResultBlock;
import com.fr.report.cell.AbstractAnalyCellElement;
import com.fr.report.cell.AnalyCellElement;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cellattr.CellExpandAttr;
import com.fr.report.cellattr.core.DSColumn;
import com.fr.report.cellattr.core.FunctionGrouper;
import com.fr.report.cellattr.core.SummaryGrouper;
import com.fr.report.core.GEUtils;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.poly.AbstractPolyECBlock;
import com.fr.report.poly.AnalyECBlock;
import com.fr.report.poly.PageECBlock;
import com.fr.report.poly.ResultECBlock;
import com.fr.script.AbstractNameSpace;
import com.fr.script.Calculator;
import com.fr.script.Function;
import com.fr.script.Primitive;
import com.fr.script.core.parser.ColumnRowLiteral;
import com.fr.script.core.parser.ColumnRowRange;
import com.fr.script.core.parser.UtilEvalError;
import com.fr.util.SynchronizedLiveDataModelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Almost every field below is filled in by expand and read by the execute methods, and release
 * nulls most of them, so one instance serves a single expansion.
 */
public class CellExpander extends AbstractReportExpander {
	/**
	 * Holds the parameter namespace and the ExpandNameSpace pushed in initCalculator;
	 * evaluatePendingFormulas is its only user in this class.
	 */
	private Calculator calculator;
	private Report report;
	/**
	 * Compared with CellExpandAttr.getDirection(); the literal direction 2 is also tested below
	 * and takes neither the left nor the up path.
	 */
	public final static int DIRECTION_LEFT = 0;
	public final static int DIRECTION_UP = 1;
	/**
	 * Row header grid from RowHeaderBuilder; entry 0 is what isEmpty and extraRows inspect, and
	 * linkCells walks the later entries as further levels.
	 */
	private ExpandCell[][] rowCells = null;
	private ExpandCell[][] columnCells = null;
	/**
	 * Cells where both headers meet, indexed [column-header cell][row-header cell]; built by
	 * buildCrossCells and then passed through SpanMerger.
	 */
	private ExpandCell[][] crossCells = null;
	/**
	 * Cells with no expansion tree of their own, plus root cells whose direction is 2; each is
	 * moved by shiftCells and gets a box of its own.
	 */
	private List plainCells = new ArrayList();
	/**
	 * Levels that come after the cross levels on the left side, set by buildCrossCells; shiftCells
	 * lays each one out as a single column.
	 */
	private List rightLists = null;
	/**
	 * Levels after the cross levels on the up side; shiftCells lays each one out as a single row.
	 */
	private List downLists = null;
	/**
	 * Root of the left tree; expandNodesFor overwrites it for every left-direction cell without
	 * parents, so the last one iterated is kept.
	 */
	private ExpandNode leftRoot = null;
	private ExpandNode upRoot = null;
	/**
	 * Template cell to ExpandNode[2], with slot 0 the left node and slot 1 the up node; either
	 * slot may be null, and the map also memoizes expandNodesFor.
	 */
	private Map nodeMap = new HashMap();
	/**
	 * Cells whose template value is a Formula, evaluated only after cellMatrix is complete.
	 */
	private Set formulaCells = new HashSet();
	/**
	 * The formula cell being evaluated; rangeCells resolves references relative to it, so it is
	 * non-null only inside evaluatePendingFormulas.
	 */
	private ExpandCell currentCell = null;
	/**
	 * Result grid indexed [column][row], sized by totalColumns and totalRows.
	 */
	private ExpandCell[][] cellMatrix;

	private TemplateElementCase elementCase;

	/**
	 * Template cell to ExpandBlock, filled by createBlocks before any box or parent link is
	 * attached.
	 */
	private Map blockMap = null;
	/**
	 * Created by registerDataSource on the first data column, so it stays null for a template with
	 * no DSColumn cells and buildHeaders then does nothing.
	 */
	private GEDataModel dataModel = null;
	/**
	 * Receives every expanded data cell through recordCells and sorts through applySortTo; built
	 * in expand after the headers are complete.
	 */
	private CellDataManager dataManager = null;

	/**
	 * Leaves report and element case null.
	 */
	public CellExpander(Map parameterMap) {
		this(null, null, parameterMap);
	}

	/**
	 * ec is kept as elementCase, which every later step iterates or looks cells up in.
	 */
	public CellExpander(Report report, AbstractPolyECBlock ec, Map parameterMap) {
		super(parameterMap);

		this.report = report;
		this.elementCase = ec;
		initCalculator(parameterMap);
	}

	/**
	 * The calculator is fresh per expander, with parameters and cell ranges exposed as two
	 * namespaces.
	 */
	private void initCalculator(Map parameterMap) {
		calculator = Calculator.createCalculator();
		calculator.pushNameSpace(ParameterNameSpace.create(parameterMap));
		calculator.pushNameSpace(new ExpandNameSpace());
	}

	/**
	 * 最为核心的算法：展开单元格，占位格式等<br>
	 * 
	 * @throws Exception
	 */
	public void expand() throws Exception {
		long start = System.currentTimeMillis();
		// Registers this expander with SynchronizedLiveDataModelUtils before any data is read.
		SynchronizedLiveDataModelUtils.put(this);
		// Runs on elementCase before collectCells reads each cell's expand attributes.
		GEUtils.calCellParent4GE(elementCase);

		// All reads of dataModel happen inside collectCells and buildHeaders, so the finally block
		// releases it as soon as they end, even when one of them throws.
		try {
			collectCells();
			buildHeaders();
		} finally {
			if(dataModel!=null)
				dataModel.release();
		}		
		// recordCells filled dataManager during expansion, so it can be built only once the
		// headers exist.
		dataManager.build();
		// The matrix size depends on extraRows and extraColumns, which need the header grids from
		// buildHeaders.
		prepareMatrix();
		// Formulas run last because rangeCells searches the finished cellMatrix.
		evaluatePendingFormulas();
		// Logs the elapsed milliseconds with the suffix " p1".
		FRContext.getLogger().log(Level.WARNING,
				(System.currentTimeMillis() - start) + " p1");
	}

	/**
	 * Moves plain and list cells to make room for the expanded headers. Example: a row header
	 * template at row 2 with span 1 whose last top-level cell sits at row 7 with span 3 gives
	 * 7+3-2-1 = 7 extra rows, so a plain cell at template row 5 lands on row 12.
	 */
	private void shiftCells() {
		ExpandCell cell = null;
		int rowShift = extraRows();
		int columnShift = extraColumns();
		for (int i = 0, len = plainCells == null ? 0 : plainCells.size(); i < len; i++) {
			cell = (ExpandCell) plainCells.get(i);
			int expandColumn = cell.getColumn();
			int expandRow = cell.getRow();

			// Only cells strictly below the row header's template row move down; cells on or above
			// it keep their row.
			if (!isEmpty(rowCells)
					&& expandRow > rowCells[0][0].getTemplateCell().getRow()) {
				cell.setRow(expandRow + rowShift);
			}

			// Likewise, only cells strictly right of the column header's template column move
			// right.
			if (!isEmpty(columnCells)
					&& expandColumn > columnCells[0][0].getTemplateCell()
							.getColumn()) {
				cell.setColumn(expandColumn + columnShift);
			}

			// Written before the header cells, which prepareMatrix registers afterwards and which
			// therefore win any shared position.
			cellMatrix[cell.getColumn()][cell.getRow()] = cell;
		}

		List list = null;
		int columnOffset = 0;
		int rowOffset = 0;
		int size = 0;

		// Each right list becomes one column: its first cell's column is shifted by columnShift,
		// cell n goes to the first cell's row plus n, and its left link is cleared.
		if (rightLists != null) {
			size = rightLists.size();
			for (int j = 0; j < size; j++) {
				list = (List) rightLists.get(j);
				columnOffset = ((ExpandCell) list.get(0)).getColumn() + columnShift;
				rowOffset = ((ExpandCell) list.get(0)).getRow();
				int m = list.size();
				for (int n = 0; n < m; n++) {
					cell = (ExpandCell) list.get(n);
					cell.setColumn(columnOffset);
					cell.setRow(rowOffset + n);
					cell.setLeftPrev(null);
					cellMatrix[columnOffset][cell.getRow()] = cell;
				}
			}
		}

		// Each down list becomes one row: cell p goes to the first cell's column plus p, on the
		// first cell's row shifted by rowShift, and its up link is cleared.
		if (downLists != null) {
			size = downLists.size();
			for (int j = 0; j < size; j++) {
				list = (List) downLists.get(j);
				columnOffset = ((ExpandCell) list.get(0)).getColumn();
				rowOffset = ((ExpandCell) list.get(0)).getRow() + rowShift;
				int n = list.size();
				for (int p = 0; p < n; p++) {
					cell = (ExpandCell) list.get(p);
					cell.setColumn(columnOffset + p);
					cell.setRow(rowOffset);
					cell.setUpPrev(null);
					cellMatrix[cell.getColumn()][rowOffset] = cell;
				}
			}
		}
	}

	/**
	 * The matrix is created only when absent; shifted plain and list cells go in first, then row,
	 * column and cross cells overwrite at their positions.
	 */
	private void prepareMatrix() {
		if (cellMatrix == null)
			cellMatrix = new ExpandCell[totalColumns()][totalRows()];
		shiftCells();
		registerCells(rowCells);
		registerCells(columnCells);
		registerCells(crossCells);
	}

	/**
	 * Places each cell at its current getColumn and getRow; a null grid places nothing.
	 */
	private void registerCells(ExpandCell[][] cells) {
		ExpandCell expandCell = null;
		for (int i = 0, len = cells == null ? 0 : cells.length; i < len; i++) {
			for (int j = 0, m = cells[i].length; j < m; j++) {
				expandCell = cells[i][j];
				cellMatrix[expandCell.getColumn()][expandCell.getRow()] = expandCell;
				expandCell = null;
			}
		}
	}

	/**
	 * Exceptions from expand are logged, not rethrown, and the returned value is the start time
	 * taken before expand, not a duration.
	 */
	protected long execute4Expand(int reportType) {
		long start = System.currentTimeMillis();
		try {
			expand();
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
		return start;
	}

	/**
	 * 获得运行用的结果报表,其条件是需要AbstractPolyECBlock
	 * 
	 * @return 结果报表
	 */
	public ResultBlock execute4Poly(int reportType, long startTime) {
		// reportType 3 selects an AnalyECBlock, any other value a PageECBlock.
		long start = System.currentTimeMillis(); 
		ResultECBlock resultBlock;
		if (reportType == 3) {
			resultBlock = new AnalyECBlock();
		}else {
			resultBlock = new PageECBlock();
		}
		// elementCase must be an AbstractPolyECBlock; its settings apart from the cell case are
		// copied into the result block.
		try {
			((AbstractPolyECBlock) elementCase).cloneWithoutCellCase(resultBlock);
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		// The result cell case is set before buildExpandBlocks and release, since release nulls
		// cellMatrix and the header grids that block building reads.
		resultBlock.setCellCase(new ResultCellCase(cellMatrix));

		long beb = System.currentTimeMillis();
		buildExpandBlocks();
		FRContext.getLogger().log(Level.WARNING,
				(System.currentTimeMillis() - beb) + " beb time");

		// After release, most fields of this expander are null, so expand must run again before
		// another result is built.
		release();
		FRContext.getLogger().log(Level.WARNING,
				(System.currentTimeMillis() - start) + " p2");
		return resultBlock;
	}

	/**
	 * Casts report to WorkSheet; unlike execute4Poly it builds no expand blocks before releasing.
	 */
	protected ResultECReport execute4ECReport(int reportType, long startTime) {
		long start = System.currentTimeMillis();
		ResultECReport resultReport = createReport((WorkSheet) report);
		FRContext.getLogger().log(Level.WARNING,
				(System.currentTimeMillis() - start) + " p2");
		release();
		return resultReport;
	}

	/**
	 * A PageRWorkSheet takes the sheet's settings apart from cells, then a cell case over
	 * cellMatrix.
	 */
	private ResultECReport createReport(WorkSheet report) {
		AbstractResECWorkSheet rs = new PageRWorkSheet();
		try {
			report.cloneWithoutCellCase(rs);
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		rs.setCellCase(new ResultCellCase(cellMatrix));
		return rs;
	}

	/**
	 * dataManager is released before its reference is dropped; crossCells, rightLists, downLists
	 * and blockMap are not nulled here.
	 */
	private void release() {
		if (dataManager != null)
			dataManager.release();
		dataManager = null;
		dataModel = null;
		formulaCells = null;
		rowCells = null;
		columnCells = null;
		leftRoot = null;
		upRoot = null;
		nodeMap = null;
		cellMatrix = null;
		report = null;
		plainCells = null;
	}

	/**
	 * Each formula is evaluated with currentCell pointing at its own cell, so references inside it
	 * resolve relative to that cell's place in the grid.
	 */
	private void evaluatePendingFormulas() {

		if (formulaCells.size() < 1) {
			return;
		}
		Iterator iterator = formulaCells.iterator();
		ExpandCell next = null;
		while (iterator.hasNext()) {
			next = (ExpandCell) iterator.next();
			currentCell = next;
			try {
				// The cast relies on getValue still returning the template's Formula; an eval
				// error is logged and the loop goes on, leaving that cell's value unchanged.
				next.setValue(calculator.eval((Formula) next.getValue()));
			} catch (UtilEvalError e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
		currentCell = null;
	}

	/**
	 * Without a data model there is nothing to expand, so even plain summary cells are skipped.
	 */
	private void buildHeaders() throws Exception {
		if (dataModel == null) {
			return;
		}
		if (leftRoot != null || upRoot != null) {
			List leftLists = buildLeftLists();
			List upLists = buildUpLists();
			// buildCrossCells runs first because it trims leftLists and upLists in place down to
			// the levels before the cross area; the header builders below see only those.
			if (leftLists != null && leftLists.size() > 0 && upLists != null
					&& upLists.size() > 0) {
				crossCells = buildCrossCells(leftLists, upLists);
			}

			if (leftLists != null && leftLists.size() > 0) {
				rowCells = new RowHeaderBuilder().build(leftLists);
			}
			if (upLists != null && upLists.size() > 0) {
				columnCells = new ColumnHeaderBuilder().build(upLists);
			}
			if (crossCells != null) {
				// The cross grid is merged only after both header grids are built from the trimmed
				// lists.
				crossCells = new SpanMerger().merge(crossCells);
			}
		}

		// Plain summaries are computed while dataModel is still live, before the finally block in
		// expand releases it.
		if (plainCells.size() > 0) {
			summarizeDataCells();
		}
	}

	/**
	 * 占位单元格，以及上层为表达式的在表头处理完后，进行分组汇总
	 * 
	 * @throws Exception
	 */
	private void summarizeDataCells() throws Exception {
		for (int i = 0, len = plainCells.size(); i < len; i++) {
			Object value = ((ExpandCell) plainCells.get(i)).getValue();
			if (value instanceof DSColumn
					&& ((DSColumn) value).getGrouper() instanceof SummaryGrouper) {
				DataFunction df = ((SummaryGrouper) ((DSColumn) value)
						.getGrouper()).getFunction();
				df.reset();
				int[] rows = dataModel.getAllListRows((DSColumn) value);
				for (int j = 0, m = rows.length; j < m; j++) {
					df.addData(dataModel.getValue((DSColumn) value, rows[j]));
				}
				((ExpandCell) plainCells.get(i)).setValue(df.getResult());
			}
		}
	}

	/**
	 * Only the first inner array is inspected.
	 */
	private boolean isEmpty(ExpandCell[][] element) {
		return element == null || element[0].length == 0;
	}

	/**
	 * ColumnExpander fills the lists from the left tree; nonEmpty returns null when the first
	 * level stayed empty, which happens when the root's grouper is not a FunctionGrouper.
	 */
	private List buildLeftLists() throws Exception {
		if (leftRoot == null) {
			return null;
		}
		List lists = createLists(leftRoot);
		new ColumnExpander().expand(leftRoot, lists);
		return nonEmpty(lists);
	}

	/**
	 * One empty list per tree level; a root with a chain of two descendants gives three lists.
	 */
	private List createLists(ExpandNode root) {
		int count = maxDepth(root, 1);
		List rowList = new ArrayList(count);
		int q = count;
		while (q-- > 0) {
			rowList.add(new ArrayList());
		}

		return rowList;
	}

	/**
	 * The root counts as depth 1 and the single IntList slot holds the running maximum. Example:
	 * root with children A and C, where A has child B, reaches B at depth 3 and C at depth 2,
	 * giving 3; a root with no children gives 1.
	 */
	private int maxDepth(ExpandNode node, int depth) {
		IntList depths = new IntList(1);
		depths.add(depth);
		int count = node.childCount();
		for (int i = 0; i < count; i++) {
			measureDepth(node.getChild(i), depth + 1, depths);
		}
		return depths.get(0);
	}

	/**
	 * Only leaves update the maximum, since any inner node is shallower than its leaves.
	 */
	private void measureDepth(ExpandNode node, int depth, IntList depths) {
		if (node.childCount() > 0) {
			int c = node.childCount();
			for (int d = 0; d < c; d++) {
				measureDepth(node.getChild(d), depth + 1, depths);
			}
		} else if (depth > depths.get(0)) {
			depths.set(0, depth);
		}
	}

	private List buildUpLists() throws Exception {
		if (upRoot == null) {
			return null;
		}

		List lists = createLists(upRoot);
		new RowExpander().expand(upRoot, lists);
		return nonEmpty(lists);
	}

	/**
	 * Only level 0 is checked; createLists always provides at least one level.
	 */
	private List nonEmpty(List lists) {
		if (((List) lists.get(0)).size() == 0) {
			return null;
		}
		return lists;
	}

	/**
	 * Expanded cells are filed under their data set name and column name.
	 */
	private void recordCells(String dsName, String columnName, ExpandCell[] array) {
		dataManager.addCells(dsName,columnName,  array);
	}

	/**
	 * 找到单元格位置
	 * 
	 * @param lists
	 *            列表
	 * @return 位置数组
	 */
	private int[] findSplit(List lists) {
		int[] split = new int[2];
		for (int i = 0; i < lists.size(); i++) {
			if (hasBothParents(((ExpandCell) ((List) lists.get(i)).get(0))
					.getTemplateCell())) {
				if (split[0] == 0) {
					split[0] = i;
				}
			} else {
				if (split[0] > 0) {
					split[1] = i;
					break;
				}
			}
		}

		if (split[1] == 0 && split[0] > 0) {
			split[1] = lists.size();
		}
		return split;
	}

	/**
	 * 切割list
	 * 
	 * @param start
	 *            开始位置
	 */
	private void trimList(List list, int start) {
		for (int i = list.size() - 1; i >= start; i--) {
			list.remove(i);
		}
	}

	/**
	 * 从列表中切割数组
	 * 
	 * @param list
	 *            列表
	 * @param lower
	 *            起始点
	 * @param limit
	 *            结束点
	 * @return 数组
	 */
	private List sliceList(List list, int lower, int limit) {
		List array = new ArrayList();
		for (int i = lower; i < list.size(); i++) {
			if (i == limit) {
				break;
			}
			array.add(list.get(i));
		}
		return array;
	}

	private ExpandCell[][] buildCrossCells(List leftLists, List upLists)
			throws Exception {
		// When findSplit finds no cross levels it returns [0, 0]: every level moves to rightLists
		// and leftLists is trimmed to empty.
		int[] split = findSplit(leftLists);
		List leftCross = sliceList(leftLists, split[0], split[1]);
		rightLists = sliceList(leftLists, split[1], leftLists.size());
		trimList(leftLists, split[0]);

		split = findSplit(upLists);
		List upCross = sliceList(upLists, split[0], split[1]);
		downLists = sliceList(upLists, split[1], upLists.size());
		trimList(upLists, split[0]);

		// No cross levels on the left means no cross grid, though rightLists and downLists are
		// still set above.
		if (leftCross.size() == 0) {
			return null;
		}

		// col is the first left cross level (one cell per result row) and row the first up cross
		// level (one cell per result column), giving array[row.size()][col.size()].
		List col = (List) leftCross.get(0);
		List row = (List) upCross.get(0);
		ExpandCell[][] array = new ExpandCell[row.size()][col.size()];
		// Maps each left cross level's template cell to its level index, so each up cross cell can
		// find the left level built from the same template.
		Map templateIndexes = new HashMap();
		for (int i = 0, len = leftCross.size(); i < len; i++) {
			templateIndexes.put(((ExpandCell) ((List) leftCross.get(i)).get(0))
					.getTemplateCell(), new Integer(i));
		}

		List next = null;
		// Each column of the grid is computed under the up cell's own up parent.
		for (int i = 0, len = row.size(); i < len; i++) {
			ExpandCell ec = (ExpandCell) row.get(i);
			next = expandGroups(col, (List) leftCross.get(((Integer) templateIndexes
					.get(ec.getTemplateCell())).intValue()), ec.getUpPrev());
			array[i] = (ExpandCell[]) next.toArray(new ExpandCell[col.size()]);
		}

		// getLeftParentCell and getUpParentCell of any cross cell go through column 0 and row 0 of
		// this grid, so those cells take the parent links of the header cells they stand in for.
		for (int i = 0, len = col.size(); i < len; i++) {
			array[0][i].setLeftPrev(((ExpandCell) col.get(i)).getLeftPrev());
		}
		for (int i = 0, len = row.size(); i < len; i++) {
			array[i][0].setUpPrev(((ExpandCell) row.get(i)).getUpPrev());
		}
		return array;
	}

	/**
	 * Builds one column of cross cells, one per row given by topNodes. A data-column template
	 * aggregates the rows shared by the up parent and that row's left parent; any other template
	 * is copied, and a copied formula is queued.
	 */
	private List expandGroups(List topNodes, List leftNodes, ExpandCell parent)
			throws Exception {
		List columns = new ArrayList(leftNodes.size());
		ExpandCell cell = null;
		Object templateValue = null;
		DSColumn ds = null;
		DSColumn dm = null;
		int[] rows = null;

		for (int i = 0, len = leftNodes.size(); i < len; i++) {
			templateValue = ((ExpandCell) leftNodes.get(i)).getTemplateValue();
			if (templateValue instanceof DSColumn) {
				dm = (DSColumn) templateValue;
				// The up parent is the same for every row, so its rows are fetched only once.
				if (rows == null) {
					ds = (DSColumn) parent.getTemplateValue();
					rows = dataModel.getRows(ds, dm, parent.getIndexes());
				}
				ExpandCell leftPrev = ((ExpandCell) topNodes.get(i)).getLeftPrev();
				ds = (DSColumn) leftPrev.getTemplateValue();
				// Rows under the left parent of this result row.
				int[] topRows = dataModel.getRows(ds, dm, leftPrev.getIndexes());

				// The shared rows are kept with their repeat counts, so a row listed twice by both
				// sides is aggregated twice.
				int[] array = commonIndexes(topRows, rows);
				// A data column in the cross area is cast to a SummaryGrouper here.
				DataFunction df = ((SummaryGrouper) dm.getGrouper()).getFunction();
				df.reset();
				for (int j = 0, m = array.length; j < m; j++) {
					df.addData(dataModel.getValue(dm, array[j]));
				}
				cell = new ExpandCell(((ExpandCell) leftNodes.get(i))
						.getTemplateCell(), df.getResult());
				recordCells(dm.getDSName(), TableDataColumn.getColumnName(dm.getColumn()),
						new ExpandCell[] { cell });
			} else {
				// The copy keeps position, spans and value; cross formula cells are queued only
				// here, since newCell skips cells with both parents.
				cell = ((ExpandCell) leftNodes.get(i)).copy();
				if (cell.getTemplateValue() instanceof Formula) {
					addPendingFormula(cell);
				}
			}
			columns.add(cell);
		}
		return columns;
	}

	/**
	 * 取两组中共有的值，每个值保留两组中较少的出现次数。如A组数据为:3,4,8,8,8,B组为3,7,8.则结果为3,8
	 * 
	 * @param a
	 *            A组
	 * @param b
	 *            B组
	 * @return 相同值
	 */
	private int[] commonIndexes(int[] a, int[] b) {
		IntList list = new IntList();
		IntKeyIntValueHashMap am = countMap(a);
		IntKeyIntValueHashMap bm = countMap(b);
		int[] dis = distinctValues(a);

		for (int i = 0, len = dis.length; i < len; i++) {
			if (am.containsKey(dis[i]) && bm.containsKey(dis[i])) {
				addRepeated(dis[i],
						Math.min(am.get(dis[i]), bm.get(dis[i])), list);
			}
		}

		return list.toArray();
	}

	/**
	 * A count of zero adds nothing.
	 */
	private void addRepeated(int number, int times, IntList list) {
		for (int i = 0; i < times; i++) {
			list.add(number);
		}
	}

	/**
	 * 得到数组中,不重复的值和其出现的次数的映射容器
	 * 
	 * @param array
	 *            源数据数组
	 * @return 包含了数字出现和的映射容器IntKeyIntValueHashMap
	 */
	private IntKeyIntValueHashMap countMap(int[] array) {
		IntKeyIntValueHashMap map = new IntKeyIntValueHashMap(array.length);
		for (int i = 0, len = array.length; i < len; i++) {
			if (!map.containsKey(array[i])) {
				map.put(array[i], 1);
			} else {
				map.put(array[i], map.get(array[i]) + 1);
			}
		}
		return map;
	}

	/**
	 * Stops at the first repeated value; an empty array gives false.
	 */
	private boolean hasDuplicate(int[] ai) {
		IntKeyIntValueHashMap map = new IntKeyIntValueHashMap(ai.length);
		for (int i = 0, len = ai.length; i < len; i++) {
			if (map.containsKey(ai[i])) {
				return true;
			} else {
				map.put(ai[i], ai[i]);
			}
		}
		return false;
	}

	/**
	 * @param array
	 *            输入的数据
	 * @return 出现的值
	 */
	private int[] distinctValues(int[] array) {
		IntKeyIntValueHashMap map = new IntKeyIntValueHashMap(array.length);
		IntList sum = new IntList(array.length);
		for (int i = 0, len = array.length; i < len; i++) {
			if (!map.containsKey(array[i])) {
				map.put(array[i], array[i]);
				sum.add(array[i]);
			}
		}
		return sum.toArray();
	}

	/**
	 * Assumes the cell has an expand attribute.
	 */
	private boolean hasBothParents(TemplateCellElement ce) {
		return ce.getCellExpandAttr().getLeftParentColumnRow() != null
				&& ce.getCellExpandAttr().getUpParentColumnRow() != null;
	}

	/**
	 * 所有的扩展列从最顶层开始遍历展开
	 */
	private void collectCells() {
		Set ds = new HashSet();
		List dsColumnNames = new ArrayList();
		Iterator iterator = elementCase.cellIterator();

		CellElement ce = null;

		while (iterator.hasNext()) {
			ce = (TemplateCellElement) iterator.next();
			if (ce.getValue() instanceof DSColumn) {
				expandNodesFor((TemplateCellElement) ce);

				DSColumn dm = (DSColumn) ce.getValue();
				registerDataSource(dm.getDSName(), ds);

				// Names may repeat here, one per data cell, while ds keeps each table data once.
				dsColumnNames.add(dm.getDSName());
			} else {
				if (expandNodesFor((TemplateCellElement) ce) == null) {
					if (plainCells == null) {
						plainCells = new ArrayList();
					}
					plainCells.add(newCell((TemplateCellElement) ce, ce
							.getValue()));
				}
			}

		}
		// dataModel stays null when no DSColumn cell was seen.
		if (dataModel != null)
			dataModel.checkInited(dsColumnNames);
		// The manager is created even when ds is empty, since expand calls build on it without a
		// null check.
		dataManager = new CellDataManager(ds);
		// Node links and sorts need nodeMap and dataModel to be complete, so they run after the
		// loop.
		linkExpandNodes();
		applySortsAndFunctions(ds);
	}

	/**
	 * Returns the two-slot left/up node array, or null for a cell without nodes.
	 */
	public ExpandNode[] getExpandNodes(TemplateCellElement ce) {
		return (ExpandNode[]) nodeMap.get(ce);
	}

	/**
	 * Both relation queries delegate to dataModel and so need it to be non-null.
	 */
	public boolean hasRelation(String prev, String current) {
		return dataModel.hasRelation(prev, current);
	}
	
	public boolean isMoreRelation(String prev, String current){
		return dataModel.isMoreRelation(prev, current);
	}

	/**
	 * Sort tables are indexed under their table data's string form followed by the sort field; a
	 * data column cell picks one up when its data set name followed by its column name gives an
	 * equal string.
	 */
	private void applySortsAndFunctions(Set ds) {
		Map sorts = new HashMap();
		Iterator iterator = ds.iterator();
		AbstractBITableData data = null;
		while (iterator.hasNext()) {
			data = (AbstractBITableData) iterator.next();
			indexSortData(data, sorts);
		}

		iterator = elementCase.cellIterator();
		CellElement ce = null;
		DSColumn d = null;
		String name = null;
		while (iterator.hasNext()) {
			ce = (CellElement) iterator.next();
			if (ce.getValue() instanceof DSColumn) {
				d = (DSColumn) ce.getValue();
				name = new StringBuffer().append(d.getDSName()).append(
						TableDataColumn.getColumnName(d.getColumn())).toString();
				if (sorts.containsKey(name)) {
					applySort((TemplateCellElement) ce, (BISortTableData) sorts
							.get(name));
				}

				// A summary column the model reports as self-summary gets a DefineSumFunction in
				// place of its current function.
				if (isSelfSummary(d)) {
					((SummaryGrouper) d.getGrouper())
							.setFunction(new DefineSumFunction());
				}
			}
		}
	}

	/**
	 * Follows the inner table data chain so a sort nested under other layers is still found.
	 */
	private void indexSortData(AbstractBITableData data, Map sorts) {
		if (data instanceof BISortTableData) {
			sorts.put(new StringBuffer().append(data.toString()).append(((BISortTableData) data).getSortField()).toString(), data);
		}

		if (data.getInnerTableData() != null) {
			indexSortData(data.getInnerTableData(), sorts);
		}
	}

	/**
	 * 1、若是分组节点，则设置到维度字段中。 2、否则，自定义排序数据单元格
	 */
	private void applySort(TemplateCellElement ce, BISortTableData sort) {
		ExpandNode[] nds = (ExpandNode[]) nodeMap.get(ce);

		applySortTo(nds[0], sort);
		applySortTo(nds[1], sort);
	}

	/**
	 * A grouped node sorts the list for its data set in the data model; any other node's sort goes
	 * to dataManager.
	 */
	private void applySortTo(ExpandNode nd, BISortTableData sort) {
		if (nd == null) {
			return;
		}
		if (isGroupedNode(nd)) {
			dataModel.addListSortRelation(((DSColumn) nd.getCellElement()
					.getValue()).getDSName(), sort);
		} else {
			dataManager.addSort(sort);
		}
	}

	/**
	 * 若该节点或父一直往上找其父节点，均成功返回true
	 * 
	 * @return true or false
	 */
	private boolean isGroupedNode(ExpandNode nd) {
		if (nd == null) {
			return false;
		}
		Object value = nd.getCellElement().getValue();
		if (isDivideGrouped(value)) {
			return true;
		}
		return isGroupedNode(nd.getParent());
	}

	/**
	 * Only a DSColumn with a FunctionGrouper can qualify.
	 */
	private boolean isDivideGrouped(Object value) {
		DSColumn column = null;
		if (value instanceof DSColumn) {
			column = (DSColumn) value;
			if (column.getGrouper() instanceof FunctionGrouper) {
				return ((FunctionGrouper) column.getGrouper()).getDivideMode() == 1;
			}
		}
		return false;
	}

	/**
	 * False without a data model, or when the grouper is not a SummaryGrouper.
	 */
	private boolean isSelfSummary(DSColumn dc) {
		if (dataModel == null) {
			return false;
		}
		return dc.getGrouper() instanceof SummaryGrouper
				&& dataModel.isSelfSummary(dc.getDSName(),
						TableDataColumn.getColumnName(dc.getColumn()));
	}

	/**
	 * Only the roots are passed in; linkFilters reaches further through related nodes.
	 */
	private void linkExpandNodes() {
		if (leftRoot != null) {
			linkFilters(leftRoot, leftRoot.getRelatedNodes());
		}
		if (upRoot != null) {
			linkFilters(upRoot, upRoot.getRelatedNodes());
		}
	}

	/**
	 * 交叉节点的设置
	 * 
	 * @param nd
	 *            当前节点
	 * @param nds
	 *            关联节点
	 */
	private void linkFilters(ExpandNode nd, ExpandNode[] nds) {
		if (nds == null || nds.length == 0) {
			return;
		}

		ExpandNode parent = null;

		for (int i = 0, len = nds.length; i < len; i++) {
			parent = nds[i];
			if (nd.getCellElement().getValue() instanceof DSColumn
					&& parent.getCellElement().getValue() instanceof DSColumn) {
				if (sameDimension(nd, parent)) {
					continue;
				}
				// 寻找相关维度
				AbstractBITableData d = (AbstractBITableData) getSourceTableData(
						report.getTableDataSource(),
						dimensionName(parent));
				if (hasFilter(d)) {
					dataModel.addFilterRelation(
							dimensionName(nd), dimensionName(parent));
				}

				if (parent.getRelatedNodes() != null) {
					linkFilters(nd, parent.getRelatedNodes());
				}
			}
		}
	}

	/**
	 * Compares by data set name only.
	 */
	private boolean sameDimension(ExpandNode nd, ExpandNode parent) {
		return dimensionName(nd).equals(dimensionName(parent));
	}

	private String dimensionName(ExpandNode nd) {
		return ((DSColumn) nd.getCellElement().getValue()).getDSName();
	}

	/**
	 * Walks the inner table data chain; null gives false.
	 */
	private boolean hasFilter(AbstractBITableData d) {
		if (d == null) {
			return false;
		}

		if (d instanceof BIFilterTableData) {
			return true;
		}

		if (d.getInnerTableData() != null) {
			return hasFilter(d.getInnerTableData());
		}

		return false;
	}

	/**
	 * The first call creates the data model from the relation data of this table's package; later
	 * data sets are added to that same model.
	 */
	private void registerDataSource(String name, Set ds) {
		AbstractBITableData data = (AbstractBITableData) getSourceTableData(this.report
				.getTableDataSource(), name);
		if (dataModel == null) {
			MRelationDataManager mrm = MRelationDataManager
					.getMRelationDataManager();
			dataModel = new GEDataModel(mrm.getMRelationData(data.getDataPackageName()));
		}
		ds.add(data);
		dataModel.addAnalyDimen(name, data);
	}

	/**
	 * A formula cell starts without its own value and is queued unless it has both parents,
	 * because cross formula copies are queued in expandGroups.
	 */
	private ExpandCell newCell(TemplateCellElement ce, Object value) {
		ExpandCell cell = null;
		boolean translatable = value instanceof Formula;
		if (translatable) {
			cell = new ExpandCell(ce);
		} else {
			cell = new ExpandCell(ce, value);
		}
		if (translatable && !hasBothParents(ce)) {
			addPendingFormula(cell);
		}
		return cell;
	}

	/**
	 * 添加值为公式念单元格，将在展开维度字段，分组汇总后，替换公式表达式的值
	 */
	private void addPendingFormula(ExpandCell cell) {
		formulaCells.add(cell);
	}

	/**
	 * Memoized through nodeMap, so each template cell gets one node pair whatever the iteration
	 * order. A left node exists when there is a left parent or the direction is left, and an up
	 * node likewise; a cell with both parents gets both.
	 */
	private ExpandNode[] expandNodesFor(TemplateCellElement ce) {
		CellExpandAttr cea = ce.getCellExpandAttr();
		if (cea == null) {
			return null;
		}
		ColumnRow leftParent = cea.getLeftParentColumnRow();
		ColumnRow upParent = cea.getUpParentColumnRow();
		// A non-data cell without parents gets no nodes and is treated as a plain cell by the
		// caller.
		if (leftParent == null && upParent == null
				&& !(ce.getValue() instanceof DSColumn)) {
			return null;
		}
		ExpandNode[] nds = (ExpandNode[]) nodeMap.get(ce);
		if (nds == null) {
			nds = new ExpandNode[2];// 左或上展开

			if (leftParent != null || cea.getDirection() == DIRECTION_LEFT) {
				nds[0] = new LeftExpandNode(ce);
			}

			if (upParent != null || cea.getDirection() == DIRECTION_UP) {
				nds[1] = new UpExpandNode(ce);
			}

			nodeMap.put(ce, nds);

			// A cell without parents becomes the left or up root, or a plain cell when its
			// direction is 2.
			if (leftParent == null && upParent == null) {
				if (cea.getDirection() == DIRECTION_LEFT) {
					leftRoot = nds[0];
				} else if (cea.getDirection() == DIRECTION_UP) {
					upRoot = nds[1];
				} else if (cea.getDirection() == 2) {
					plainCells.add(newCell(ce, ce.getValue()));
				}
			} else {
				// Parents are resolved recursively, so the parent's nodes exist before the child
				// is attached; the parent must have a node on the same side.
				if (leftParent != null) {
					ExpandNode[] parentNodes = expandNodesFor(elementCase
							.getTemplateCellElement(leftParent.getColumn(),
									leftParent.getRow()));
					parentNodes[0].addChild(nds[0]);
				}
				if (upParent != null) {
					ExpandNode[] parentNodes = expandNodesFor(elementCase
							.getTemplateCellElement(upParent.getColumn(),
									upParent.getRow()));
					parentNodes[1].addChild(nds[1]);
				}
			}
		}
		return nds;
	}

	/**
	 * A single reference yields the expanded copies of that one template position. A range is
	 * normalized to its inclusive corners and scanned column by column, rows inner, so a range
	 * over columns 0 to 1 and rows 0 to 1 visits (0,0), (0,1), (1,0), (1,1).
	 */
	private ExpandCell[] rangeCells(ColumnRowRange md) {
		ColumnRowLiteral start = md.getFrom();
		ColumnRowLiteral end = md.getTo();
		if (end == null) {
			return matchingCells(new int[] {
					start.getTargetColumnRow().getColumn(),
					start.getTargetColumnRow().getRow() }, currentCell);
		}

		int col1 = Math.min(start.getTargetColumnRow().getColumn(), end
				.getTargetColumnRow().getColumn());
		int col2 = Math.max(start.getTargetColumnRow().getColumn(), end
				.getTargetColumnRow().getColumn());
		int row1 = Math.min(start.getTargetColumnRow().getRow(), end
				.getTargetColumnRow().getRow());
		int row2 = Math.max(start.getTargetColumnRow().getRow(), end
				.getTargetColumnRow().getRow());

		List list = new ArrayList();
		for (; col1 <= col2; col1++) {
			for (int row = row1; row <= row2; row++) {
				list.addAll(Arrays.asList(matchingCells(new int[] { col1, row },
						currentCell)));
			}
		}

		return (ExpandCell[]) list.toArray(new ExpandCell[list.size()]);
	}

	/**
	 * 计算匹配单元格所在的行范围
	 * 
	 * @param indexes
	 *            单元格位置
	 * @param cell
	 *            展开单元格
	 * @return 行范围
	 */
	private int[] rowBounds(int[] indexes, ExpandCell cell) {
		ExpandCell matched = null;
		ExpandCell grouper = null;

		boolean unmatched = true;

		ColumnRow lp = cell.getTemplateCell().getCellExpandAttr()
				.getLeftParentColumnRow();
		ColumnRow tp = cell.getTemplateCell().getCellExpandAttr()
				.getUpParentColumnRow();
		if (lp != null || tp != null) {
			ExpandCell prev = cell.getLeftPrev();
			// Without a left link, scans leftward in the same row until a cell of the target
			// template, or one whose left link can be followed.
			if (lp != null && prev == null) {
				grouper = cellMatrix[cell.getColumn() - 1][cell.getRow()];
				for (; grouper != null; grouper = cellMatrix[grouper
						.getColumn() - 1][grouper.getRow()]) {
					if (grouper.matchesPosition(indexes)) {
						unmatched = false;
						break;
					}
					if (grouper.getLeftPrev() != null) {
						prev = grouper.getLeftPrev();
						break;
					}
				}
			}
			if (unmatched) {
				while (prev != null) {
					if (prev.matchesPosition(indexes)) {
						unmatched = false;
						break;
					}

					if (matched == null
							&& prev.getTemplateValue() instanceof DSColumn) {
						matched = prev;
					}
					prev = prev.getLeftPrev();
				}
			}

			if (!unmatched) {
				return new int[] { cell.getRow(),
						cell.getRow() + cell.getRowSpan() };
			}
		}

		if (matched != null) {
			return new int[] { matched.getRow(),
					matched.getRow() + matched.getRowSpan() };
		}

		// Without any ancestor, a target with a left parent is searched from its template row to
		// the last row; otherwise only its template row, e.g. [3, 4] for row 3.
		if (matched == null) {
			TemplateCellElement ce = elementCase.getTemplateCellElement(
					indexes[0], indexes[1]);
			if (ce.getCellExpandAttr().getLeftParentColumnRow() != null) {
				return new int[] { ce.getRow(), totalRows() };
			}
			return new int[] { indexes[1], indexes[1] + 1 };
		}

		return new int[0];
	}

	/**
	 * 计算匹配单元格所在的列范围
	 * 
	 * @param indexes
	 *            单元格位置
	 * @param cell
	 *            展开单元格
	 * @return 列范围
	 */
	private int[] columnBounds(int[] indexes, ExpandCell cell) {
		ExpandCell matched = null;
		ExpandCell grouper = null;

		boolean unmatched = true;

		ColumnRow lp = cell.getTemplateCell().getCellExpandAttr()
				.getLeftParentColumnRow();
		ColumnRow tp = cell.getTemplateCell().getCellExpandAttr()
				.getUpParentColumnRow();
		if (lp != null || tp != null) {
			ExpandCell prev = cell.getUpPrev();
			// Without an up link, scans upward in the same column until a cell of the target
			// template, or one whose up link can be followed.
			if (tp != null && prev == null) {
				grouper = cellMatrix[cell.getColumn()][cell.getRow() - 1];
				for (; grouper != null; grouper = cellMatrix[grouper.getColumn()][grouper
						.getRow() - 1]) {
					if (grouper.matchesPosition(indexes)) {
						unmatched = false;
						break;
					}
					if (grouper.getUpPrev() != null) {
						prev = grouper.getUpPrev();
						break;
					}
				}
			}
			if (unmatched) {
				while (prev != null) {
					if (prev.matchesPosition(indexes)) {
						unmatched = false;
						break;
					}

					if (matched == null
							&& prev.getTemplateValue() instanceof DSColumn) {
						matched = prev;
					}
					prev = prev.getUpPrev();
				}
			}

			if (!unmatched) {
				return new int[] { cell.getColumn(),
						cell.getColumn() + cell.getColumnSpan() };
			}
		}

		if (matched != null) {
			return new int[] { matched.getColumn(),
					matched.getColumn() + matched.getColumnSpan() };
		}

		// A target with an up parent is searched from its template column to the last column;
		// otherwise only its template column.
		if (matched == null) {
			TemplateCellElement ce = elementCase.getTemplateCellElement(
					indexes[0], indexes[1]);
			if (ce.getCellExpandAttr().getUpParentColumnRow() != null) {
				return new int[] { ce.getColumn(), totalColumns() };
			}
			return new int[] { indexes[0], indexes[0] + 1 };
		}

		return new int[0];
	}

	/**
	 * Scans the rectangle from rowBounds and columnBounds column by column and keeps the cells
	 * built from the template at indexes.
	 */
	private ExpandCell[] matchingCells(int[] indexes, ExpandCell cell) {
		int[] rows = rowBounds(indexes, cell);
		int[] columns = columnBounds(indexes, cell);

		List list = new ArrayList();

		for (int c = columns[0], cMax = columns[1]; c < cMax; c++) {
			for (int r = rows[0], rMax = rows[1]; r < rMax; r++) {
				if (cellMatrix[c][r] != null
						&& cellMatrix[c][r].matchesPosition(indexes)) {
					list.add(cellMatrix[c][r]);
				}
			}
		}
		return list.size() == 0 ? new ExpandCell[0]
				: (ExpandCell[]) list
						.toArray(new ExpandCell[list.size()]);
	}

	/**
	 * createBlocks must run first since every later step looks blocks up by template cell; parent
	 * links come last because they only read the map.
	 */
	private void buildExpandBlocks() {
		createBlocks();

		linkChildren();

		linkRowHeaders();
		linkColumnHeaders();
		linkCrossCells();

		linkParents();
	}

	/**
	 * linkBlock sets the parent fields that resolveLeads reads, so the two run in that order for
	 * each block.
	 */
	private void linkParents() {
		if (blockMap == null || blockMap.size() < 1) {
			return;
		}

		Iterator iterator = blockMap.entrySet().iterator();
		Map.Entry entry = null;
		ExpandBlock block = null;
		while (iterator.hasNext()) {
			entry = (Map.Entry) iterator.next();
			block = (ExpandBlock) entry.getValue();
			linkBlock((TemplateCellElement) entry.getKey(), block);
			resolveLeads(block);
		}

	}

	/**
	 * Each parent block is found by climbing past non-data and summary cells; it stays null when
	 * the climb finds none.
	 */
	private void linkBlock(TemplateCellElement key, ExpandBlock block) {
		CellExpandAttr cea = key.getCellExpandAttr();
		ColumnRow cr = null;
		TemplateCellElement tce = null;
		if (cea != null && (cr = cea.getLeftParentColumnRow()) != null) {
			tce = findBlockElement(cr, true);
			block.leftParBEB = tce == null ? null : (ExpandBlock) blockMap
					.get(tce);
		}

		if (cea != null && (cr = cea.getUpParentColumnRow()) != null) {
			tce = findBlockElement(cr, false);
			block.upParBEB = tce == null ? null : (ExpandBlock) blockMap
					.get(tce);
		}
	}

	/**
	 * Summary data columns lead through their parents, which may be null; other data columns lead
	 * themselves; non-data cells lead through their parent, or themselves when there is none.
	 */
	private void resolveLeads(ExpandBlock block) {
		Object value = block.getCellValue();
		if (value instanceof DSColumn) {
			if (((DSColumn) value).getGrouper() instanceof SummaryGrouper) {
				block.leftLeadBEB = block.leftParBEB;
				block.upLeadBEB = block.upParBEB;
			} else {
				block.leftLeadBEB = block;
				block.upLeadBEB = block;
			}
		} else {
			block.leftLeadBEB = (block.leftParBEB == null) ? block
					: block.leftParBEB;
			block.upLeadBEB = (block.upParBEB == null) ? block
					: block.upParBEB;
		}
	}

	/**
	 * Climbs the left or up parent chain until a data-column cell that is not a summary. Example:
	 * a formula cell whose left parent is a summary cell under a grouped data cell returns the
	 * grouped cell. A missing reference or cell returns null.
	 */
	private TemplateCellElement findBlockElement(ColumnRow cr, boolean leftmost) {
		if (cr == null) {
			return null;
		}
		CellElement ce = elementCase.getCellElement(cr.column, cr.row);
		if (ce == null) {
			return null;
		}

		if (!(ce.getValue() instanceof DSColumn)) {
			return findBlockElement(leftmost ? ((TemplateCellElement) ce)
					.getCellExpandAttr().getLeftParentColumnRow()
					: ((TemplateCellElement) ce).getCellExpandAttr()
							.getUpParentColumnRow(), leftmost);
		}
		else{
			if(((DSColumn)ce.getValue()).getGrouper() instanceof SummaryGrouper){
				return findBlockElement(leftmost ? ((TemplateCellElement) ce)
						.getCellExpandAttr().getLeftParentColumnRow()
						: ((TemplateCellElement) ce).getCellExpandAttr()
								.getUpParentColumnRow(), leftmost);
			}
		}
		return (TemplateCellElement) ce;
	}

	private void linkRowHeaders() {
		linkCells(rowCells, true);
	}

	private void linkColumnHeaders() {
		linkCells(columnCells, false);
	}

	/**
	 * 得到左侧或者上方块元素列表
	 * 
	 * @param cells
	 *            单元格
	 * @param row
	 *            是否是左侧
	 */
	private void linkCells(ExpandCell[][] cells, boolean row) {
		if (isEmpty(cells)) {
			return;
		}
		ExpandBlock block = null;
		for (int i = 0, len = cells.length; i < len; i++, block = null) {
			if (i == 0) {
				block = (ExpandBlock) blockMap.get(cells[i][0]
						.getTemplateCell());
				block.addBox(new ResultBox(cells[i]));
			} else if (!hasBothParents(cells[i][0].getTemplateCell())) {
				linkCellRun(cells[i], row);
			} else {
				return;
			}
		}
	}

	/**
	 * Splits cells into boxes wherever the template or the parent link changes. Example: templates
	 * T, T, T, U with left links P, P, Q, Q give boxes of cells 0 to 1, then 2, then 3.
	 */
	private void linkCellRun(ExpandCell[] cells, boolean row) {
		ExpandBlock block = null;
		int last = 0;
		int count = 0;

		if (cells.length == 1) {
			block = (ExpandBlock) blockMap.get(cells[0].getTemplateCell());
			block.addBox(new ResultBox(cells));
			return;
		}
		for (int i = 0, len = cells.length; i < len; i++) {
			last = i;
			if (i == len - 1
					|| cells[i].getTemplateCell() != cells[i + 1]
							.getTemplateCell()
					|| !sameGroup(cells[i], cells[i + 1], row)) {
				block = (ExpandBlock) blockMap.get(cells[i].getTemplateCell());
				block.addBox(new ResultBox(
						(ExpandCell[]) ArrayUtils.subarray(cells, count, last + 1)));
				count = last + 1;
			}
		}
	}

	/**
	 * Compares by identity: the left link for rows and the up link for columns.
	 */
	private boolean sameGroup(ExpandCell a, ExpandCell b, boolean row) {
		return row ? (a.getLeftPrev() == b.getLeftPrev())
				: (a.getUpPrev() == b.getUpPrev());
	}

	/**
	 * Each cross cell gets a box of its own.
	 */
	private void linkCrossCells() {
		if (crossCells == null) {
			return;
		}
		ExpandBlock block = null;

		for (int i = 0, len = crossCells.length; i < len; i++) {
			for (int j = 0, m = crossCells[i].length; j < m; j++) {

				block = (ExpandBlock) blockMap.get(crossCells[i][j]
						.getTemplateCell());

				block.addBox(new ResultBox(new ExpandCell[] { crossCells[i][j] }));
			}
		}
	}

	/**
	 * Each plain and list cell gets a single-cell box; when there are no plain cells the early
	 * return also skips the list cells.
	 */
	private void linkChildren() {

		if (plainCells.size() < 1) {
			return;
		}
		int len = plainCells.size();
		for (int i = 0; i < len; i++) {
			linkPlainCell((ExpandCell) plainCells.get(i));
		}
		linkListCells(rightLists);
		linkListCells(downLists);
	}

	/**
	 * 非维度字段的，最初模板总体展开后为单列或者单行的集合。
	 */
	private void linkListCells(List lists) {
		if (lists != null) {
			int len = lists.size();
			for (int i = 0; i < len; i++) {
				List list = (List) lists.get(i);
				int m = list.size();
				for (int j = 0; j < m; j++) {
					linkPlainCell((ExpandCell) list.get(j));
				}
			}
		}
	}

	/**
	 * 链接单个的非扩展单元格
	 */
	private void linkPlainCell(ExpandCell cell) {
		ExpandBlock block = (ExpandBlock) blockMap.get(cell
				.getTemplateCell());
		block.addBox(new ResultBox(new ExpandCell[] { cell }));
	}

	/**
	 * 生成块元素，建立map
	 */
	private void createBlocks() {
		blockMap = new HashMap();

		Iterator iterator = elementCase.cellIterator();
		TemplateCellElement ce = null;

		while (iterator.hasNext()) {
			ce = (TemplateCellElement) iterator.next();
			blockMap.put(ce, new ExpandBlock(ce));
		}
	}

	/**
	 * 总共需要多少列
	 * 
	 * @return 总列数
	 */
	private int totalColumns() {
		int count = elementCase.getColumnCount();
		if (columnCells == null) {
			return count;
		}
		return count + extraColumns();
	}

	/**
	 * Example: a template at column 3 with span 1 whose last top-level header cell is at column 9
	 * with span 2 gives 9+2-3-1 = 7 extra columns.
	 */
	private int extraColumns() {
		if (columnCells == null || isEmpty(columnCells)) {
			return 0;
		}

		ExpandCell cell = columnCells[0][columnCells[0].length - 1];
		return cell.getColumn() + cell.getColumnSpan()
				- cell.getTemplateCell().getColumn()
				- cell.getTemplateCell().getColumnSpan();

	}

	/**
	 * 总共需要多少行
	 * 
	 * @return 总行数
	 */
	private int totalRows() {
		// Template row count plus the rows added by the row headers.
		int count = elementCase.getRowCount();
		if (rowCells == null) {
			return count;
		}
		return count + extraRows();
	}

	/**
	 * Mirror of extraColumns: a template at row 1 with span 1 and a last top-level cell at row 4
	 * with span 2 give 4+2-1-1 = 4.
	 */
	private int extraRows() {
		if (rowCells == null || isEmpty(rowCells)) {
			return 0;
		}

		ExpandCell cell = rowCells[0][rowCells[0].length - 1];
		return cell.getRow() + cell.getRowSpan() - cell.getTemplateCell().getRow()
				- cell.getTemplateCell().getRowSpan();

	}

	private ExpandBlockElement findBlock(TemplateCellElement templateCell) {
		return (ExpandBlockElement) blockMap.get(templateCell);
	}

	/**
	 * 数据表达式节点，多表达式节点聚合。
	 * 
	 */
	public class ResultBox extends BoxElement {
		/**
		 * Building a box points each of its cells back at it, so a later box on the same cell
		 * replaces that link.
		 */
		private ExpandCell[] cells;

		public ResultBox(ExpandCell[] cells) {
			this.cells = cells;
			link();
		}

		private void link() {
			if (cells == null) {
				return;
			}
			for (int i = 0, len = cells.length; i < len; i++) {
				cells[i].setBox(this);
			}
		}

        /**
         * 获得父节点左扩展节点
         * @return 父节点左扩展节点
         */
		public ExpandNodeElement getLeftNE() {
			throw new UnsupportedOperationException();
		}

        /**
         * 获得父节点上扩展节点
         * @return 父节点上扩展节点
         */
		public ExpandNodeElement getUpNE() {
			throw new UnsupportedOperationException();
		}
		public int getBEIndex(){
			 throw new UnsupportedOperationException();
		}

		/**
		 * The block is found from the first cell's template.
		 */
		public ExpandBlockElement getBEB() {
			if (cells == null) {
				return null;
			}
			return findBlock(cells[0].getTemplateCell());
		}

		public Iterator getResultBoxIterator() {
			return cells == null ? null : Arrays.asList(cells).iterator();
		}

		public int getResultBoxSize() {
			return cells == null ? 0 : cells.length;
		}
	}

	/**
	 * One result cell. Its position falls back to the template's until setColumn or setRow is
	 * called, its spans are derived from its children and cached, and leftPrev and upPrev point at
	 * the cells it was expanded under.
	 */
	public class ExpandCell extends AbstractAnalyCellElement implements
			ResultCellElement, ExpandElements.ExpandCellElement {

		private ExpandCell leftPrev;
		private ExpandCell upPrev;
		private List children;

		/**
		 * -1 means the template's position is used.
		 */
		protected int columnIndex = -1;
		protected int rowIndex = -1;
		/**
		 * 0 means the span has not been computed yet.
		 */
		protected int columnSpanCache = 0;
		protected int rowSpanCache = 0;

		/**
		 * Data rows this cell stands for, passed to the data model when its children are expanded.
		 */
		private int[] indexes;// 数据定位栅格坐标

		private TemplateCellElement templateCell;
		private ResultBox box;

		public ExpandCell(TemplateCellElement templateCell) {
			this.templateCell = templateCell;
		}

		public ExpandCell(TemplateCellElement templateCell, Object value) {
			this(templateCell, null, value);
		}

		public ExpandCell(TemplateCellElement templateCell, int[] indexes,
				Object value) {
			this.templateCell = templateCell;
			this.indexes = indexes;
			setValue(value);
		}

		public TemplateCellElement getTemplateCell() {
			return templateCell;
		}

		public boolean matchesCell(TemplateCellElement ce) {
			return templateCell == ce;
		}

		/**
		 * Starts from leftPrev, so it needs a left link and never returns this cell.
		 */
		public ExpandCell leftmost() {
			ExpandCell cell = leftPrev;
			while (cell.getLeftPrev() != null) {
				cell = cell.getLeftPrev();
			}
			return cell;
		}

		/**
		 * Starts from upPrev, so it needs an up link and never returns this cell.
		 */
		public ExpandCell topmost() {
			ExpandCell cell = upPrev;
			while (cell.getUpPrev() != null) {
				cell = cell.getUpPrev();
			}
			return cell;
		}

		/**
		 * Compares with the template position, not the result position.
		 */
		public boolean matchesPosition(int[] indexes) {
			return indexes[0] == templateCell.getColumn()
					&& indexes[1] == templateCell.getRow();
		}

		public boolean hasRowIndex() {
			return rowIndex > -1;
		}

		public boolean hasColumnIndex() {
			return columnIndex > -1;
		}

		public Style getStyle() {
			return templateCell.getStyle();
		}

		public Widget getWidget() {
			return templateCell.getWidget();
		}

		/**
		 * A value of Primitive.NULL falls back to the template's value.
		 */
		public Object getValue() {
			return super.getValue() == Primitive.NULL ? templateCell.getValue()
					: super.getValue();
		}

		public Object getTemplateValue() {
			return templateCell.getValue();
		}

		public void addChild(ExpandCell cell) {
			if (children == null) {
				children = new ArrayList(1);
			}
			children.add(cell);
		}

		/**
		 * Arrays.asList gives a fixed-size list, so addChild afterwards throws
		 * UnsupportedOperationException.
		 */
		private void setChildren(ExpandCell[] cells) {
			children = Arrays.asList(cells);
		}

		public int childCount() {
			return children == null ? 0 : children.size();
		}

		public ExpandCell child(int index) {
			return children == null ? null : (ExpandCell) children.get(index);
		}

		public int[] getIndexes() {
			return indexes;
		}

		public void setIndexes(int[] indexes) {
			this.indexes = indexes;
		}

		public ExpandCell getLeftPrev() {
			return leftPrev;
		}

		public void setLeftPrev(ExpandCell leftPrev) {
			this.leftPrev = leftPrev;
		}

		public ExpandCell getUpPrev() {
			return upPrev;
		}

		public void setUpPrev(ExpandCell upPrev) {
			this.upPrev = upPrev;
		}

		public int getColumn() {
			return columnIndex > -1 ? columnIndex : templateCell.getColumn();
		}

		public void setColumn(int column) {
			columnIndex = column;
		}

		/**
		 * Only an up-direction cell with children sums its children's spans; children spanning 1,
		 * 2 and 1 give 4, which is cached, and setColumnSpan can override it.
		 */
		public int getColumnSpan() {
			if (columnSpanCache > 0) {
				return columnSpanCache;
			}
			if (children == null
					|| templateCell.getCellExpandAttr().getDirection() != DIRECTION_UP) {
				return columnSpanCache = templateCell.getColumnSpan();
			}
			for (int i = 0, len = children.size(); i < len; i++) {
				columnSpanCache += ((ExpandCell) children.get(i))
						.getColumnSpan();
			}
			return columnSpanCache;
		}

		public void setColumnSpan(int columnSpan) {
			columnSpanCache = columnSpan;
		}

		public int getRow() {
			return rowIndex > -1 ? rowIndex : templateCell.getRow();
		}

		public void setRow(int row) {
			rowIndex = row;
		}

		/**
		 * Only a left-direction cell with children sums its children's row spans; others take the
		 * template's row span.
		 */
		public int getRowSpan() {
			if (rowSpanCache > 0) {
				return rowSpanCache;
			}
			if (children == null
					|| templateCell.getCellExpandAttr().getDirection() != DIRECTION_LEFT) {
				return rowSpanCache = templateCell.getRowSpan();
			}
			for (int i = 0, len = children.size(); i < len; i++) {
				rowSpanCache += ((ExpandCell) children.get(i)).getRowSpan();
			}
			return rowSpanCache;
		}

		public void setRowSpan(int rowSpan) {
			rowSpanCache = rowSpan;
		}

		/**
		 * Copies position, span caches, value and the same indexes array; links, children and box
		 * are not copied.
		 */
		public ExpandCell copy() {
			ExpandCell cell = new ExpandCell(templateCell, indexes, value);
			cell.columnIndex = this.columnIndex;
			cell.rowIndex = this.rowIndex;
			cell.columnSpanCache = this.columnSpanCache;
			cell.rowSpanCache = this.rowSpanCache;
			return cell;
		}

		public Object clone() throws CloneNotSupportedException {
			return (ExpandCell) super.clone();
		}

		public BoxElement getBoxElement() {
			return box;
		}

		public void setBox(ResultBox box) {
			this.box = box;
		}

		/**
		 * A result cell holds no sub-cells.
		 */
		public int getSonBoxCESize() {
			return 0;
		}

		public AnalyCellElement getSonBoxCE(int i) {
			return null;
		}

        /**
         * 返回当前节点左扩展节点
         * @return 当前节点左扩展节点
         */
		public ExpandNodeElement getLeftNE() {
			throw new UnsupportedOperationException();
		}

        /**
         * 返回当前节点上扩展节点
         * @return 当前节点上扩展节点
         */
		public ExpandNodeElement getUpNE() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Follows left links to the nearest data-column cell. A cross cell without a left link
		 * goes to row 0 of crossCells at its row minus the first cross cell's row: with
		 * crossCells[0][0] at row 5, a cell at row 7 uses crossCells[0][2].
		 */
		public ExpandElements.ExpandCellElement getLeftParentCell() {
			if(leftPrev!=null){
				if(leftPrev.getTemplateValue() instanceof DSColumn)
					return leftPrev;
				return leftPrev.getLeftParentCell();
			}else if(hasBothParents(templateCell)){
				return crossCells[0][rowIndex-crossCells[0][0].rowIndex].getLeftParentCell();
			}
			return null;
		}

		/**
		 * Mirror along up links; a cross cell goes to column 0 at its column minus the first cross
		 * cell's column.
		 */
		public ExpandElements.ExpandCellElement getUpParentCell() {
			if(upPrev!=null){
				if(upPrev.getTemplateValue() instanceof DSColumn)
					return upPrev;
				return upPrev.getUpParentCell();
			}else if(hasBothParents(templateCell)){
				return crossCells[columnIndex-crossCells[0][0].columnIndex][0].getUpParentCell();
			}
			return null;
		}

		public ColumnRow getTemplateColumnRow() {
			return ColumnRow.valueOf(templateCell.getColumn(),
					templateCell.getRow());
		}

		public ExpandLink[] getExpandLinks() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Answers only ColumnRowRange variables, with the matching ExpandCell array; methods and
	 * related cells are not resolved here.
	 */
	class ExpandNameSpace extends AbstractNameSpace {

		public Function getMethod(Object key, Calculator cal) {
			return null;
		}

		public Object getVariable(Object columnRowRange, Calculator cal) {
			if (columnRowRange instanceof ColumnRowRange) {
				return rangeCells((ColumnRowRange) columnRowRange);
			}
			return null;
		}

		public Object getRelateCellElements(ColumnRow col, Calculator cal) {
			return null;
		}

	}

	/**
	 * Expands the up tree, whose nodes sit in slot 1 of each nodeMap entry.
	 */
	class RowExpander extends AbstractExpander {

		protected int spanOf(ExpandCell cell) {
			return cell.getRowSpan();
		}

		protected int nodeIndex() {
			return 1;
		}
	}

	/**
	 * Expands the left tree, whose nodes sit in slot 0 of each nodeMap entry.
	 */
	class ColumnExpander extends AbstractExpander {
		protected int spanOf(ExpandCell cell) {
			return cell.getColumnSpan();
		}

		protected int nodeIndex() {
			return 0;
		}
	}

	abstract class AbstractExpander {

		protected abstract int spanOf(ExpandCell cell);

		protected abstract int nodeIndex();

		public AbstractExpander() {
		}

		/**
		 * A root that is not a DSColumn with a FunctionGrouper leaves the lists empty. Divide mode
		 * 1 makes one top cell per list row; mode 0 makes one per group, carrying the group's rows
		 * and value. All top cells are recorded, then each is expanded from level 0.
		 */
		public void expand(ExpandNode root, List lists) throws Exception {
			TemplateCellElement templateCell = null;
			DSColumn column = null;

			Object value = root.getCellElement().getValue();
			if (value instanceof DSColumn) {
				column = (DSColumn) value;
				if (!(column.getGrouper() instanceof FunctionGrouper)) {
					return;
				}

				templateCell = root.getCellElement();
				int mode = ((FunctionGrouper) column.getGrouper())
						.getDivideMode();
				ExpandCell[] cells = null;

				List subCells = new ArrayList();

				if (mode == 1) {
					int[] allRows = dataModel.getAllListRows(column);
					for (int i = 0, len = allRows.length; i < len; i++) {
						subCells
								.add(new ExpandCell(templateCell,
										new int[] { allRows[i] },
										dataModel
												.getValue(column, allRows[i])));
					}
				} else if (mode == 0) {
					int len = dataModel.getGroupLength(column);
					for (int i = 0; i < len; i++) {
						subCells.add(new ExpandCell(templateCell, dataModel
								.getRowsFromGroup(column, i), dataModel
								.getValueFromGroup(column, i)));
					}
				}

				cells = (ExpandCell[]) subCells.toArray(new ExpandCell[subCells
						.size()]);

				recordCells(column.getDSName(),
						TableDataColumn.getColumnName(column.getColumn()), cells);

				List roots = Arrays.asList(cells);

				for (int j = 0, m = roots.size(); j < m; j++) {
					expandChildren((ExpandCell) roots.get(j), lists, 0);
				}
			}
		}

		/**
		 * One child per row, each carrying that single row and expanded one level deeper; null
		 * rows give no children.
		 */
		private void expandListRows(DSColumn column, int[] rows,
				TemplateCellElement templateCell, ExpandNode node,
				ExpandCell parent, List lists, int depth) throws Exception {
			ExpandCell child = null;
			for (int i = 0, m = rows == null ? 0 : rows.length; i < m; i++) {

				child = new ExpandCell(templateCell, new int[] { rows[i] },
						dataModel.getValue(column, rows[i]));
				node.addCell(parent, child);
				expandChildren(child, lists, depth + 1);
			}
		}

		/**
		 * A cross cell gets its rows and a null value, which expandGroups in buildCrossCells later
		 * replaces; any other summary is computed now from the parent's rows. Both are expanded
		 * further.
		 */
		private void expandSummary(DSColumn column, int[] rows,
				TemplateCellElement templateCell, ExpandNode node,
				ExpandCell parent, List lists, int depth) throws Exception {
			ExpandCell child = null;

			if (hasBothParents(templateCell)) {
				child = new ExpandCell(templateCell, rows, null);
				node.addCell(parent, child);
			} else {
				DataFunction df = ((SummaryGrouper) column.getGrouper())
						.getFunction();
				df.reset();
				for (int i = 0, m = rows == null ? 0 : rows.length; i < m; i++) {
					df.addData(dataModel.getValue(column, rows[i]));
				}
				child = new ExpandCell(templateCell, rows, df.getResult());
				recordCells(column.getDSName(),
						TableDataColumn.getColumnName(column.getColumn()), new ExpandCell[]{child});
				node.addCell(parent, child);
			}
			expandChildren(child, lists, depth + 1);
		}

		/**
		 * Buckets rows by group row in first-seen order, taking each group's value from its first
		 * row. Example: rows 10, 11, 12 with group rows 2, 5, 2 give two children: group 2 with
		 * rows 10 and 12, then group 5 with row 11.
		 */
		private void expandGroups(DSColumn column, int[] rows,
				TemplateCellElement templateCell, ExpandNode node,
				ExpandCell parent, List lists, int depth) throws Exception {
			IntKeyHashMap groups = new IntKeyHashMap();
			IntKeyHashMap modelValues = new IntKeyHashMap();
			IntList uniqueRows = new IntList();

			IntList rowList = null;
			int groupRow = 0;

			for (int i = 0, m = rows == null ? 0 : rows.length; i < m; i++) {
				groupRow = dataModel.getGroupRow(column, rows[i]);
				rowList = (IntList) groups.get(groupRow);
				if (rowList == null) {
					uniqueRows.add(groupRow);
					modelValues.put(groupRow, dataModel
							.getValue(column, rows[i]));
					rowList = new IntList();
					rowList.add(rows[i]);
					groups.put(groupRow, rowList);
				} else {
					rowList.add(rows[i]);
				}
			}

			ExpandCell[] children = new ExpandCell[uniqueRows.size()];
			for (int i = 0, m = uniqueRows.size(); i < m; i++) {
				children[i] = new ExpandCell(templateCell, ((IntList) groups
						.get(uniqueRows.get(i))).toArray(), modelValues
						.get(uniqueRows.get(i)));
			}
			recordCells(column.getDSName(),
					TableDataColumn.getColumnName(column.getColumn()), children);

			for (int i = 0, m = children.length; i < m; i++) {
				node.addCell(parent, children[i]);

				expandChildren(children[i], lists, depth + 1);
			}
		}

		/**
		 * 递归展开
		 * 
		 * @param parent
		 *            父节点
		 * @param lists
		 *            列表
		 * @param depth
		 *            深度
		 */
		private void expandChildren(ExpandCell parent, List lists, int depth)
				throws Exception {
			((List) lists.get(depth)).add(parent);
			// Every template cell that reaches here was given a node pair in collectCells. Index 0
			// is the left node and index 1 is the up node, picked by nodeIndex(). A child's list
			// index is its parent's depth plus one, whatever the parent's span, so the list index
			// counts tree levels, as the lists are sized and as findSplit reads them.
			ExpandNode node = ((ExpandNode[]) nodeMap.get(parent
					.getTemplateCell()))[nodeIndex()];

			// Each child node is expanded against the parent's data rows; data columns whose
			// grouper is not a FunctionGrouper and whose direction is not 2 produce no cells.
			for (int i = 0, n = node.childCount(); i < n; i++) {
				ExpandNode subNode = node.getChild(i);

				TemplateCellElement templateCell = subNode.getCellElement();
				Object value = templateCell.getValue();

				DSColumn column = null;
				if (value instanceof DSColumn) {
					column = (DSColumn) value;
					// Direction 2 is checked before the grouper, so such a column is always
					// summarized.
					if (templateCell.getCellExpandAttr().getDirection() == 2) {
						expandSummary(column, dataModel.getRows(
								(DSColumn) parent.getTemplateValue(), column,
								parent.getIndexes()), templateCell, subNode,
								parent, lists, depth);
					} else {
						if (column.getGrouper() instanceof FunctionGrouper) {
							int mode = ((FunctionGrouper) column
									.getGrouper()).getDivideMode();
							if (mode == 1) {
								expandListRows(column, dataModel.getListRows(
										(DSColumn) parent.getTemplateValue(),
										column, parent.getIndexes()),
										templateCell, subNode, parent, lists,
										depth);
							} else if (mode == 0) {
								expandGroups(column, dataModel.getRows(
										(DSColumn) parent.getTemplateValue(),
										column, parent.getIndexes()),
										templateCell, subNode, parent, lists,
										depth);
							}
						}
					}
				} else {
					// A non-data child is one cell per parent; newCell queues it when it is a
					// formula.
					ExpandCell child = newCell(
							templateCell, value);
					subNode.addCell(parent, child);
					expandChildren(child, lists, depth + 1);
				}
			}
		}
	}
}
