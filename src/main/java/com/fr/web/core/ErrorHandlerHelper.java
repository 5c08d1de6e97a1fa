package com.fr.web.core;

import com.fr.base.FRContext;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers a request that can't be served with the text of its error.
 */
public class ErrorHandlerHelper {
    /**
     * One instance shared by all callers; it holds no state.
     */
    private static ErrorHandlerHelper errorHandler = new ErrorHandlerHelper();

    public static ErrorHandlerHelper getErrorHandler() {
        return errorHandler;
    }

    public void error(HttpServletRequest req, HttpServletResponse res, String message) throws IOException {
        // Logged before writing, so the error is recorded even when the answer can't be written.
        FRContext.getLogger().error(message);
        PrintWriter writer;
        try {
            // The content type comes before getWriter so that the writer encodes UTF-8.
            res.setContentType("text/plain;charset=UTF-8");
            writer = res.getWriter();
        } catch (IllegalStateException e) {
            // the action has written through the output stream already
            writer = new PrintWriter(new OutputStreamWriter(res.getOutputStream(), "UTF-8"));
        }
        writer.print(message);
        // Flushed, not closed: the text of the fallback writer would otherwise stay in its buffer,
        // and closing is left to the container.
        writer.flush();
    }
}
