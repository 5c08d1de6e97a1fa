/*
 * Checks the number parsing and conversion of Utils, its string helpers, and its zip and delete
 * routines on a real temporary folder tree. The zip test builds the tree, zips it into memory with
 * the Ant ZipOutputStream and reads the entry names back with the JDK reader. It then deletes the
 * tree.
 */
package com.fr.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.apache.tools.zip.ZipOutputStream;
import org.junit.Test;

public class UtilsTest {

    @Test
    public void numberAndStringConversions() {
        // Surrounding spaces are trimmed and the narrowest type is chosen: 12 is an Integer,
        // 3000000000 exceeds Integer.MAX_VALUE so it is a Long, and -1.5 is a Double.
        assertEquals(new Integer(12), Utils.string2Number(" 12 "));
        assertEquals(new Long(3000000000L), Utils.string2Number("3000000000"));
        assertEquals(new Double(-1.5), Utils.string2Number("-1.5"));
        // Text with trailing non-digits, like a unit, gives null, as does null itself.
        assertNull(Utils.string2Number("12px"));
        assertNull(Utils.string2Number(null));
        // With false, unparseable text and null both become 0; with true, unparseable text gives
        // null.
        assertEquals(new Double(2.5), Utils.objectToNumber(new Double(2.5), false));
        // A StringBuffer is converted through its text, giving 7.
        assertEquals(7, Utils.objectToNumber(new StringBuffer("7"), false).intValue());
        assertEquals(0, Utils.objectToNumber("abc", false).intValue());
        assertEquals(0, Utils.objectToNumber(null, false).intValue());
        assertNull(Utils.objectToNumber("abc", true));
        assertEquals("", Utils.objectToString(null));
        // Only ";" separates pieces; the "." stays inside "b.c".
        assertArrayEquals(new String[]{"a", "b.c", "d"}, Utils.splitString("a;b.c;d", ";"));
        // A ${...} placeholder marks a parameter embedded in the text.
        assertTrue(Utils.isEmbeddedParameter("http://h/x?a=${name}"));
        assertFalse(Utils.isEmbeddedParameter("http://h/x?a=1"));
    }

    @Test
    public void zipWritesFolderContentsAtTopLevelAndDeleteFileRemovesFolder() throws Exception {
        // createTempFile reserves a unique name; deleting the file frees that name for the folder
        // that mkdirs then creates along with sub.
        File dir = File.createTempFile("utils", "");
        dir.delete();
        Utils.mkdirs(new File(dir, "sub"));
        write(new File(dir, "a.xls"), "A");
        write(new File(dir, "sub/b.xls"), "B");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // The third argument is null; the entries must be named relative to dir, with no folder
        // name in front.
        Utils.zip(zip, dir, null);
        zip.close();
        List names = new ArrayList();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // The JDK ZipInputStream reads the archive the Ant stream wrote, one entry per loop.
        for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null;) {
            names.add(e.getName());
        }
        // Names are sorted because the order of entries is not part of what is checked.
        Collections.sort(names);
        assertEquals("[a.xls, sub/b.xls]", names.toString());
        // The folder still holds a file and a subfolder, so deleteFile must remove the contents
        // before dir can be gone.
        Utils.deleteFile(dir);
        assertFalse(dir.exists());
    }

    /**
     * Writes the text as UTF-8 bytes and closes the stream.
     */
    private static void write(File f, String s) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(s.getBytes("UTF-8"));
        out.close();
    }
}
