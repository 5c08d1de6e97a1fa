package com.fr.process.engine.processexecutor;

import com.fr.base.FRContext;
import com.fr.process.pdl.processdefine.SystemOfProcesses;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The stored systems of processes by name, read from the store on first use and again after an
 * Env change.
 */
public class SystemCache {
    private static Map systems;

    static {
        // An Env change empties the cache, so the next use reads the new Env's store.
        FRContext.addEnvChangedListener(new FRContext.EnvChangedListener() {
            public void envChanged() {
                clear();
            }
        });
    }

    private static synchronized void clear() {
        systems = null;
    }

    /**
     * Every access is synchronized on the class, so the map is filled once and never read while
     * half filled.
     */
    private static synchronized Map getSystems() {
        if (systems == null) {
            systems = new HashMap();
            List list = SystemOfProcesses.getDaoAccess().findAll();
            for (int i = 0; i < list.size(); i++) {
                SystemOfProcesses sop = (SystemOfProcesses) list.get(i);
                // Systems are keyed by name; when names repeat in the store, the later one
                // replaces the earlier.
                systems.put(sop.getName(), sop);
            }
        }
        return systems;
    }

    /**
     * @return the name of the system that holds the process; the process's own name when none does
     */
    public static synchronized String getOrCreateSystemName(String processName) {
        // The map has no order, so if several systems hold the process, which name comes back is
        // not fixed.
        Iterator it = getSystems().values().iterator();
        while (it.hasNext()) {
            SystemOfProcesses sop = (SystemOfProcesses) it.next();
            if (sop.containsProcess(processName)) {
                return sop.getName();
            }
        }
        return processName;
    }

    /**
     * @return the system of that name, or null
     */
    public static synchronized SystemOfProcesses getSystem(String systemName) {
        return (SystemOfProcesses) getSystems().get(systemName);
    }

    /**
     * This puts the system in the cache only and replaces one of the same name; it does not touch
     * the store.
     */
    public static synchronized void addSystemOfProcesses(SystemOfProcesses sop) {
        getSystems().put(sop.getName(), sop);
    }
}
