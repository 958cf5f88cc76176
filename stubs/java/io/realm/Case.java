// Stand-in for Realm Java 1.x (io.realm.Case): whether string comparisons in queries heed letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
