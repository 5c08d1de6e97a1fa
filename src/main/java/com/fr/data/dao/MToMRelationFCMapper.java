package com.fr.data.dao;

/**
 * Maps a field holding many objects of another mapped class (a collection or an array), each of
 * which may be held by many owners. The pairs are kept in a join table named after the owner's
 * table and the field, with the columns ownerid and relatedid.
 */
public class MToMRelationFCMapper implements RelationFCMapper {
    private String fieldName;
    private Class relatedClass;

    public MToMRelationFCMapper(String fieldName, Class relatedClass) {
        this.fieldName = fieldName;
        this.relatedClass = relatedClass;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Class getRelatedClass() {
        return relatedClass;
    }

    /**
     * @param ownerTable the table of the owner objects
     * @return the name of the join table
     */
    public String getJoinTableName(String ownerTable) {
        // For example, the owner table report and the field users give report_users, the name
        // under which DAOManager creates the table.
        return ownerTable + "_" + fieldName;
    }
}
