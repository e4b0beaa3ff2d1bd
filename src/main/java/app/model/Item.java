/*
 * Declares a model with name, code, label, count and note accessors, but its constructor and every
 * method throw RuntimeException with the message "Stub!". As a result, no instance can be created
 * and any call fails at runtime.
 */
package app.model;

public class Item {

    /**
     * Although declared to throw IllegalArgumentException, the body always throws a plain
     * RuntimeException, so callers that catch only IllegalArgumentException will not catch it.
     */
    public Item(String name) throws IllegalArgumentException {
        throw new RuntimeException("Stub!");
    }

    public String getName() {
        throw new RuntimeException("Stub!");
    }

    public String getCode() {
        throw new RuntimeException("Stub!");
    }

    public String getLabel() {
        throw new RuntimeException("Stub!");
    }

    public int getCount() {
        throw new RuntimeException("Stub!");
    }

    public String getNote() {
        throw new RuntimeException("Stub!");
    }

    public void setName(String name) {
        throw new RuntimeException("Stub!");
    }

    public void setCode(String code) {
        throw new RuntimeException("Stub!");
    }

    public void setLabel(String label) {
        throw new RuntimeException("Stub!");
    }

    public void setCount(int count) {
        throw new RuntimeException("Stub!");
    }

    public void setNote(String note) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public String toString() {
        throw new RuntimeException("Stub!");
    }
}
