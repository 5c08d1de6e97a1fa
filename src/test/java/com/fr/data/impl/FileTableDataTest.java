/*
 * Tests XML file and delimited text file table data. Before each test a fresh temporary folder
 * becomes the current Env, and after each test the Env is cleared. Files are written in a chosen
 * charset, the table data is configured by setters or read from its XML form, and the data models
 * built through a calculator are checked cell by cell. Round trips through XML must give back
 * equal objects.
 */
package com.fr.data.impl;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.base.XMLable;
import com.fr.base.dav.LocalEnv;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.data.core.datasource.DataSource;
import com.fr.data.core.define.XMLColumnNameDateType;
import com.fr.data.core.define.XMLColumnNameType;
import com.fr.script.Calculator;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * XML and text file table data, read from files in the folder of the current Env.
 */
public class FileTableDataTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setEnv() {
        // Each test gets its own folder, so files from one test are never seen by another.
        FRContext.setCurrentEnv(new LocalEnv(folder.getRoot().getPath()));
    }

    @After
    public void clearEnv() {
        // Clearing the Env keeps the temporary folder from leaking into later tests.
        FRContext.setCurrentEnv(null);
    }

    private void write(String name, String text, String charset) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name));
        // The bytes are encoded in the given charset so that the file matches the encoding it
        // declares.
        out.write(text.getBytes(charset));
        out.close();
    }

    private static void roundTrip(XMLable from, XMLable to) throws Exception {
        StringWriter sw = new StringWriter();
        XMLPrintWriter writer = new XMLPrintWriter(sw);
        // writeXML is wrapped in a TableData element, which is also the root that the reader below
        // expects.
        writer.startTAG("TableData");
        from.writeXML(writer);
        writer.end();
        // Flushes before the string is read so that no written output is missing.
        writer.flush();
        XMLableReader.createXMLableReader(new StringReader(sw.toString())).readXMLObject(to);
    }

    @Test
    public void xmlFileByPathAndTypedColumns() throws Exception {
        // The first book has a title padded with spaces and an extra Note; the second lacks Date
        // and InStock and lists Price before Title; the book under Other is outside the XPath.
        write("books2020.xml", "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<Store><Books>"
                + "<Book><Title> 数据 </Title><Price>12.5</Price><Date>2020-01-02</Date><InStock>true</InStock><Note>x</Note></Book>"
                + "<Book><Price>3</Price><Title>B</Title></Book>"
                + "</Books><Other><Book><Title>not on the path</Title></Book></Other></Store>", "GBK");
        XMLTableData td = new XMLTableData();
        // The year parameter fills in the path, giving books2020.xml.
        td.setDataSource(new DataSource("books${year}.xml"));
        td.setParams(new Parameter[]{new Parameter("year", "2020")});
        td.setCharSet("GBK");
        // Only the Book elements under Store/Books become rows.
        td.setXPath(new String[]{"Store", "Books", "Book"});
        // Four typed columns; Note is not listed, so it is not read.
        td.setColumns(new XMLColumnNameType[]{new XMLColumnNameType("Title", XMLTableData.COLUMN_TYPE_STRING),
                new XMLColumnNameType("Price", XMLTableData.COLUMN_TYPE_NUMBER),
                new XMLColumnNameDateType("Date", "yyyy-MM-dd"),
                new XMLColumnNameType("InStock", XMLTableData.COLUMN_TYPE_BOOLEAN)});

        XMLTableData read = new XMLTableData();
        roundTrip(td, read);
        // Equality after the round trip includes the parameters.
        assertEquals(td, read);
        assertEquals("2020", read.getParams()[0].getValue());

        DataModel dm = read.createDataModel(Calculator.createCalculator());
        assertEquals(4, dm.getColumnCount());
        assertEquals("Date", dm.getColumnName(2));
        assertEquals(2, dm.getRowCount());
        // The title is trimmed of its surrounding spaces.
        assertEquals("数据", dm.getValueAt(0, 0));
        assertEquals(12.5, ((Number) dm.getValueAt(0, 1)).doubleValue(), 0);
        // The date column is parsed with its yyyy-MM-dd pattern into a Date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"), dm.getValueAt(0, 2));
        assertEquals(Boolean.TRUE, dm.getValueAt(0, 3));
        assertEquals("B", dm.getValueAt(1, 0));
        assertEquals(3, ((Number) dm.getValueAt(1, 1)).intValue());
        // A missing element gives null.
        assertNull(dm.getValueAt(1, 2));
    }

    @Test
    public void xmlFileWithABadLaterValueFailsOnEveryAccess() throws Exception {
        // The second date, "soon", does not fit the yyyy-MM-dd pattern.
        write("bad.xml", "<Store><Book><Date>2020-01-02</Date></Book><Book><Date>soon</Date></Book></Store>", "UTF-8");
        XMLTableData td = new XMLTableData();
        td.setDataSource(new DataSource("bad.xml"));
        td.setCharSet("UTF-8");
        td.setXPath(new String[]{"Store", "Book"});
        td.setColumns(new XMLColumnNameType[]{new XMLColumnNameDateType("Date", "yyyy-MM-dd")});
        DataModel dm = td.createDataModel(Calculator.createCalculator());
        // A failed load is not kept as a result: the second getRowCount fails again.
        for (int i = 0; i < 2; i++) {
            try {
                dm.getRowCount();
                fail();
            } catch (TableDataException expected) {
            }
        }
    }

    @Test
    public void delimitedTextFile() throws Exception {
        // Header "name qty", then a blank line, then a row with two tabs before 1, then a row "b
        // 2", all tab-separated.
        write("t.txt", "name\tqty\n\na\t\t1\nb\t2\n", "UTF-8");
        TextTableData td = new TextTableData();
        // The delimiter and the other options are read from the XML attributes.
        XMLableReader.createXMLableReader(new StringReader("<TableData><TextTableDataAttr delimiter=\"TTT\""
                + " needColumnName=\"true\" isIgnoreOneMoreDelimiter=\"true\" filePath=\"t.txt\"/></TableData>"))
                .readXMLObject(td);
        DataModel dm = td.createDataModel(Calculator.createCalculator());
        assertEquals(2, dm.getColumnCount());
        assertEquals("qty", dm.getColumnName(1));
        // With a header row and repeated delimiters ignored, there are two columns and two rows,
        // and the blank line is skipped.
        assertEquals(2, dm.getRowCount());
        assertEquals("1", dm.getValueAt(0, 1));
        assertEquals("2", dm.getValueAt(1, 1));

        td.setIgnoreOneMoreDelimiter(false);
        td.setNeedColumnName(false);
        dm = td.createDataModel(Calculator.createCalculator());
        // Without the header row and with every delimiter counted, the two-tab row gives three
        // columns and three rows, the header line being one of them.
        assertEquals(3, dm.getColumnCount());
        assertEquals("Column1", dm.getColumnName(0));
        assertEquals(3, dm.getRowCount());
        // The empty cell between the two tabs reads as an empty string.
        assertEquals("", dm.getValueAt(1, 1));
        assertEquals("1", dm.getValueAt(1, 2));

        // A text table data with only a file path set must still survive the XML round trip.
        TextTableData noDelimiter = new TextTableData();
        noDelimiter.setFilePath("t.txt");
        TextTableData read = new TextTableData();
        roundTrip(noDelimiter, read);
        assertEquals(noDelimiter, read);
    }
}
