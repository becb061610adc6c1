/*
 * Keeps one in-memory, process-wide list of int ids for recording an id and later checking whether
 * it was seen.
 */
package app.helpers;

import java.util.ArrayList;

public class IdRegistry {
    private static final IdRegistry INSTANCE = new IdRegistry();

    private ArrayList<Integer> ids = new ArrayList<>();

    private IdRegistry() {}

    public static IdRegistry getInstance() {
        return INSTANCE;
    }

    public boolean contains(int id) {
        return ids.contains(id);
    }

    public void add(int id) {
        ids.add(id);
    }
}
