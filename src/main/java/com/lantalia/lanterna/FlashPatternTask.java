/*
 * Runs on its own thread and switches the torch on and off at the rate of the blink level in
 * `mode`, through the shared `CameraController`. Each pass reads `mode` once, sleeps for that
 * level, and then flips the torch while holding the controller's lock. Another thread stops it by
 * raising `stopRequested` or setting `mode` to 11 or more. An interrupt stops it too.
 */
package com.lantalia.lanterna;

import android.content.Context;

import com.lantalia.lanterna.util.CameraController;

/**
 * Blinks the torch while mode is a blink level (1 to 10); mode 0 is steady light, and mode 11 or a
 * stop request ends it. The service sets both fields from another thread while this runs.
 */
public class FlashPatternTask
  implements Runnable
{
  public volatile int mode = 11;
  public volatile boolean stopRequested;
  private final Context context;
  
  public FlashPatternTask(Context context)
  {
    this.context = context;
  }
  
  public void run()
  {
    CameraController controller = CameraController.getInstance(context);
    // The service lights the torch as this starts.
    boolean lit = true;
    int level;
    // `mode` is copied into `level` so the sleep uses the same value the check passed. Mode 0 or
    // 11 ends the loop before any toggle.
    while (!stopRequested && (level = mode) > 0 && level < 11)
    {
      try
      {
        // Level 1 switches every second, level 10 every 100 ms.
        Thread.sleep(1100 - 100 * level);
      }
      catch (InterruptedException e)
      {
        // Ends at once without a toggle, so the torch stays as the last pass left it.
        return;
      }
      // Holding the controller keeps a stop, set before the service darkens it, from being undone.
      synchronized (controller)
      {
        if (stopRequested || mode >= 11) {
          return;
        }
        // The torch alternates, unless `mode` became 0 during the sleep. Then it is forced lit,
        // and the next loop check ends the task with steady light. For example, at level 5 with
        // `lit` true: it sleeps 600 ms, `lit` becomes false and the torch goes dark.
        lit = (!lit) || (mode == 0);
        if (lit) {
          controller.enableTorch();
        } else {
          controller.disableTorch();
        }
      }
    }
  }
}
