/* Replacement for the maker's wls library (not served): schedules the command as an alarm window. */
package haibison.android.wls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.UUID;

public final class CommandReceiver {

    public static void scheduleCommand(Context context, PendingIntent command, UUID id, long triggerAtMillis, long windowMillis) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, windowMillis, command);
    }
}
