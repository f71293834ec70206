package h4;

/**
 * Maps a value of type T to one of type R.
 */
public interface m_2<T, R> {

    R call(T value);
}
