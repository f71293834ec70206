package q4;

import callback.ResultCallback;
import f4.d;

/**
 * A source whose value comes later, through call(value): the ad activity hands its Status in here.
 */
public class a_2<T> extends d<T> implements ResultCallback<T> {

    /**
     * A holder with no value yet.
     */
    public static <T> a_2<T> k() {
        return new a_2<>();
    }

    @Override
    public void call(T value) {
        complete(value);
    }
}
