// Stand-in for Architectury's EventResult: whether a listener stops the event, and with which outcome.
package dev.architectury.event;

public final class EventResult {

    private static final EventResult PASS = new EventResult(false);
    private static final EventResult INTERRUPT = new EventResult(true);

    private final boolean interruptsFurtherEvaluation;

    private EventResult(boolean interruptsFurtherEvaluation) {
        this.interruptsFurtherEvaluation = interruptsFurtherEvaluation;
    }

    /** Lets the next listener and the game's own handling go on. */
    public static EventResult pass() {
        return PASS;
    }

    /** Stops here; the action goes ahead as handled. */
    public static EventResult interruptTrue() {
        return INTERRUPT;
    }

    /** Stops here; the action is cancelled. */
    public static EventResult interruptFalse() {
        return INTERRUPT;
    }

    public boolean interruptsFurtherEvaluation() {
        return interruptsFurtherEvaluation;
    }
}
