package com.fr.report.core.expand;

import com.fr.base.ColumnRow;
import com.fr.base.Formula;
import com.fr.base.file.DatasourceManager;
import com.fr.bi.data.BISortTableData;
import com.fr.bi.data.BITestDB;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.data.TableDataColumn;
import com.fr.data.util.function.SumFunction;
import com.fr.report.book.WorkBook;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cellattr.CellExpandAttr;
import com.fr.report.cellattr.core.DSColumn;
import com.fr.report.cellattr.core.FunctionGrouper;
import com.fr.report.cellattr.core.SummaryGrouper;
import com.fr.report.poly.AbstractPolyECBlock;
import com.fr.report.poly.AnalyPolySheet;
import com.fr.report.poly.PolyWorkSheet;
import com.fr.report.poly.ResultECBlock;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class CellExpanderTest {
    /**
     * The name under which pack holds the SALES table of the "expand" connection; run() looks the
     * table data up by it.
     */
    private static final String DS = "expand__SALES";
    private static BITableDataPackage pack;

    /**
     * SALES: North Tea 10, North Tea 5, North Milk 7, South Tea 3, South Juice 8, South Juice 2.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        BITestDB.setUp("expand", 1);
        Connection conn = DatasourceManager.getInstance().getConnection("expand").createConnection();
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE SALES (ID INT PRIMARY KEY, REGION VARCHAR(10), PRODUCT VARCHAR(10), AMOUNT DOUBLE)");
        st.execute("INSERT INTO SALES VALUES (1, 'North', 'Tea', 10), (2, 'North', 'Tea', 5), (3, 'North', 'Milk', 7),"
                + " (4, 'South', 'Tea', 3), (5, 'South', 'Juice', 8), (6, 'South', 'Juice', 2)");
        conn.close();
        pack = new BITableDataPackage();
        pack.parseJSON(new JSONObject("{tableArray:[{dbName:'expand',tableName:'SALES',isDB:true,pos:{x:0,y:0},"
                + "visibleArray:[0,1,2,3],fields:[{value:'ID',type:4},{value:'REGION',type:12},{value:'PRODUCT',type:12},"
                + "{value:'AMOUNT',type:8}]}],connectionArray:[]}"));
        BIDataSourceManager.getInstance().putBITableDataPackage("sales", pack);
    }

    /**
     * Region and product grouped down, the sum of the amount beside each product (each cell's left
     * parent is the group on its left, as GEUtils finds it), titles above and the grand sum below,
     * which moves down past the expanded rows; then a region spanning two columns with its
     * products beside it.
     */
    @Test
    public void expandsGroupsDown() throws Exception {
        AbstractPolyECBlock block = new AbstractPolyECBlock() {};
        block.addCellElement(new DefaultTemplateCellElement(0, 0, "Region"));
        block.addCellElement(new DefaultTemplateCellElement(2, 0, "Amount"));
        block.addCellElement(cell(0, 1, group("REGION"), 0, null, null));
        block.addCellElement(cell(1, 1, group("PRODUCT"), 0, null, null));
        // The first sum sits beside each product group. The second has no group to its left, so it
        // gives the grand total.
        block.addCellElement(cell(2, 1, sum(), 2, null, null));
        block.addCellElement(cell(2, 2, sum(), 2, null, null));

        ResultECBlock result = run(block);
        // Products sort increasing within each region: North has Milk 7 and Tea 10+5=15, South has
        // Juice 8+2=10 and Tea 3. The grand total 7+15+10+3=35 is pushed from row 2 to row 5.
        assertEquals("Region,,Amount|North,Milk,7|,Tea,15|South,Juice,10|,Tea,3|,,35|", text(result));
        // North covers its two product rows.
        assertEquals(2, result.getCellElement(0, 1).getRowSpan());
        // South starts right after the two rows of North.
        assertEquals(3, result.getCellElement(0, 3).getRow());

        // a region two columns wide: its products are the next level of the row header
        block = new AbstractPolyECBlock() {};
        DefaultTemplateCellElement region = cell(0, 0, group("REGION"), 0, null, null);
        region.setColumnSpan(2);
        block.addCellElement(region);
        // The left parent is given as the region cell at column 0; column 1, under the region's
        // span, stays empty in the result.
        block.addCellElement(cell(2, 0, group("PRODUCT"), 0, ColumnRow.valueOf(0, 0), null));
        assertEquals("North,,Milk|,,Tea|South,,Juice|,,Tea|", text(run(block)));
    }

    /**
     * Region down, product across, the sum of the amount of each region and product where they
     * cross.
     */
    @Test
    public void expandsCross() throws Exception {
        AbstractPolyECBlock block = new AbstractPolyECBlock() {};
        block.addCellElement(cell(1, 0, group("PRODUCT"), 1, null, null));
        block.addCellElement(cell(0, 1, group("REGION"), 0, null, null));
        // Each sum has both parents, the region on its left and the product above, so one value is
        // computed per region and product pair.
        block.addCellElement(cell(1, 1, sum(), 2, ColumnRow.valueOf(0, 1), ColumnRow.valueOf(1, 0)));

        // Products sort increasing across. Pairs with no rows, North Juice and South Milk, show 0.
        assertEquals(",Juice,Milk,Tea|North,0,7,15|South,10,0,3|", text(run(block)));
    }

    /**
     * A block without data columns keeps its cells and evaluates its formulas.
     */
    @Test
    public void keepsPlainBlock() throws Exception {
        AbstractPolyECBlock block = new AbstractPolyECBlock() {};
        block.addCellElement(new DefaultTemplateCellElement(0, 0, "x"));
        // Formula cells are evaluated without any data column: 1+2 gives 3.
        block.addCellElement(cell(1, 0, new Formula("=1+2"), 2, null, null));

        assertEquals("x,3|", text(run(block)));
    }

    /**
     * Runs the block as the analysis of a book whose table data sorts SALES by product, increasing.
     */
    private static ResultECBlock run(AbstractPolyECBlock block) {
        block.setBlockName("b");
        PolyWorkSheet sheet = new PolyWorkSheet();
        sheet.addTemplateBlock(block);
        WorkBook book = new WorkBook();
        // Sorting fixes the product order that the expected strings rely on.
        book.putTableData(DS, new BISortTableData(pack.getTableData(DS), "PRODUCT", "INCREASE"));
        book.addReport("bi", sheet);
        return (ResultECBlock) ((AnalyPolySheet) book.execute4Analysis(new HashMap()).getAnalyReport(0)).getBlockByName("b");
    }

    /**
     * Cells are joined by commas and each row ends with '|'. Empty cells give empty text.
     */
    private static String text(ResultECBlock block) {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < block.getRowCount(); r++) {
            for (int c = 0; c < block.getColumnCount(); c++) {
                Object value = block.getCellValue(c, r);
                sb.append(c == 0 ? "" : ",").append(value == null ? "" : value);
            }
            sb.append('|');
        }
        return sb.toString();
    }

    private static DSColumn group(String column) {
        return new DSColumn(DS, new TableDataColumn(column), new FunctionGrouper());
    }

    private static DSColumn sum() {
        return new DSColumn(DS, new TableDataColumn("AMOUNT"), new SummaryGrouper(new SumFunction()));
    }

    private static DefaultTemplateCellElement cell(int c, int r, Object value, int direction, ColumnRow left, ColumnRow up) {
        DefaultTemplateCellElement cell = new DefaultTemplateCellElement(c, r, value);
        CellExpandAttr attr = new CellExpandAttr();
        attr.setDirection(direction);
        attr.setLeftParentColumnRow(left);
        attr.setUpParentColumnRow(up);
        cell.setCellExpandAttr(attr);
        return cell;
    }
}
