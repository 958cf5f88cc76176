// Stand-in for Realm Java 1.x (io.realm.RealmObject): base class of the app's stored objects; a
// copy kept by the in-memory Realm knows its store, so it can delete itself.
package io.realm;

public abstract class RealmObject implements RealmModel {

    // Set while this object is kept by a Realm store, null otherwise.
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not managed by a Realm.");
        }
        store.delete(this);
    }
}
