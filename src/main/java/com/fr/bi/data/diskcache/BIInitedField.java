/*
 * Keeps one field's groups in memory or in a file. Groups are added to a list, then diskCache
 * serializes them all into one file, records their count and drops the list. getGroup and
 * getLength go through blockReadDisk, which reads exactly that many objects back and marks the
 * field as read. cleanGroups drops the loaded list again when the manager reports no reference,
 * and clear removes both file and list. The flags fileReaded and isReading and the count are the
 * state these calls share.
 */
package com.fr.bi.data.diskcache;

import com.fr.base.FRContext;
import com.fr.bi.data.Group;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * 单个字段的分组，可序列化到硬盘并按需读回内存
 *
 */

public class BIInitedField {
    //字段重新序列化到硬盘上硬盘上的文件
    private File cacheFile = null;
    //字段的重复分组结构，可能会比较多
    private List groupList = null;
    //是否正在从硬盘读取
    private boolean isReading = false;
    /**
     * Only used as the initial capacity of a new group list.
     */
    public static final int LIMIT = 65536;
    //判断文件是否已被读取
    private boolean fileReaded = false;
    //判断这个field的具体分组有多少个
    private int count = 0;
    //父BIInitedFieldManager类，用来判断是否有字段正在被外部读取
    private BIInitedFieldManager parent;

    /**
     * The file is named dtd_ plus the index, e.g. index 3 gives dtd_3 in the manager's directory,
     * and is marked for deletion when the JVM exits.
     */
    public BIInitedField(File parentDir, int index, BIInitedFieldManager parent) {
        cacheFile = new File(parentDir, new StringBuffer().append("dtd_")
                .append(index).toString());
        this.cacheFile.deleteOnExit();
        //分组列表的初始容量
        this.groupList = new ArrayList(LIMIT);
        this.parent = parent;
    }

    //添加一个分组
    public void addGroup(Group group) {
        groupList.add(group);
    }

    //获取分组，必要时先从硬盘读取
    public Group getGroup(int index) {
        // Rows are zero-based positions in the order addGroup received them, since diskCache
        // writes and readDisk reads in list order.
        blockReadDisk();
        return (Group) this.groupList.get(index);
    }

    //返回字段的实际长度
    public int getLength() {
        // After a read this equals the count recorded at the last write.
        blockReadDisk();
        return this.groupList.size();
    }

