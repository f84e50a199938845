/*
 * Plays the stream at the last played channel URL kept in the settings, as a started service. Each
 * start command releases any earlier player and builds a new one that starts itself once
 * asynchronous preparation ends. The service stops itself when no URL is stored or when setup
 * throws.
 */
package app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import app.App;
import app.utils.AppSettings;

public final class RadioChannelPlayerService extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = AppSettings.getLastPlayedChannelUrl(this);
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Releasing first keeps a repeated start command from leaving the old player alive.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            App.newGo("RadioChannelPlayerService").e(e);
            stopSelf(startId);
        }
        // Not sticky, so the system does not recreate the service after killing it; playback
        // resumes only on a new start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    public static final class IntentBuilder {

        private final Context context;

        private IntentBuilder(Context context) {
            this.context = context;
        }

        public static IntentBuilder newLastPlayResumer(Context context) {
            return new IntentBuilder(context);
        }

        public void start() {
            context.startService(new Intent(context, RadioChannelPlayerService.class));
        }
    }
}
