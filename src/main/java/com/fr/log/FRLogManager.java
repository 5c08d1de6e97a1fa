package com.fr.log;

/**
 * What the current thread is doing with a resource (reading, writing, executing or exporting a
 * template), declared around the work, so that an exception of that work is packed with the
 * resource it happened on. Declarations nest: each end closes the latest start.
 */
public class FRLogManager {
    /**
     * Each thread holds a chain of declarations; the head is the latest start that has not ended.
     */
    private static ThreadLocal declared = new ThreadLocal();
    /**
     * The session is per thread, so a worker thread has none unless it sets one.
     */
    private static ThreadLocal session = new ThreadLocal();

    public static void declareResourceReadStart(String path) {
        declare("reading", path, null, null);
    }

    public static void declareResourceReadEnd() {
        end();
    }

    public static void declareResourceWriteStart(String path) {
        declare("writing", path, null, null);
    }

    public static void declareResourceWriteEnd() {
        end();
    }

    public static void declareExecuteStart(String path, String paras, DeclareRecordType type) {
        declare("executing", path, paras, type);
    }

    public static void declareExecuteEnd() {
        end();
    }

    public static void declareExportStart(String path, String paras, DeclareRecordType type) {
        declare("exporting", path, paras, type);
    }

    public static void declareExportEnd() {
        end();
    }

    /**
     * Sets the session that the records of this thread belong to.
     */
    public static void setSession(Object sessionIDInfor) {
        session.set(sessionIDInfor);
    }

    /**
     * @return the session of this thread's records, for the record manager
     */
    public static Object getSession() {
        return session.get();
    }

    /**
     * @return an unchecked exception whose message names the declared resource and the cause's
     * message, with e as its cause; e itself when it is packed already
     */
    public static RuntimeException createLogPackedException(Exception e) {
        // An exception that is packed already comes back unchanged, so rethrowing it through
        // nested levels does not add a prefix twice.
        if (e instanceof LogPackedException) {
            return (LogPackedException) e;
        }
        // Only the innermost declaration names the resource.
        Declaration d = (Declaration) declared.get();
        StringBuffer sb = new StringBuffer();
        if (d != null) {
            // For example "Error executing a/b.cpt [execute_page] (x=1): cause". Without a
            // declaration only the cause's message is given.
            sb.append("Error ").append(d.action).append(' ').append(d.path);
            if (d.type != null) {
                sb.append(" [").append(d.type).append(']');
            }
            if (d.paras != null && d.paras.length() > 0) {
                sb.append(" (").append(d.paras).append(')');
            }
            sb.append(": ");
        }
        // When the message is null, toString is used, so the class name still shows.
        sb.append(e.getMessage() == null ? e.toString() : e.getMessage());
        return new LogPackedException(sb.toString(), e);
    }

    private static void declare(String action, String path, String paras, DeclareRecordType type) {
        // The new declaration keeps the one before as its outer, and the matching end restores it.
        declared.set(new Declaration(action, path, paras, type, (Declaration) declared.get()));
    }

    /**
     * An end without a start does nothing. Closing the outermost removes the thread's value
     * instead of leaving an empty one.
     */
    private static void end() {
        Declaration d = (Declaration) declared.get();
        if (d == null || d.outer == null) {
            declared.remove();
        } else {
            declared.set(d.outer);
        }
    }

    private static class Declaration {
        String action;
        String path;
        String paras;
        DeclareRecordType type;
        Declaration outer;

        Declaration(String action, String path, String paras, DeclareRecordType type, Declaration outer) {
            this.action = action;
            this.path = path;
            this.paras = paras;
            this.type = type;
            this.outer = outer;
        }
    }

    private static class LogPackedException extends RuntimeException {
        LogPackedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
