/*
 * A broadcast receiver that runs periodic background work. On each broadcast it holds a partial
 * wake lock, asks DownLoader for the version code, then calls DownLoader.UpdateResponceCount for
 * each order returned by Orders.Get100ActiveOrders, and finally releases the lock. SetAlarm
 * schedules the repeating broadcast and CancelAlarm removes it. Both build the same intent,
 * request code and flags, so the system matches the same PendingIntent.
 */
package almetor.ir.bvasete;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.WebServices.DownLoader;

public class Alarm extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running until the update work below has finished,
        // even when the screen is off.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();

        Log.e("alarmGet", "ok");

        DownLoader.FindVersionCode();

        try {
            for (Orders order : Orders.Get100ActiveOrders()) {
                // Each order is updated in its own try, so a failing order is logged and the loop
                // moves on to the next one.
                try {
                    DownLoader.UpdateResponceCount(order.id);
                } catch (Exception ex) {
                    Log.e("alarmGet", "update failed for order " + order.id, ex);
                }
            }
        }catch (Exception ex){
            Log.e("alarmGet", "loading active orders failed", ex);
        }

        wl.release();
    }

    public void SetAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Alarm.class);
        intent.setAction("mybroadcast");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Below API 23 the alarm repeats every 900000 ms (15 minutes). From API 23 on, the
        // interval is 60000 + 15000 = 75000 ms. The first trigger time is the current time, so the
        // first broadcast is due immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (1000 * 60) * 15, pendingIntent);
        else
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (1000 * 60) * 1 + 15000, pendingIntent);

    }

    public void CancelAlarm(Context context) {
        Intent intent = new Intent(context, Alarm.class);
        // The action must match the one used in SetAlarm so the same PendingIntent is found
        intent.setAction("mybroadcast");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
