// Stand-in for Realm Java 1.x (io.realm.RealmModel): the marker type of the objects a Realm keeps.
package io.realm;

public interface RealmModel {
}
