/*
 * Shares AudioFiles' array itself, so the playlist and the verse pages always agree in order and
 * length.
 */
package common;

import helpers.AudioFiles;

/**
 * NotificationService's playlist: the verses' clips, in order.
 */
public final class RecitationTracks {

    public static final int[] audioResIds = AudioFiles.ids;

    private RecitationTracks() {
    }
}
