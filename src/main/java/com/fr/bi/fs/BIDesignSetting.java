/*
 * Lets the ADHOC folder setting be read back as its own type: both the XML read path and the error
 * fallback return a fresh BIDesignSetting rather than the parent type.
 */
package com.fr.bi.fs;

import com.fr.base.xml.XMLableReader;
import com.fr.fs.adhoc.ADHOCDesignSetting;

/**
 * ADHOC文件夹的扩展
 */
public class BIDesignSetting extends ADHOCDesignSetting {



	private static final long serialVersionUID = 1814545660669230061L;

	public BIDesignSetting(String path) {
        super(path);
    }

    public BIDesignSetting(){

    }


    /**
     * 重载方法，读取出的对象是真实类型BIDesignSetting
     * @param reader
     * @return
     */
    public Object readFileContent(XMLableReader reader) {
        BIDesignSetting fc = new BIDesignSetting();
        reader.readXMLObject(fc);
        return fc;
    }

    public Object errorHandler() {
        return new BIDesignSetting();
    }
}
