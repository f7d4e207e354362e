/*
 * Immutable wrapper around a possibly null value; isEmpty reports whether that value is null.
 */
package shop.tornado.base.api.entities;

public class Optional<T> {

    private final T mData;

    public Optional(T data) {
        mData = data;
    }

    public boolean isEmpty() {
        return getData() == null;
    }

    public T getData() {
        return mData;
    }
}
