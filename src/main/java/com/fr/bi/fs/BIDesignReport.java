package com.fr.bi.fs;

import com.fr.fs.adhoc.ADHOCDesignReport;

/**
 * A BI report saved as its design, in a ".bi" file, with the type its designer gives.
 */
public class BIDesignReport extends ADHOCDesignReport {
    /**
     * Kept as the designer gave it. This class never checks or changes it.
     */
    private int type;

    public BIDesignReport(BIDesignSetting setting, int type) {
        super(setting);
        this.type = type;
    }

    /**
     * The file suffix this report type is saved under.
     */
    public String getSuffix() {
        return ".bi";
    }

    public int getType() {
        return type;
    }
}
