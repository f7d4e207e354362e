/*
 * Stand-in for androidx.room.EmptyResultSetException (room-rxjava2 2.3.0, not served): the error a
 * Room _Impl raises when a DAO method returning Single of one row finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
