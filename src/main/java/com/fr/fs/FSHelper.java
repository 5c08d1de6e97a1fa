package com.fr.fs;

import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.dao.FSDAOManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the plates add to the platform: the mappers of the classes they store, and the relation
 * fields they add to the company and custom roles. A second registration of the same class or
 * field replaces the first.
 */
public class FSHelper {
    /**
     * Keyed by class, in registration order, so a class registered again keeps its place with the
     * new mapper.
     */
    private static Map necessaryMappers = new LinkedHashMap();
    private static Map companyMappers = new LinkedHashMap();
    private static Map customMappers = new LinkedHashMap();

    /**
     * Adds the mappers to those of the platform database and rebuilds its DAOManager, which creates
     * their missing tables.
     */
    public static void registerNecessaryMappers(ObjectTableMapper[] mappers) {
        // Guarded by the map itself. The DAOManager is rebuilt outside the lock, after every
        // registration.
        synchronized (necessaryMappers) {
            for (int i = 0; i < mappers.length; i++) {
                necessaryMappers.put(mappers[i].getClassType(), mappers[i]);
            }
        }
        FSDAOManager.refreshManager();
    }

    public static ObjectTableMapper[] getNecessaryMappers() {
        synchronized (necessaryMappers) {
            // Returns a new array in registration order, so later registrations do not change it.
            return (ObjectTableMapper[]) necessaryMappers.values().toArray(new ObjectTableMapper[necessaryMappers.size()]);
        }
    }

    /**
     * Adds field mappers to the company role's mapper.
     */
    public static void addColumnFieldMappers4Company(FieldColumnMapper[] mappers) {
        // Field mappers are keyed by field name, so a field registered again replaces its mapper.
        put(companyMappers, mappers);
    }

    /**
     * Adds field mappers to the custom role's mapper.
     */
    public static void putColumnFieldMappers4Custom(FieldColumnMapper[] mappers) {
        put(customMappers, mappers);
    }

    public static FieldColumnMapper[] getColumnFieldMappers4Company() {
        return get(companyMappers);
    }

    public static FieldColumnMapper[] getColumnFieldMappers4Custom() {
        return get(customMappers);
    }

    /**
     * Guarded by the class lock, not by necessaryMappers' lock. Both role maps share it.
     */
    private static synchronized void put(Map map, FieldColumnMapper[] mappers) {
        for (int i = 0; i < mappers.length; i++) {
            map.put(mappers[i].getFieldName(), mappers[i]);
        }
    }

    private static synchronized FieldColumnMapper[] get(Map map) {
        return (FieldColumnMapper[]) map.values().toArray(new FieldColumnMapper[map.size()]);
    }
}
