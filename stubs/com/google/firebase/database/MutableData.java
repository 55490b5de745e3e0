// Stand-in for Firebase Realtime Database's MutableData (com.google.firebase:firebase-database):
// the value a transaction reads and replaces.
package com.google.firebase.database;

/**
 * This lacks child, getChildren and getValue(Class), which Firebase's MutableData offers.
 */
public class MutableData {

    /**
     * Stored form, see DataSnapshot.toStored.
     */
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /**
     * Null when the node is missing, otherwise a String, Boolean, Long, Double or Map.
     */
    public Object getValue() {
        return DataSnapshot.copyOut(value);
    }

    /**
     * Integer 1 reads back as Long 1, as after a real write.
     */
    public void setValue(Object value) {
        this.value = DataSnapshot.toStored(value);
    }
}
