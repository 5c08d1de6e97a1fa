/*
 * Keeps the process-wide map from package name to BITableDataPackage and serialises it to XML,
 * under the file name bidatasource.xml. getInstance lazily builds the single instance, attaches a
 * BIDataSourceActionListener and loads the stored packages; an environment change drops the
 * instance, so the next call rebuilds it and reads again. Put, remove and clear notify the
 * listener before changing the map, so the listener still sees the old package. Callers get clones
 * from getBITableDataPackage and must write edits back with putBITableDataPackage.
 */
package com.fr.bi.data.tabledatapackage;

import com.fr.base.FRContext;
import com.fr.base.XMLFileManager;
import com.fr.base.XMLable;
import com.fr.base.file.DatasourceManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.bi.data.Listener.BIActionListener;
import com.fr.bi.data.Listener.BIDataSourceActionListener;

import java.util.Iterator;

/**
 * 进行数据表的管理 
 */
public class BIDataSourceManager extends XMLFileManager{

   /**
    * Null until the first getInstance call, and reset to null by envChanged.
    */
   private static BIDataSourceManager manager = null;

   private BITableDataPackageN biPackageTableDatamap = new BITableDataPackageN();//map存储，数据表组名字与BITableDataPackage的键值对

   /**
    * Only one listener is held; every fire method returns early while it is null.
    */
   private BIActionListener listener = null;//对表的添加删除修改提供一个Listener

   /**
    * 获取单例
    * 
    * @return
    */
   public static BIDataSourceManager getInstance() {
       if (manager == null) {
           manager = new BIDataSourceManager();
           manager.addBIActionListener(new BIDataSourceActionListener());
           manager.readXMLFile();
       }
       return manager;
   }

   /**
    * 环境改变的话，重新读取一次数据表信息
    */
   private static void envChanged() {
       // Only clears the reference; the next getInstance call creates a fresh manager and reads
       // the file again.
       manager = null;
   }

   /**
    * 添加BIActionListener监听器
    * 
    * @param listener
    */
   public void addBIActionListener(BIActionListener listener) {
       // Replaces any earlier listener rather than adding to a list.
       this.listener = listener;
   }

   static {
       // Registered once when the class is loaded, so every environment switch invalidates the
       // cached singleton.
       FRContext.addEnvChangedListener(new FRContext.EnvChangedListener() {
           public void envChanged() {
               BIDataSourceManager.envChanged();
           }
       });
   }

   /**
    * 得到一个BITableDataPackage对应的组名字
    * 
    * @param tablePack
    *            BITableDataPackage
    * @return 对应组名字
    */
   public String getCorrespondName(BITableDataPackage tablePack) {
       // Linear scan over all names; returns the first name whose package equals tablePack, or
       // null when none does, e.g. for a package that was never put.
       Iterator it = this.getBITableDataPackageNameIterator();
       while (it.hasNext()) {
           String name = (String) it.next();
           BITableDataPackage pack = this.getBIPackageTableData(name);
           if (pack.equals(tablePack)) {
               return name;
           }
       }
       return null;
   }

   /**
    * @return Iterator 对表的组名字的遍历
    */
   public Iterator getBITableDataPackageNameIterator() {
       return biPackageTableDatamap.getNameIterator();
   }

   /**
    * 根据名字获取数据表组BITableDataPackage
    * 
    * @param name
    *            BITableDataPackage的名字
    * @return BITableDataPackage
    */
   private BITableDataPackage getBIPackageTableData(String name) {
       return (BITableDataPackage) biPackageTableDatamap.getValueByName(name);
   }

   /**
    * 根据名字获取BITableDataPackage的克隆
    * 
    * @param name
    *            BITableDataPackage的名字
    * @return BITableDataPackage的克隆
    */
   public BITableDataPackage getBITableDataPackage(String name) {
       BITableDataPackage value = getBIPackageTableData(name);
       try {
           // Returns a clone so callers can edit the package without touching the stored one; a
           // clone failure is logged and yields null, as does an unknown name.
           return value == null ? null : (BITableDataPackage) value.clone();
       } catch (CloneNotSupportedException e) {
           FRContext.getLogger().error(e.getMessage(), e);
       }
       return null;
   }

   /**
    * 设置BIPackage
    * 
    * @param name
    *           组名
    * @param value
    *            BITableDataPackage组
    */
   public void putBITableDataPackage(String name, BITableDataPackage value) {
       // The old value is read before the put; firing after it would report the new package as the
       // old one too and turn every add into a change.
       firePropertyAddOrChange(name, getBIPackageTableData(name), value);
       biPackageTableDatamap.putValueByName(name, value);
   }

