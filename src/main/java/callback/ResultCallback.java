package callback;

/**
 * Receives one result.
 */
public interface ResultCallback<T> {

    void call(T value);
}