    //将包含分组的field序列化到硬盘上
    public void diskCache() {
        long currentTime = System.currentTimeMillis();
        FileOutputStream fos = null;
        ByteArrayOutputStream fbo = null;
        ObjectOutputStream os = null;
        try {
            // Append is off, so each call replaces the earlier file contents rather than adding to
            // them.
            fos = new FileOutputStream(this.cacheFile, false);
            // All groups go through one ObjectOutputStream into a memory buffer that is written in
            // one call; readDisk reads them back from this single stream in the same order.
            fbo = new ByteArrayOutputStream();
            os = new ObjectOutputStream(fbo);
            int size = this.groupList.size();
            for (int i = 0; i < size; i++) {
                os.writeObject(this.groupList.get(i));
            }
            fos.write(fbo.toByteArray());
            //写到硬盘中以后将groupList置空，清除过大的引用，使内存减小
            clearList();
            // The next getGroup or getLength reads the file again.
            this.fileReaded = false;
        } catch (Exception e) {
            FRContext
                    .getLogger()
                    .log(
                            Level.WARNING,
                            e.getMessage(), e);
            // The groups stay in memory, and the caller, told of the failure, keeps its own
            // copy of them in use.
            this.fileReaded = true;
            // The rethrow stops BIInitedFieldManager.diskCache at this field, so it does not
            // register its cleaner.
            throw new RuntimeException(e);
        } finally {
            // Streams close innermost first, each in its own try so a failing close does not skip
            // the others.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e1) {
                FRContext
                        .getLogger()
                        .log(
                                Level.WARNING,
                                e1.getMessage(), e1);
            }
            try {
                if (fbo != null) {
                    fbo.close();
                }
            } catch (IOException e1) {
                FRContext
                        .getLogger()
                        .log(
                                Level.WARNING,
                                e1.getMessage(), e1);
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                FRContext
                        .getLogger()
                        .log(
                                Level.WARNING,
                                e1.getMessage(), e1);
            }
            os = null;
            fbo = null;
            fos = null;
        }
        FRContext.getLogger().log(
                Level.WARNING,
                new StringBuffer()
                        .append((System.currentTimeMillis() - currentTime))
                        .append(" output time.").toString());
    }

    //删除groupList
    private void clearList() {
        // count is taken before the list is dropped; readDisk reads exactly that many objects,
        // e.g. 3 groups written means 3 readObject calls.
        count = groupList.size();
        this.groupList.clear();
        this.groupList = null;
    }

    //等待正在进行的读取结束后再读取硬盘
    @SuppressWarnings("all")
    public void blockReadDisk() {
        // Polls every 100 ms while another call is reading; an interrupt is only logged and
        // waiting continues.
        while (isReading) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                FRContext.getLogger().log(Level.WARNING,
                        e.getMessage(), e);
            }
        }
        readDisk();
    }

    //读取硬盘中的分组
    public void readDisk() {
        if (fileReaded) {
            return;
        }
        // A read already in progress is left to finish; this call returns at once, unlike
        // blockReadDisk, which waits.
        if (isReading) {
            return;
        }
        //打开文件读取开关
        isReading = true;
        long t1 = System.currentTimeMillis();
        FileInputStream fis = null;
        ByteArrayInputStream fbi = null;
        ObjectInputStream oi = null;
        try {
            fis = new FileInputStream(this.cacheFile);
            // The whole file is read into a byte array sized by available(), then deserialized
            // from memory.
            byte b[] = new byte[fis.available()];
            fis.read(b);
            fbi = new ByteArrayInputStream(b);
            oi = new ObjectInputStream(fbi);
            // The new list replaces groupList only after all count objects are read, so a failure
            // midway leaves the current list as it was.
            List list = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                list.add(oi.readObject());
            }
            groupList = list;
            fileReaded = true;
        } catch (Exception e) {
            FRContext
                    .getLogger()
                    .log(
                            Level.WARNING,
                            e.getMessage(), e);
        } finally {
            try {
                if (oi != null) {
                    oi.close();
                }
            } catch (IOException e1) {
                FRContext
                        .getLogger()
                        .log(
                                Level.WARNING,
                                e1.getMessage(), e1);
            }
            try {
                if (fbi != null) {
                    fbi.close();
                }
            } catch (IOException e1) {
                FRContext
                        .getLogger()
                        .log(
                                Level.WARNING,
                                e1.getMessage(), e1);
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e1) {
                FRContext
                        .getLogger()
                        .log(
                                Level.WARNING,
                                e1.getMessage(), e1);
            }
            oi = null;
            fbi = null;
            fis = null;
            // Marked as read only when every group was read (in the try), so a failed read is
            // tried again by the next call.
            isReading = false;
        }

        FRContext.getLogger().log(
                Level.WARNING,
                new StringBuffer()
                        .append((System.currentTimeMillis() - t1))
                        .append(" input time of ").append(cacheFile.getName())
                        .toString());
    }

    //判断是否需要清空内存
    private boolean hasReference() {
        // Delegates to the manager, which in turn asks its BIInitedTableData.
        return this.parent.hasReference();
    }

    //已读入内存且没有外部引用时，释放内存中的分组
    public void cleanGroups() {
        // Groups that were added but never written stay, since fileReaded is false until a read
        // succeeds.
        if (!fileReaded || hasReference()) {
            return;
        }
        clearList();
        // The next getGroup or getLength loads the file again, and the count set by clearList
        // still matches its contents.
        this.fileReaded = false;
    }

    //清空所有该field使用的硬盘资源和内存
    public void clear() {
        stopWriteRead();
        // cacheFile is nulled after deletion, so this field is not meant to be written or read
        // after clear.
        cacheFile.delete();
        cacheFile = null;
        if (groupList != null) {
            groupList.clear();
            groupList = null;
        }
        this.fileReaded = false;
        // Resetting isReading lets a caller waiting in blockReadDisk stop polling.
        this.isReading = false;
    }

    @SuppressWarnings("all")
    private void stopWriteRead() {
    }
}
