package com.fr.fs.web.service;

import java.sql.Connection;

/**
 * Stand-in for the scheduler's service. Only what the platform store calls: the scheduler keeps no
 * tables of its own here.
 */
public class ScheduleService {

    /**
     * Creates the scheduler's tables in the platform database: the stand-in has none.
     */
    public static void createScheduleTables(Connection conn) {
    }
}
