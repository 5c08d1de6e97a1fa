package com.fr.data.dao;

/**
 * Maps a field that holds other mapped objects, kept in a table of its own rather than in a column.
 */
public interface RelationFCMapper extends FieldColumnMapper {

    /**
     * @return the class of the objects the field holds
     */
    public Class getRelatedClass();
}
