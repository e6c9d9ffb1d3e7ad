// Stand-in for Architectury's CompoundEventResult: an EventResult with an object (e.g. the item stack used).
package dev.architectury.event;

public final class CompoundEventResult<T> {

    private final EventResult result;
    private final T object;

    private CompoundEventResult(EventResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> CompoundEventResult<T> pass() {
        return new CompoundEventResult<>(EventResult.pass(), null);
    }

    public static <T> CompoundEventResult<T> interruptTrue(T object) {
        return new CompoundEventResult<>(EventResult.interruptTrue(), object);
    }

    public static <T> CompoundEventResult<T> interruptFalse(T object) {
        return new CompoundEventResult<>(EventResult.interruptFalse(), object);
    }

    public boolean interruptsFurtherEvaluation() {
        return result.interruptsFurtherEvaluation();
    }

    public EventResult result() {
        return result;
    }

    public T object() {
        return object;
    }
}
