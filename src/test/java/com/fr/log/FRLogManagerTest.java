/*
 * Checks how FRLogManager wraps an exception with the context declared at the time: a read inside
 * an execution names the read, ending the read names the execution again with its type and
 * parameters, an already wrapped exception is returned as it is, and with nothing declared the
 * cause's own message is kept.
 */
package com.fr.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;

import org.junit.Test;

public class FRLogManagerTest {

    @Test
    public void packing() {
        IOException cause = new IOException("broken");
        FRLogManager.declareExecuteStart("a.cpt", "x=1", DeclareRecordType.EXECUTE_TYPE_PAGE);
        FRLogManager.declareResourceReadStart("b.cpt");
        RuntimeException inner = FRLogManager.createLogPackedException(cause);
        FRLogManager.declareResourceReadEnd();
        assertEquals("Error reading b.cpt: broken", inner.getMessage());
        assertSame(cause, inner.getCause());
        // the end of the inner read gives back the outer execution; a packed exception stays as it is
        assertEquals("Error executing a.cpt [execute_page] (x=1): broken", FRLogManager.createLogPackedException(cause).getMessage());
        assertSame(inner, FRLogManager.createLogPackedException(inner));
        FRLogManager.declareExecuteEnd();
        assertEquals("broken", FRLogManager.createLogPackedException(cause).getMessage());
    }
}
