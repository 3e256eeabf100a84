package push;

/**
 * How a push notification alerts: its vibration pattern, handed by PushNotifier to PushImageTask.
 */
public final class PushPayload {
    public final long[] vibrationPattern;

    public PushPayload(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }
}
