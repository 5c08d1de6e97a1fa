package com.fr.base.file;

/**
 * The settings of the server. Only the log settings, held in memory: every record is kept
 * until it is switched off, in the record file until the platform database is chosen.
 */
public class ConfigManager {
    private static ConfigManager instance = new ConfigManager();

    private LogConfig logConfig = new LogConfig();

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Hands out the shared object itself, so a setter called through it changes the settings for
     * every caller.
     */
    public LogConfig getLogConfig() {
        return logConfig;
    }

    /**
     * Which records the log keeps: executions by preview mode, exports and prints.
     */
    public static class LogConfig {
        /**
         * Every kind of record is kept by default. Only recordToDB starts off, so records go to
         * the record file until it is set.
         */
        private boolean recordExe4page = true;
        private boolean recordExe4view = true;
        private boolean recordExe4edit = true;
        private boolean recordExe4form = true;
        private boolean recordExe4write = true;
        private boolean recordExp = true;
        private boolean recordPrt = true;
        private boolean recordToDB = false;

        public boolean isRecordExe4page() {
            return recordExe4page;
        }

        public void setRecordExe4page(boolean b) {
            recordExe4page = b;
        }

        public boolean isRecordExe4view() {
            return recordExe4view;
        }

        public void setRecordExe4view(boolean b) {
            recordExe4view = b;
        }

        public boolean isRecordExe4edit() {
            return recordExe4edit;
        }

        public void setRecordExe4edit(boolean b) {
            recordExe4edit = b;
        }

        public boolean isRecordExe4form() {
            return recordExe4form;
        }

        public void setRecordExe4form(boolean b) {
            recordExe4form = b;
        }

        public boolean isRecordExe4write() {
            return recordExe4write;
        }

        public void setRecordExe4write(boolean b) {
            recordExe4write = b;
        }

        public boolean isRecordExp() {
            return recordExp;
        }

        public void setRecordExp(boolean b) {
            recordExp = b;
        }

        public boolean isRecordPrt() {
            return recordPrt;
        }

        public void setRecordPrt(boolean b) {
            recordPrt = b;
        }

        /**
         * @return whether records go into the platform database rather than the record file
         */
        public boolean isRecordToDB() {
            // False by default, until setRecordToDB(true).
            return recordToDB;
        }

        public void setRecordToDB(boolean b) {
            recordToDB = b;
        }
    }
}
