// Stand-in for Architectury's EventFactory: events whose invoker (a Proxy) calls the listeners in order.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class EventFactory {

    /** Calls every listener. The empty varargs only carry the listener type. */
    @SafeVarargs
    public static <T> Event<T> createLoop(T... typeGetter) {
        return new EventImpl<>(typeGetter.getClass().getComponentType());
    }

    /** Calls listeners until one returns an EventResult that interrupts; that result is returned, else pass. */
    @SafeVarargs
    public static <T> Event<T> createEventResult(T... typeGetter) {
        return new EventImpl<>(typeGetter.getClass().getComponentType());
    }

    /** As createEventResult, for listeners returning CompoundEventResult. */
    @SafeVarargs
    public static <T> Event<T> createCompoundEventResult(T... typeGetter) {
        return new EventImpl<>(typeGetter.getClass().getComponentType());
    }

    /**
     * Every factory here builds this same invoker, which stops at the first listener returning an
     * interrupting EventResult or CompoundEventResult; Architectury's createLoop invoker instead
     * calls every listener and ignores what they return.
     */
    private static final class EventImpl<T> implements Event<T> {

        private final List<T> listeners = new ArrayList<>();
        private final T invoker;

        @SuppressWarnings("unchecked")
        EventImpl(Class<?> type) {
            invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> invokeAll(method, args));
        }

        private Object invokeAll(Method method, Object[] args) throws Throwable {
            for (T listener : List.copyOf(listeners)) {
                Object result;
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result instanceof EventResult r && r.interruptsFurtherEvaluation()
                        || result instanceof CompoundEventResult<?> c && c.interruptsFurtherEvaluation()) {
                    return result;
                }
            }
            if (method.getReturnType() == EventResult.class) return EventResult.pass();
            if (method.getReturnType() == CompoundEventResult.class) return CompoundEventResult.pass();
            return null;
        }

        @Override
        public T invoker() {
            return invoker;
        }

        @Override
        public void register(T listener) {
            listeners.add(listener);
        }
    }
}
