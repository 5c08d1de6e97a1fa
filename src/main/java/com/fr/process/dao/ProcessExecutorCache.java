/*
 * Keeps an in-memory map from executor id to ProcessExecutor, filled once from the DAO and written
 * through to it on add and remove. A single shared instance is created lazily by getInstance, and
 * loading the class already creates it. An environment change drops the instance, so the next
 * getInstance reloads from storage. Instance methods lock the instance, while getInstance and
 * clearCache lock the class.
 */
package com.fr.process.dao;

import com.fr.base.FRContext;
import com.fr.process.engine.processexecutor.ProcessExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class ProcessExecutorCache {

    /**
     * Null after clearCache until getInstance builds a new instance.
     */
    private static ProcessExecutorCache pec;
    private HashMap map;
    private ProcessAccess processAccess;

    static {
        // readAll returns at once here, because getInstance has already filled the map.
        getInstance().readAll();

        FRContext.addEnvChangedListener(new FRContext.EnvChangedListener() {
            public void envChanged() {
                try{
                    ProcessExecutorCache.clearCache();
                }
                catch(Exception e){
                    FRContext.getLogger().log(Level.WARNING, e.getMessage());
                }
            }
        });
    }

    public ProcessExecutorCache(){
        this.map = new HashMap();
        processAccess = (ProcessAccess) ProcessExecutor.getDaoAccess();
    }

    public static synchronized ProcessExecutorCache getInstance(){
        if(pec == null){
            pec = new ProcessExecutorCache();
            pec.readAll();
        }
        return pec;
    }

    public static synchronized void clearCache(){
        pec = null;
    }

    /**
     * An id above -1 means the executor is already stored, so it replaces its map entry and is
     * updated: id 5 is put under key 5 and 5 is returned. Otherwise the DAO save supplies the new
     * id, for example 12, and the executor is cached under that key.
     */
    public synchronized long addProcessExecutor(ProcessExecutor newpe){
        if(newpe.getId() > -1){
            map.put(new Long(newpe.getId()), newpe);
            processAccess.update(newpe);
            return newpe.getId();
        }
        else if(newpe.equals(map.get(new Long(newpe.getId())))){
            return newpe.getId();
        }
        else{
            newpe.setId(processAccess.save(newpe));
            map.put(new Long(newpe.getId()), newpe);
            return newpe.getId();
        }
    }

    /**
     * Negative ids were never stored, so nothing happens. The map entry is dropped only when the
     * DAO reports that the delete succeeded, which keeps the map and storage in step.
     */
    public synchronized void removeProcessExecutor(ProcessExecutor pe){
        if(pe.getId() < 0){
            return;
        } else {
            boolean success = processAccess.removeByID(pe.getId());
            if(success){
                map.remove(new Long(pe.getId()));
            }
        }
    }

    /**
     * A non-empty map counts as loaded, so repeated calls do not read storage again.
     */
    private synchronized void readAll(){
        if(map.size() > 0){
            return;
        }
        List list = processAccess.findAll();
        int m = list.size();
        for(int i = 0; i < m; i++){
            map.put(new Long(((ProcessExecutor)(list.get(i))).getId()), list.get(i));
        }
    }

    private void refresh(){
        map.clear();
    }

    private void endAll(){
        Iterator executors = map.values().iterator();
        ProcessExecutor pe;
        while (executors.hasNext())  {
            pe = (ProcessExecutor) executors.next() ;
            pe.end();
        }
    }

    public synchronized boolean hasProcessExecutorInstance(String name){
        Iterator executors = map.values().iterator();
        ProcessExecutor pe;
        while (executors.hasNext())  {
            pe = (ProcessExecutor) executors.next() ;
            if(pe.getProcessname().equals(name)){
                return true;
            }
        }
        return false;
    }

    public synchronized ProcessExecutor getProcessExecutorByID(long id){
        if(id < 0){
            return null;
        }
        return (ProcessExecutor) map.get(new Long(id));
    }

    /**
     * Returns every cached executor whose process name matches, or an empty list when none does.
     */
    public synchronized List getProcessExecutorByName(String name){
        Iterator executors = map.values().iterator();
        ProcessExecutor pe;
        List list = new ArrayList();
        while(executors.hasNext()){
            pe = (ProcessExecutor) executors.next();
            if(pe.getProcessname().equals(name)){
                list.add(pe);
            }
        }
        return list;
    }
}
