package com.fr.report.io;

/**
 * PDF export settings: the password that encrypts the file (none when null).
 */
public class PDFExportAttr {
    /**
     * This is null until setPassword is called, so a new instance exports without encryption.
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
