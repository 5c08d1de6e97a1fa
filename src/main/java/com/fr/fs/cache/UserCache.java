package com.fr.fs.cache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The entries each user opened last (his history), newest first, at most HISTORY_SIZE.
 */
public class UserCache {
    public static final int HISTORY_SIZE = 10;

    private static Map histories = new HashMap();

    /**
     * Puts the entry first in the user's history (an earlier visit of the same id is dropped).
     */
    public static synchronized void addToHistory(long userId, IDText idText) {
        // Histories are keyed by the boxed user id.
        Long key = new Long(userId);
        LinkedList history = (LinkedList) histories.get(key);
        if (history == null) {
            histories.put(key, history = new LinkedList());
        }
        // Runs backwards, so removing an item does not shift the items not yet checked.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (((IDText) history.get(i)).getId().equals(idText.getId())) {
                history.remove(i);
            }
        }
        history.addFirst(idText);
        // Trimmed after adding, so an eleventh entry pushes out the oldest one.
        while (history.size() > HISTORY_SIZE) {
            history.removeLast();
        }
    }

    /**
     * An opened entry: its typed id, the text shown and how it is shown.
     */
    public static class IDText {
        private String id;
        private String text;
        private int showType;

        public IDText(String id, String text, int showType) {
            this.id = id;
            this.text = text;
            this.showType = showType;
        }

        public String getId() {
            // String.valueOf turns a null id into "null", so the equals call in addToHistory never
            // meets null.
            return String.valueOf(id);
        }
    }
}
