package com.fr.fs;

import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.base.entity.Module;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.web.core.Service;

import java.util.List;

/**
 * A part plugged into the platform: its services, the mappers of the objects it stores, the
 * relation from the roles to its privileged objects, and its entry among the platform's modules.
 */
public interface FSPlate {

    /**
     * Registers the services and the mappers.
     */
    public void init();

    public Service[] service4Register();

    /**
     * The mappers of the objects the plate stores, whose tables join the platform database.
     */
    public ObjectTableMapper[] mappers4Register();

    /**
     * @return the class of the objects the roles are given privileges on
     */
    public Class getRelationClass();

    /**
     * Relation fields the plate adds to the company role.
     */
    public FieldColumnMapper[] columnMappers4Company();

    /**
     * Relation fields the plate adds to the custom role.
     */
    public FieldColumnMapper[] columnMappers4Custom();

    public RelationFCMapper getRelationFCMapper4Custom();

    public RelationFCMapper getRelationFCMapper4Company();

    /**
     * @return the privileged object of that id
     */
    public Object createPrivilegeObject(long id);

    /**
     * @return the ids (Long) of all privileged objects
     */
    public List getAllPrivilegesID();

    /**
     * The plate's entry among the platform's modules, under the module of that id.
     */
    public Module plate2EntityModule(long parentModuleID);

    /**
     * @return the columns of the role-to-object table when the privileges are kept in table data
     */
    public TableDataDAOControl.ColumnColumn[] getTableDataColumns();
}
