package com.fr.util;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

import com.fr.base.AttachmentSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Conversions of values and file helpers.
 */
public class Utils {
    /**
     * An optional sign and digits only; "1,000" and "1.0" do not match.
     */
    private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");
    /**
     * Takes "1.", ".5", "1e3" and "-2.5E-3", but not "." alone or "e3".
     */
    private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    /** A parameter written into a text as ${name}. */
    private static final Pattern EMBEDDED_PARAMETER = Pattern.compile("\\$\\{[^}]+\\}");

    /**
     * The number written in s (white space around it ignored): an Integer, a Long when it
     * does not fit an int, or a Double when it has a fraction or exponent; null when s is
     * null or not a number.
     */
    public static Number string2Number(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        if (INTEGER.matcher(s).matches()) {
            try {
                // A leading '+' is stripped, so "+5" gives 5.
                long l = Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
                // "42" gives an Integer, and "2147483648" a Long.
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                    return new Integer((int) l);
                }
                return new Long(l);
            } catch (NumberFormatException tooLong) {
                // Too many digits for a long, so the text is read as a Double.
                // "99999999999999999999" gives 1.0E20.
                return new Double(s);
            }
        }
        if (DECIMAL.matcher(s).matches()) {
            return new Double(s);
        }
        return null;
    }

    /**
     * A Number as it is, anything else read from its text by string2Number. When that gives
     * no number, the result is null if returnNull is set, otherwise 0.
     */
    public static Number objectToNumber(Object o, boolean returnNull) {
        if (o instanceof Number) {
            return (Number) o;
        }
        // Any other object is read from its toString, so a String "12" gives 12.
        Number n = o == null ? null : string2Number(o.toString());
        if (n == null && !returnNull) {
            // With returnNull false, null, "" and "abc" all give 0.
            return new Integer(0);
        }
        return n;
    }

    /**
     * The text of a value; null gives "".
     */
    public static String objectToString(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * Resolves a large object of a data base into what its cell shows: a Clob as its text; a Blob
     * (or bytes) as an image when showAsImage, as an attachment named fileName when
     * showAsDownload, else as its bytes. Other values are given back as they are.
     */
    public static Object resolveOtherValue(Object value, boolean showAsImage, boolean showAsDownload, String fileName) {
        try {
            if (value instanceof Clob) {
                Clob clob = (Clob) value;
                // Clob and Blob positions start at 1, so this reads the whole value.
                return clob.getSubString(1, (int) clob.length());
            }
            if (value instanceof Blob) {
                Blob blob = (Blob) value;
                // The Blob's bytes then go through the byte-array handling below.
                value = blob.getBytes(1, (int) blob.length());
            }
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                if (showAsImage) {
                    // ImageIO.read gives null when no installed reader knows the format.
                    return ImageIO.read(new ByteArrayInputStream(bytes));
                }
                if (showAsDownload) {
                    return AttachmentSource.addAttachment("other", fileName, bytes);
                }
            }
        } catch (SQLException e) {
            // Checked errors are rethrown unchecked, keeping the cause.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Bytes with neither flag set come back as bytes, including bytes read from a Blob.
        return value;
    }

    /**
     * Splits s at each occurrence of the separator (taken literally, not as a regular
     * expression); null gives an empty array.
     */
    public static String[] splitString(String s, String separator) {
        if (s == null) {
            return new String[0];
        }
        // Pattern.quote makes "." or "|" split literally. String.split drops trailing empty parts,
        // so "a,b,," gives [a, b], and "" gives [""].
        return s.split(Pattern.quote(separator));
    }

    /**
     * True when the text holds a parameter written as ${name}.
     */
    public static boolean isEmbeddedParameter(String s) {
        // find rather than matches, so "x${a}y" is true. "${}" is false because the name needs one
        // character.
        return s != null && EMBEDDED_PARAMETER.matcher(s).find();
    }

    /**
     * Creates the folder and any missing parent folders.
     */
    public static void mkdirs(File folder) {
        // The result of mkdirs is ignored; a folder that already exists is left as it is.
        folder.mkdirs();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain file, which ends the recursion. The children go first
        // because only an empty folder can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                deleteFile(children[i]);
            }
        }
        // Only this delete decides the result, so a child that stays makes it false.
        return file.delete();
    }

    /**
     * Writes a file, or the files under a folder, into the zip. base is the entry name of
     * the file (or the entry path of the folder); with base null, a file is named by its
     * own name and a folder's contents go to the zip's top level.
     */
    public static void zip(ZipOutputStream out, File file, String base) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // An empty folder adds no entry.
            for (int i = 0; i < children.length; i++) {
                String name = children[i].getName();
                // base "a" and the child "b.txt" give the entry "a/b.txt".
                zip(out, children[i], base == null ? name : base + "/" + name);
            }
            return;
        }
        out.putNextEntry(new ZipEntry(base == null ? file.getName() : base));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at the end of the file; with a non-empty buffer it never returns 0.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Closed even when writing to the zip fails.
            in.close();
        }
    }
}
