package callback;

import rx.functions.Action1;

/**
 * Receives one result.
 */
public interface ResultCallback<T> extends Action1<T> {
}
