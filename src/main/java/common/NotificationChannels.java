/*
 * Holds the notification channel id as a constant in a class that cannot be instantiated.
 */
package common;

public final class NotificationChannels {

    /**
     * The channel of the background player's notification.
     */
    public static final String channelId = "quran_audio";

    private NotificationChannels() {
    }
}
