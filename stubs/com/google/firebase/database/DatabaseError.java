/* Stand-in for a Firebase database error; the in-memory LocalDatabase never fails a read. */
package com.google.firebase.database;

public class DatabaseError {
}
