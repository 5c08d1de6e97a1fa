/*
 * Caches process definitions by name. At class load it lists ProcessOB records from the DAO, reads
 * each definition by name through ProcessIOUtils and gives it the stored record's id. Adding a
 * definition writes its file and registers it in its system of processes, and removing one deletes
 * its file. An environment change discards the shared instance, and the next getInstance builds
 * and loads a new one.
 */
package com.fr.process.engine.processexecutor;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.process.pdl.io.ProcessIOUtils;
import com.fr.process.pdl.processdefine.ProcessOB;
import com.fr.process.pdl.processdefine.SystemOfProcesses;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;

public class ProcessDefineCache {
  private static ProcessDefineCache pdc = new ProcessDefineCache();
  private HashMap map = new HashMap();
  static {
    try{
      getInstance().initProcessCache();
      FRContext.addEnvChangedListener(new FRContext.EnvChangedListener() {
        public void envChanged() {
          try{
            ProcessDefineCache.getInstance().clearProcessDefineCache();
          }
          catch(Exception e){
            FRContext.getLogger().log(Level.WARNING,e.getMessage(), e);
          }
        }
      });
    }
    catch(Exception e){
      FRContext.getLogger().log(Level.WARNING,e.getMessage(), e);
    }
  }

  public ProcessDefineCache() {
  }

  public static ProcessDefineCache getInstance() {
    if(pdc == null){
      pdc = new ProcessDefineCache();
      try{
        pdc.initProcessCache();
      }
      catch(Exception e){
        FRContext.getLogger().log(Level.WARNING,e.getMessage(), e);
      }
    }
    return pdc;
  }

  private void clearProcessDefineCache() throws Exception{
    pdc = null;
  }

  private void initProcessCache() throws Exception {
    // A filled map counts as loaded, and records whose definition reads as null are left out.
    if (map.size() != 0) {
      return;
    }
    List list = ProcessOB.getDaoAccess().findAll();
    ListIterator iterator = list.listIterator();
    while (iterator.hasNext()) {
      ProcessOB po = (ProcessOB) iterator.next();
      String name = po.getName();
      ProcessOB processDefine = ProcessIOUtils.readProcess(name);
      if (processDefine != null) {
        // The definition read from file takes the database record's id, so lookups by id match
        // stored rows.
        processDefine.setId(po.getId());
        map.put(processDefine.getName(), processDefine);
      }
    }
  }

  public ProcessOB getProcess(String name) throws Exception {
    if (!map.containsKey(name)) {
    	return null;
	}
    return (ProcessOB) map.get(name);
  }

  /**
   * Negative ids give null. Any other id is found by a linear scan over all cached definitions,
   * which returns the first match.
   */
  public ProcessOB getProcessByID(long pid) throws Exception{
  	if(pid < 0){
		return null;
  	}

    ProcessOB[] processOBs = getAllProcess();
  	int length = processOBs.length;

  	for(int i = 0; i < length; i++){
		if(processOBs[i].getId() == pid){
			return processOBs[i];
		}
	}
	return null;
  }

  public ProcessOB[] getAllProcess() throws Exception {
    // An empty map gives a zero-length array, not null.
    return map.size() == 0 ? new ProcessOB[]{} :
        (ProcessOB[]) map.values().toArray(new ProcessOB[map.size()]);
  }

  public void addProcessOB(ProcessOB processOB) throws Exception {
      map.put(processOB.getName(), processOB);
      ProcessIOUtils.writeProcess(processOB);
      String shareProcessName = processOB.getShareProcessName();
      SystemOfProcesses systemOfProcess = null;
      String systemName = "";
      // A process with a share name is grouped under the system name obtained for that share name;
      // otherwise its own name is used. A process X with share name Y therefore joins the system
      // found for Y.
      if(StringUtils.isNotEmpty(shareProcessName)){
          systemName = SystemCache.getOrCreateSystemName(shareProcessName);
          systemOfProcess = SystemCache.getSystem(systemName);
      }
      else{
          systemName = SystemCache.getOrCreateSystemName(processOB.getName());
          systemOfProcess = SystemCache.getSystem(systemName);
      }
      if(systemOfProcess == null){
          systemOfProcess = new SystemOfProcesses(systemName);
      }
      systemOfProcess.addProcess(processOB.getName());

      // An id above -1 marks a system that is already stored, so it is updated; a new one is
      // saved. Either way the cached copy is then replaced.
      if(systemOfProcess.getId() > -1){
          systemOfProcess.update();
      }
      else{
          systemOfProcess.save();
      }
      SystemCache.addSystemOfProcesses(systemOfProcess);
  }

  public void removeProcess(String name) throws Exception {
    ProcessOB po = getProcess(name);
    if (po == null) {
      return;
    }
    map.remove(name);

    ProcessIOUtils.removeProcessFile(name);
  }
}
