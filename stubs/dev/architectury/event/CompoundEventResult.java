// Stand-in for Architectury's CompoundEventResult: an EventResult with an object (e.g. the item stack used).
package dev.architectury.event;

public final class CompoundEventResult<T> {

    private final EventResult result;

    private CompoundEventResult(EventResult result) {
        this.result = result;
    }

    public static <T> CompoundEventResult<T> pass() {
        return new CompoundEventResult<>(EventResult.pass());
    }

    public static <T> CompoundEventResult<T> interruptTrue(T object) {
        return new CompoundEventResult<>(EventResult.interruptTrue());
    }

    public boolean interruptsFurtherEvaluation() {
        return result.interruptsFurtherEvaluation();
    }
}