   /**
    * 修改组名字
    * 
    * @param name
    *            老名字
    * @param target
    *            新名字
    * @return 修改结果
    */
   public boolean renameBITableDataPackage(String name, String target) {
       // Delegates to the name map and fires no listener event.
       return biPackageTableDatamap.rename(name, target);
   }

   /**
    * 移除老的组名字
    * 
    * @param name
    */
   public void removeBITableDataPackage(String name) {
       // Fires first so the listener receives the package before it leaves the map.
       firePropertyRemove(name, getBIPackageTableData(name));
       biPackageTableDatamap.removeValueByName(name);
   }

   /**
    * 移除所有的数据表组
    */
   private void clearAllBITableDataPackage() {
       // Remove events go out for each package while it is still in the map, and only then is the
       // map emptied.
       firePropertyAllRemove();
       biPackageTableDatamap.clearAll();
   }

   /**
    * 删除整个表组的时候触发容器中分组和表的删除事件
    */
   private void firePropertyAllRemove() {
       if(listener == null){
           return;
       }
       Iterator it = this.getBITableDataPackageNameIterator();
       while(it.hasNext()){
           String name =  (String)it.next();
           firePropertyRemove(name, getBIPackageTableData(name));
       }
   }

   /**
    * 当删除某分组时触发容器中相应的事件
    * @param name
    *              分组名字
    * @param value
    *              分组
    */
   private void firePropertyRemove(String name, BITableDataPackage value) {
       if(listener == null){
           return;
       }
       listener.firePropertyRemove(value, name);
   }
   
   /**
    * 分组的添加或者修改触发的事件
    * @param name
    *              分组名字
    * @param oldValue
    *              旧的分组
    * @param newValue
    *              新的分组
    */
   private void firePropertyAddOrChange(String name, BITableDataPackage oldValue, BITableDataPackage newValue) {
       if(listener == null){
           return;
       }
       // A null old value means the name was unused, so it counts as an add; otherwise it is a
       // change carrying both packages.
       if(oldValue == null){
           listener.firePropertyAdd(newValue, name);
       }else{
           listener.firePropertyChange(oldValue, newValue, name);
       }
   }
   
   /**
    * 读取XML文档
    * 
    * @param reader
    *            XMLableReader
    */
   public void readXML(XMLableReader reader) {

       // On the attribute pass the current packages are dropped, with remove events, so reading
       // replaces the map rather than merging into it.
       if (reader.isAttr()) {
           clearAllBITableDataPackage();
       }
       if (reader.isChildNode()) {
           if ("BIPackageTableDataMap".equals(reader.getTagName())) {
               // Packages read here enter the map directly, not through putBITableDataPackage, so
               // no add events fire for them.
               reader.readXMLObject(this.biPackageTableDatamap);
           }
       }
   }

   /**
    * 生产XML文档
    * 
    * @param writer
    *            XMLPrintWriter
    */
   public void writeXML(XMLPrintWriter writer) {

       writer.startTAG("BIDatasourceManager");
       this.biPackageTableDatamap.writeXML(writer, "BIPackageTableDataMap");
       writer.end();
   }

   /**
    * 返回该BIDataSource在文件系统下的文件名
    * 
    * @return 该BIDataSource在文件系统下的文件名
    */
   public String fileName() {
       return "bidatasource.xml";
   }

   /**
    * BITableDataPackageN
    *
    */
   private class BITableDataPackageN extends DatasourceManager.N {

       /**
        * Writes one BITableDataPackage element with name and class attributes followed by the
        * package's own content; a null value writes nothing and a null name omits the name
        * attribute.
        */
       protected void writeXMLableByName(XMLPrintWriter writer, XMLable xmlable, String name) {

           if (xmlable == null) {
               return;
           }

           writer.startTAG(tagNameOfXMLable());
           if (name != null) {
               writer.attr("name", name);
           }
           writer.attr("class", xmlable.getClass().getName());
           xmlable.writeXML(writer);
           writer.end();
       }

       protected String tagNameOfXMLable() {

           return "BITableDataPackage";
       }

       protected XMLable readAsXMLable(XMLableReader reader) {

           // The class attribute written above is not consulted; every entry is read back as a
           // BITableDataPackage.
           BITableDataPackage xmlTD = new BITableDataPackage();
           reader.readXMLObject(xmlTD);
           return xmlTD;
       }
   }
}
