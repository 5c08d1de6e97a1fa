/*
 * Unsupported-operation error carrying a localized warning plus the target; printStackTrace to a
 * PrintWriter prints nothing.
 */
package com.fr.report.poly;

import com.fr.base.Inter;

import java.io.PrintWriter;

public class PolyAcessUnsupportedException extends UnsupportedOperationException{
    public PolyAcessUnsupportedException(String aim) {
        super(Inter.getLocText("PolyAccessWarning-NotSupport") + aim);
    }

    public void printStackTrace(PrintWriter s) {

    	
	}
}
