package f4;

import callback.ResultCallback;
import h4.m_2;

/**
 * A source of one value. Nothing runs until a listener is set: then the value, when there is one,
 * is delivered, and a source made by b() runs its mapping.
 */
public class d<T> {

    private boolean hasValue;
    private T value;
    private ResultCallback<T> listener;

    protected d() {
    }

    /**
     * A source that holds the given value.
     */
    public static <T> d<T> e(T value) {
        d<T> source = new d<>();
        source.complete(value);
        return source;
    }

    /**
     * A source of the value of the source that mapper makes from this one's value. The mapping
     * runs when a listener is set on the returned source.
     */
    public <R> d<R> b(final m_2<T, d<? extends R>> mapper) {
        final d<T> upstream = this;
        return new d<R>() {
            @Override
            protected void onListen() {
                upstream.setListener(new ResultCallback<T>() {
                    @Override
                    public void call(T t) {
                        pipe(mapper.call(t), self());
                    }
                });
            }

            private d<R> self() {
                return this;
            }
        };
    }

    private static <R, S extends R> void pipe(d<S> from, final d<R> to) {
        from.setListener(new ResultCallback<S>() {
            @Override
            public void call(S s) {
                to.complete(s);
            }
        });
    }

    /**
     * Sets the listener; it gets the value now if there is one, else when it comes.
     */
    public void setListener(ResultCallback<T> listener) {
        this.listener = listener;
        if (hasValue && listener != null) {
            listener.call(value);
        }
        onListen();
    }

    /**
     * Runs once a listener is set; a mapped source starts its work here.
     */
    protected void onListen() {
    }

    /**
     * Stores the value and hands it to the listener, if one is set.
     */
    protected void complete(T value) {
        this.value = value;
        hasValue = true;
        if (listener != null) {
            listener.call(value);
        }
    }
}
