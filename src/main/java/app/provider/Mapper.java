/*
 * Turns a value supplied by a Source into another object.
 */
package app.provider;

public interface Mapper {
    Object map(Source source);

    public interface Source {
        Object get();
    }
}
