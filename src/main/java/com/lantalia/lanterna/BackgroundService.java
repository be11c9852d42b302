/*
 * Runs as a started, unbound foreground service that turns the flash torch on and off for action
 * strings sent through startService. onStartCommand creates one FlashPatternTask and a one-thread
 * executor on first use. It then drives the task through its mode and stopRequested fields, while
 * turnOn and turnOff call the shared CameraController and report through GlobalFlags and an
 * EventBus MessageEvent. An optional Timer later sends lignt_close_app back to this service, which
 * releases the camera and exits the process.
 */
package com.lantalia.lanterna;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.lantalia.lanterna.util.CameraController;
import com.lantalia.lanterna.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundService
  extends Service
{
  /**
   * With a single thread, repeated submissions of flashTask run one after another, never in
   * parallel.
   */
  private ExecutorService executor;
  private FlashPatternTask flashTask;
  /**
   * Each entry is parsed as a millisecond delay, indexed by the lignt_delay_time extra.
   */
  private String[] delayTimes;
  private Timer timer;
  private TimerTask timerTask;
  
  public IBinder onBind(Intent arg0)
  {
    return null;
  }
  
  public void onCreate()
  {
    super.onCreate();
    if (Build.VERSION.SDK_INT > 18)
    {
      // InnerService starts in the foreground under the same id 17 and removes that notification
      // 100 ms later.
      startForeground(17, new Notification());
      startService(new Intent(this, InnerService.class));
    }
    else
    {
      startForeground(17, new Notification());
    }
    delayTimes = getResources().getStringArray(R.array.string_array_delay_time);
  }
  
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // A null intent or null action returns before the task and executor are created, so they exist
    // only once a real action arrives.
    if (intent == null)
    {
      return super.onStartCommand(null, flags, startId);
    }
    if (intent.getAction() == null)
    {
      return super.onStartCommand(intent, flags, startId);
    }
    if (flashTask == null) {
      flashTask = new FlashPatternTask(this);
    }
    if (executor == null) {
      executor = Executors.newFixedThreadPool(1);
    }
    if (intent.getAction().equals("intent_lignt_reset")) {
      CameraController.getInstance(this).verifyCamera();
    }
    // stopRequested is cleared before turnOn because turnOn skips the torch while a stop is
    // pending.
    if (intent.getAction().equals("lignt_on"))
    {
      GlobalFlags.paused = true;
      flashTask.mode = GlobalFlags.delayMode;
      flashTask.stopRequested = false;
      executor.execute(flashTask);
      turnOn();
    }
    else if (intent.getAction().equals("lignt_off"))
    {
      GlobalFlags.paused = false;
      flashTask.mode = 11;
      flashTask.stopRequested = true;
      turnOff();
    }
    // This chain is tested separately from the one above, but all action strings differ, so an
    // intent matches at most one branch.
    if (intent.getAction().equals("intent_lignt_on_linshi")) {
      turnOn();
    } else if (intent.getAction().equals("intent_lignt_off_linshi")) {
      turnOff();
    } else if (intent.getAction().equals("lignt_slipetime"))
    {
      flashTask.mode = GlobalFlags.delayMode;
      executor.execute(flashTask);
    }
    else if (intent.getAction().equals("lignt_delay"))
    {
      // With the extra missing, index 4 is used and delayTimes[4] is parsed. A non-numeric entry
      // throws NumberFormatException.
      int i = intent.getIntExtra("lignt_delay_time", 4);
      scheduleAutoOff(Long.parseLong(delayTimes[i]));
    }
    else if (intent.getAction().equals("lignt_close_app"))
    {
      flashTask.stopRequested = true;
      CameraController.getInstance(this).releaseCamera();
      // Calling onDestroy directly shuts the executor down before System.exit ends the process.
      onDestroy();
      stopSelf();
      System.exit(0);
    }
    // START_STICKY lets the system recreate the service after it is killed and redeliver a null
    // intent, which the first check absorbs.
    return Service.START_STICKY;
  }
  
  private void turnOn()
  {
    if ((flashTask == null) || (!flashTask.stopRequested))
    {
      int result = CameraController.getInstance(this).enableTorch();
      if (result == 1)
      {
        Logger.logInfo("light on");
        postLightEvent(1, 0,true);
      }
      else
      {
        // The result of the one attempt picks the message. 1 means success.
        handleFlashError(result);
      }
    }
  }
  
  private void turnOff()
  {
    int result;
    // Without a flash, disableTorch is not called, but torchOn is still reported as false.
    if (!GlobalFlags.flashAvailable)
    {
      flashTask.mode = 11;
      showToast(R.string.toast_camera_error);
      postLightEvent(1, 0, false);
    }
    else if ((result = CameraController.getInstance(this).disableTorch()) == 1)
    {
      Logger.logInfo("light off");
      postLightEvent(1, 0, false);
    }
    else
    {
      handleFlashError(result);
    }
  }
  
  private void showToast(int messageId)
  {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    flashTask = null;
    if (executor != null) {
      executor.shutdownNow();
    }
  }
  
  /**
   * Any code other than 0, 2 or 3 only resets mode and paused and shows no toast.
   */
  private void handleFlashError(int code)
  {
    flashTask.mode = 11;
    GlobalFlags.paused = false;
    switch (code)
    {
      case 0: 
        showToast(R.string.toast_camera_error);
        Logger.logInfo("Flash light in used.");
        break;
      case 2:
        showToast(R.string.toast_noperm);
        Logger.logInfo("Flash light no permission.");
        break;
      case 3:
        showToast(R.string.toast_noflash);
        Logger.logInfo("Phone not support flashLight.");
    }
  }
  
  private void postLightEvent(int type, int value, boolean boolvalue)
  {
    // torchOn is set before posting, so it already holds the new state when subscribers get the
    // event.
    GlobalFlags.torchOn = boolvalue;
    EventBus.getDefault().post(new MessageEvent(type, value, boolvalue));
  }
  
  private void scheduleAutoOff(long delayMillis)
  {
    // A cancelled Timer cannot be rescheduled, so both fields are nulled here. The null checks
    // below then always build fresh objects, and each call replaces any earlier countdown.
    cancelTimers();
    if (timer == null) {
      timer = new Timer();
    }
    if (timerTask == null) {
      timerTask = new TimerTask()
      {
        public void run()
        {
          // Runs on the Timer's own thread, not the main thread.
          BackgroundService.this.stopAndCloseApp();
        }
      };
    }
    timer.schedule(timerTask, delayMillis);
  }
  
  private void stopAndCloseApp()
  {
    if (timer != null)
    {
      flashTask.mode = 11;
      flashTask.stopRequested = true;
      timer.cancel();
      timer = null;
      // The close request goes back through startService, so onStartCommand handles it on the main
      // thread instead of this timer thread.
      Intent intent = new Intent(MyApplication.appContext, BackgroundService.class);
      intent.setAction("lignt_close_app");
      MyApplication.appContext.startService(intent);
    }
    if (timerTask != null)
    {
      timerTask.cancel();
      timerTask = null;
    }
  }
  
  private void cancelTimers()
  {
    if (timer != null)
    {
      timer.cancel();
      timer = null;
    }
    if (timerTask != null)
    {
      timerTask.cancel();
      timerTask = null;
    }
  }
  
  public static class InnerService
    extends Service
  {
    public IBinder onBind(Intent arg0)
    {
      return null;
    }
    
    public void onCreate()
    {
      super.onCreate();
      startForeground(17, new Notification());
      // The Handler binds to the main looper running onCreate, so the runnable runs there after
      // 100 ms.
      new Handler().postDelayed(new Runnable()
      {
        public void run()
        {
          stopForeground(true);
          ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(17);
          stopSelf();
        }
      },100);
    }
  }
}
