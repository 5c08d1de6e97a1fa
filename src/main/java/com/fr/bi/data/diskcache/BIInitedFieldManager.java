/*
 * Owns one BIInitedField per column, all caching into a fresh directory made at construction;
 * index-based calls pass straight to the field at that index. diskCache writes every field out and
 * then starts a one-shot timer that, ten minutes later, asks each field to drop its loaded groups.
 * Fields check hasReference here, which asks the owning BIInitedTableData. clear cancels the timer
 * and releases every field with its file.
 */
package com.fr.bi.data.diskcache;

import com.fr.base.file.CacheManager;
import com.fr.bi.data.BIInitedTableData;
import com.fr.bi.data.Group;
import com.fr.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 管理表中各字段的磁盘缓存，可将所有的field全部写到硬盘上
 *
 */
public class BIInitedFieldManager {
    public static final String PREFERRED = "_BIDATA";
    /**
     * 1000 * 60 * 10 = 600000 ms, i.e. ten minutes.
     */
    private static final int CHECKTIME = 1000 * 60 * 10;
    // 存储表中得字段
    private List fieldList = null;
    //计时器
    private Timer cleaner = null;
    //持有这个对象的BIInitedTableData类
    private BIInitedTableData creator;

    public BIInitedFieldManager(int size, BIInitedTableData creator) {
        this.fieldList = new ArrayList(size);
        this.creator = creator;
        // One directory is shared by all fields, each using its own dtd_ file in it.
        File file = getDiskCacheFile();
        for (int i = 0; i < size; i++) {
            fieldList.add(new BIInitedField(file, i, this));
        }
    }

    //试图读取硬盘资源
    public void tryReadDisk(int index) {
        // Returns quietly once clear has dropped the list; unlike getGroup, it does not wait for a
        // read in progress.
        if (fieldList == null) {
            return;
        }
        ((BIInitedField) fieldList.get(index)).readDisk();
    }

    //向指定字段添加一个分组
    public void addGroup(int index, Group group) {
        ((BIInitedField) this.fieldList.get(index)).addGroup(group);
    }

    //获取指定字段的分组，必要时由字段先从硬盘读取
    public Group getGroup(int index, int row) {
        return ((BIInitedField) this.fieldList.get(index)).getGroup(row);
    }

    //返回字段的实际长度
    public int getAssignLength(int index) {
        return ((BIInitedField) this.fieldList.get(index)).getLength();
    }

    public void diskCache() {
        int size = fieldList.size();
        for (int i = 0; i < size; i++) {
            ((BIInitedField) fieldList.get(i)).diskCache();
        }
        // Reached only if every field wrote without throwing.
        registerCleaner();
    }

    //10分钟后执行一次清理，释放内存中的分组
    private void registerCleaner() {
        // Only the first successful diskCache schedules a run; later calls do not schedule
        // another.
        if (cleaner != null) {
            return;
        }
        this.cleaner = new Timer();
        cleaner.schedule(new TimerTask() {

            @Override
            public void run() {
                int size = fieldList.size();
                for (int i = 0; i < size; i++) {
                    ((BIInitedField) fieldList.get(i)).cleanGroups();
                }
            }

        }, CHECKTIME);
    }

    //判断是否还有其他类与该类有引用关系
    public boolean hasReference() {
        return this.creator.hasReference();
    }

    /**
     * 获得当前的磁盘缓存文件夹，若目录已存在则在其下取一个随机的子目录，防止两个目录重复。
     *
     * @return File 存储磁盘缓存的文件夹
     */
    private File getDiskCacheFile() {
        File f = new File(CacheManager.getInstance().getCacheDirectory(),
                getDiskCacheFileName());
        // While the path exists, a subdirectory named by a random number in [0, 1000) is nested
        // inside it, until the path is new.
        while (f.exists()) {
            f = new File(f, String.valueOf(Math.random() * 1000));
        }
        Utils.mkdirs(f);
        // Registered before the files inside it; the JVM deletes on exit in reverse registration
        // order, so the files go first and the emptied directory after.
        f.deleteOnExit();
        return f;
    }

    private String getDiskCacheFileName() {
        // The current time in milliseconds followed by PREFERRED.
        return new StringBuffer().append(System.currentTimeMillis())
                .append(PREFERRED).toString();
    }

     public void refresh() {
     }

    //清空mananger
    public void clear() {
        if (cleaner != null) {
            cleaner.cancel();
        }
        cleaner = null;
        creator = null;
        int size = fieldList.size();
        for (int i = 0; i < size; i++) {
            ((BIInitedField) fieldList.get(i)).clear();
        }
        fieldList.clear();
        fieldList = null;
    }
}
