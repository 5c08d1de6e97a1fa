/*
 * Abstract base that keeps two lists: event listeners, filtered by the event names a subclass
 * returns from supportedEvents, and property-change listeners fired on demand. Event listeners are
 * read from and written to XML, turned into JSON through createListeners, cloned and compared;
 * property listeners take part in none of these.
 */
package com.fr.form;

import com.fr.base.ArrayUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.PropertyChangeListener;
import org.json.JSONArray;
import org.json.JSONException;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.form.event.Listener;
import com.fr.web.Repository;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存事件监听器和属性变化监听器的观察者基类.
 */
public abstract class Observer implements OB {
    /**
     * Event listeners in insertion order, duplicates allowed; only those with a supported event
     * name get here.
     */
    private List listeners = new ArrayList();

    private List propertyListeners = new ArrayList();

    public void firePropertyChange() {
        // Walks backwards, so the most recently added property listener is notified first.
        for (int i = this.propertyListeners.size() - 1; i >= 0; i--) {
            PropertyChangeListener listener = (PropertyChangeListener) this.propertyListeners.get(i);
            listener.propertyChange();
        }
    }

    public void addPropertyListener(PropertyChangeListener listener) {
        // An equal listener already in the list is replaced at its old position, so no listener is
        // notified twice.
        int i = this.propertyListeners.indexOf(listener);
        if (i == -1) {
            this.propertyListeners.add(listener);
        } else {
            this.propertyListeners.set(i, listener);
        }
    }

    public void addListener(Listener listener) {
        if (listener == null)
            return;
        // A listener whose event name is not among supportedEvents, or any listener when that
        // array is empty, is dropped without notice.
        String[] eventNames = supportedEvents();
        if (ArrayUtils.isEmpty(eventNames))
            return;
        for (int i = 0; i < eventNames.length; i++) {
            if (eventNames[i].equals(listener.getEventName())) {
                this.listeners.add(listener);
                return;
            }
        }
    }

    /**
     * 获取给定索引的监听器.
     * @param i 索引
     * @return 监听器
     */
    public Listener getListener(int i) {
        return (Listener) listeners.get(i);
    }

    /**
     * 获取监听者的个数.
     * @return 监听者的个数
     */
    public int getListenerSize() {
        return this.listeners.size();
    }

    /**
     * 清空监听者.
     */
    public void clearListeners() {
        this.listeners.clear();
    }

    /**
     * The repository argument is not used here; the result is a fresh array, so changing it leaves
     * the list alone.
     */
    public Listener[] createListeners(Repository repository) {
        return (Listener[]) listeners.toArray(new Listener[listeners.size()]);
    }

    /**
     * 获得支持的事件类型.
     * @return String[] 事件类型列表
     */
    public abstract String[] supportedEvents();

    /**
     * 等于判断
     * @param obj 另一个对象
     * @return 是否相等
     */
    public boolean equals(Object obj) {
        // Only event listeners are compared; property listeners do not affect equality.
        return obj instanceof Observer && ComparatorUtils.equals(this.listeners, ((Observer) obj).listeners);
    }

    /**
     * 读取xml
     * @param reader 读取
     */
    public void readXML(XMLableReader reader) {
        // The attribute pass clears the existing listeners, so reading replaces them rather than
        // appending.
        if (reader.isAttr()) {
            this.clearListeners();
        }
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("Listener")) {
                Listener listener = new Listener();
                reader.readXMLObject(listener);
                // Going through addListener means a listener read with an unsupported event name
                // is dropped.
                this.addListener(listener);
            }
        }
    }

    /**
     * 写成xml
     * @param writer 输出
     */
    public void writeXML(XMLPrintWriter writer) {
        int listenerSize = this.listeners.size();
        for (int i = 0; i < listenerSize; i++) {
            ((Listener) this.listeners.get(i)).writeXML(writer);
        }
    }

    /**
     * 克隆
     * @return 对象
     * @throws CloneNotSupportedException 克隆参数可能不支持
     */
    public Object clone() throws CloneNotSupportedException {
        Observer observer = (Observer) super.clone();

        // The copy starts with no property listeners, and each event listener is cloned, so the
        // two objects share no listener.
        observer.propertyListeners = new ArrayList();
        observer.listeners = new ArrayList();

        int listenerSize = this.listeners.size();
        for (int i = 0; i < listenerSize; i++) {
            observer.listeners.add(((Listener) this.listeners.get(i)).clone());
        }

        return observer;
    }

    public JSONArray createJSONListener(Repository repository) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // Goes through createListeners, so a subclass that overrides it changes which listeners
        // end up in the JSON.
        Listener[] listeners = this.createListeners(repository);
        for (Listener listener : listeners) {
            jsonArray.put(listener.createJSONConfig(repository));
        }
        return jsonArray;
    }
}
