// Stand-in for Realm Java 1.x (io.realm.RealmResults): the objects a query found, as they were when
// it ran (the real results are live; these are a snapshot).
package io.realm;

import java.util.AbstractList;
import java.util.List;

public final class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
