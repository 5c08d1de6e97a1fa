/*
 * Saves and deletes BI reports as a file on disk plus a BIReportNode record. Files live in one
 * folder per user id under the repository base, and each node stores its file's path relative to
 * that folder. Super manager nodes go through SystemManagerFavoriteAndADHOC and all other users'
 * nodes through the BI report DAO. Each public method uses the same store for lookup and for
 * writing.
 */
package com.fr.bi.fs.output;

import com.fr.base.core.DateUtils;
import com.fr.bi.fs.BIDesignReport;
import com.fr.bi.fs.BIReportNode;
import com.fr.fs.FSConfig;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.systemmanager.SystemManagerFavoriteAndADHOC;
import com.fr.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

/**
 * BI设计器 定义输出报表和数据的方法类
 */
public class BIReportOutput {
    public static long saveBIReport(BIDesignReport report, long userId, String reportName) throws Exception {
        // Returns -1 without writing anything for a negative user id, unless that id equals the
        // super manager id.
        if (userId < 0 && userId != UserControl.getInstance().getSuperManagerID()) {
            return -1;
        }
        File file = null;
        BIReportNode node = null;
        //文件的id。 如果是新文件则小于0
        long id = report.getId();
        //将BI文件放在各自用户的文件夹下
        File BINameDirFile = BIFileRepository.getInstance().getBIDirFile(String.valueOf(userId));
        // A negative report id means an unsaved report. The stored path is the absolute file path
        // with the user-folder prefix cut off, so it starts with a separator: for folder
        // /env/biReport/7 and file /env/biReport/7/sales plus the suffix, it becomes /sales plus
        // the suffix.
        if (id < 0) {
            //生成一个不存在的文件 并放在biReport文件夹下, reportName为所输入的名字
            file = generateUnExsitFile(String.valueOf(userId), report.getSuffix(), reportName);
            //包装成为一个BIReportNode
            node = new BIReportNode(userId, reportName,
                    (file.getAbsolutePath().substring(BINameDirFile.getAbsolutePath().length())),
                    report.getType());

        } else {
            //根据id查询reportNode
            if (userId == UserControl.getInstance().getSuperManagerID()) {
                node = SystemManagerFavoriteAndADHOC.getInstance().findSysBIReportNodeById(id);
            }else{
                node = FSConfig.getInstance().getControl().getBIReportDAO().findByID(id);
            }
            // An id with no stored node is handled like a new report and gets a fresh file and
            // node. An existing node keeps its file path, and only its modification time changes.
            if (node != null) {
                node.updateLastModifyTime();
                file = new File(BINameDirFile, node.getPath());
            } else {
                file = generateUnExsitFile(String.valueOf(userId), report.getSuffix(), reportName);
                node = new BIReportNode(userId, reportName,
                        (file.getAbsolutePath().substring(BINameDirFile.getAbsolutePath().length())),
                        report.getType());
            }
        }
        /**
         * 将文件写入文件夹
         */
        report.writeFile(file);
        /**
         * 将包装的BIReportNode存入数据库中
         */
        if(userId == UserControl.getInstance().getSuperManagerID()){
            SystemManagerFavoriteAndADHOC.getInstance().saveOrUpdateBINode(node);
        }else{
            FSConfig.getInstance().getControl().getBIReportDAO().saveOrUpdate(node);
        }
        return node.getId();
    }

    public static boolean deleteBIReportById(long userId, long id) throws Exception {
        //删除文件，再删除数据库中的记录
        if(userId == UserControl.getInstance().getSuperManagerID()){
            return SystemManagerFavoriteAndADHOC.getInstance().deleteBIReportById(id);
        }else{
            BIReportNode node = FSConfig.getInstance().getControl().getBIReportDAO().findByID(id);
            // The file is removed before the record. A missing node skips the file step, and only
            // the DAO result decides the return value.
            if (node != null) {
                File file = new File(BIFileRepository.getInstance().getBIDirFile(String.valueOf(userId)), node.getPath());
                file.delete();
            }
            return FSConfig.getInstance().getControl().getBIReportDAO().deleteByID(id);
        }
    }

    /**
     * 在biReport下名为entityName的文件夹中生成一个不存在的文件
     */
    private static File generateUnExsitFile(String entityName, String suffix, String reportName) {
        //获取biReport下的 entityName文件夹
        File BINameDirFile = BIFileRepository.getInstance().getBIDirFile(entityName);
        // Creates the user folder on first use so the new file can later be written into it.
        if (!BINameDirFile.exists()) {
            Utils.mkdirs(BINameDirFile);
        }
        //文件默认名 reportName+suffix，已存在或不在该文件夹内时改用 时间_随机数+suffix
        File file = new File(BINameDirFile, reportName + suffix);
        // Retries with a timestamp name plus a random number below 1000 until the name is unused
        // and its canonical path still lies inside the user folder. A reportName containing '..'
        // that resolves elsewhere therefore falls back to a generated name.
        while (file.exists() || !isInsideDir(BINameDirFile, file)) {
            String fileName = DateUtils.getDate2AllIncludeSSS(new Date()) +
                    "_" + (new Random().nextInt(1000)) + suffix;
            file = new File(BINameDirFile, fileName);
        }
        return file;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // A separator is added before the prefix test so that a sibling such as biReport/70
            // does not count as inside biReport/7. If canonical resolution fails, the file counts
            // as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
