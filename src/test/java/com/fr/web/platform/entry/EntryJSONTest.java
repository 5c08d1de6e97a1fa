/*
 * Checks that entries of several kinds survive a round trip: each is written with
 * createJSONConfig, read into a fresh entry with parseJSON, and compared with the original. It
 * also checks the shorter show JSON of a file entry, which the round trip does not use.
 */
package com.fr.web.platform.entry;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.*;

public class EntryJSONTest {

    @Test
    public void testEntriesRoundTripThroughJSON() throws Exception {
        FileEntry file = new FileEntry("5", "sales.cpt", "/r/sales.cpt");
        // The show JSON is read from the name: the text is the name without its extension, the
        // node icon is the extension, and the path is left out.
        JSONObject show = file.createShowJSONConfig();
        assertEquals("15", show.getString("id"));
        assertEquals("sales", show.getString("text"));
        assertEquals("cpt", show.getString("nodeicon"));
        assertFalse(show.has("path"));
        FileEntry file2 = new FileEntry();
        // The entry built with no arguments gets all of its state from the config, so it has to
        // equal the original.
        file2.parseJSON(file.createJSONConfig());
        assertEquals(file, file2);

        BIReportEntry bi = new BIReportEntry();
        bi.parseJSON(new JSONObject("{id:'73',displayname:'b',packageName:'pkg'}"));
        BIReportEntry bi2 = new BIReportEntry();
        bi2.parseJSON(bi.createJSONConfig());
        assertEquals(3, bi2.getId());
        assertEquals(bi, bi2);

        // the client sends arrays; the entry keeps and writes their text, which it reads back
        FastQueryEntry fq = new FastQueryEntry();
        fq.parseJSON(new JSONObject("{id:'62',displayname:'q',processname:'p',processid:4,showname:['a','b'],conditions:[{c:1}]}"));
        assertEquals("[\"a\",\"b\"]", fq.getShowname());
        FastQueryEntry fq2 = new FastQueryEntry();
        fq2.parseJSON(fq.createJSONConfig());
        assertEquals(fq.getShowname(), fq2.getShowname());
        assertEquals(fq.getConditions(), fq2.getConditions());
        assertEquals("p", fq2.getProcessname());

        ProcessEntry pe = new ProcessEntry("9", "flow");
        pe.setProcessName("p9");
        pe.setProcessId(9);
        // A process entry's process name, display name and id must all come back from its config.
        ProcessEntry pe2 = new ProcessEntry();
        pe2.parseJSON(pe.createJSONConfig());
        assertEquals("p9", pe2.getProcessName());
        assertEquals("flow", pe2.getDisplayName());
        assertEquals(9, pe2.getId());
    }
}
