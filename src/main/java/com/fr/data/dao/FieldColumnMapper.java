package com.fr.data.dao;

/**
 * Maps a field of an object, found by its name, to what holds it in the database.
 */
public interface FieldColumnMapper {

    /**
     * @return the name of the field in the object's class or one of its superclasses
     */
    public String getFieldName();
}
