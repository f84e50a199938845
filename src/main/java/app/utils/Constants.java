/*
 * Gathers shared string and integer constants (file extensions, media formats, MIME types,
 * notification IDs, a store link) into one class that cannot be instantiated.
 */
package app.utils;

public final class Constants {
    public static final String URL_GOOGLE_PLAY_STORE_APP = "https://play.google.com/store/apps/details?id=radio.fm.Brazil";
    public static final String UTF8 = "UTF-8";
    /**
     * Extensions are stored in lowercase without a leading dot.
     */
    public static final String FILE_EXT_PLS = "pls";
    public static final String FILE_EXT_M3U8 = "m3u8";
    public static final String MEDIA_FORMAT_HLS = "HLS";
    public static final String MIME_TEXT_PLAIN = "text/plain";
    public static final String MEDIA_FORMAT_PLS_MIME_TYPE = "audio/x-scpls";
    public static final int NOTIFICATION_ID_PLAYER = 1;
    public static final int NOTIFICATION_ID_CHANNEL_UPDATER = 2;
    public static final int NOTIFICATION_ID_PODCAST_UPDATER = 3;
    public static final String PROTOCOL_MMS = "mms";

    /**
     * A private constructor blocks instantiation, so only the static fields are used.
     */
    private Constants() {
    }
}
