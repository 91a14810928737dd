// Stand-in for io.realm.Case: whether string conditions of a query tell upper from lower case.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
