// Stand-in for Architectury's EventResult: whether a listener stops the event, and with which outcome.
package dev.architectury.event;

public final class EventResult {

    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult TRUE = new EventResult(true, true);
    private static final EventResult FALSE = new EventResult(true, false);

    private final boolean interruptsFurtherEvaluation;
    private final Boolean value;

    private EventResult(boolean interruptsFurtherEvaluation, Boolean value) {
        this.interruptsFurtherEvaluation = interruptsFurtherEvaluation;
        this.value = value;
    }

    /** Lets the next listener and the game's own handling go on. */
    public static EventResult pass() {
        return PASS;
    }

    /** Stops here; the action goes ahead as handled. */
    public static EventResult interruptTrue() {
        return TRUE;
    }

    /** Stops here; the action is cancelled. */
    public static EventResult interruptFalse() {
        return FALSE;
    }

    public boolean interruptsFurtherEvaluation() {
        return interruptsFurtherEvaluation;
    }

    public Boolean value() {
        return value;
    }
}
