/*
 * Checks how `BackgroundService` starts: it runs in the foreground under notification 17, holds a
 * list of delays that parse as numbers, and starts `InnerService`. `InnerService` drops the same
 * notification after 100 ms. A start with no intent or no action changes nothing.
 */
package com.lantalia.lanterna;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BackgroundServiceTest
  extends Phone
{
  @Test
  public void startRunsInForegroundReadsDelaysAndStartsInnerService()
  {
    assertEquals(17, shadowOf(service).getLastForegroundNotificationId());
    // Every entry must parse as a long, or `Long.parseLong` throws and fails the test.
    String[] delays = ReflectionHelpers.getField(service, "delayTimes");
    assertTrue(delays.length >= 5);
    for (String delay : delays) {
      Long.parseLong(delay);
    }
    // Reads the first service start the application recorded during setup.
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(BackgroundService.InnerService.class.getName(), started.getComponent().getClassName());
  }
  
  @Test
  public void innerServiceRemovesNotification17After100ms()
  {
    NotificationManager manager = (NotificationManager)RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    ShadowService inner = shadowOf(Robolectric.setupService(BackgroundService.InnerService.class));
    assertEquals(17, inner.getLastForegroundNotificationId());
    assertNotNull(shadowOf(manager).getNotification(17));
    // Idling 99 ms and then 1 ms pins the stop to exactly 100 ms on the main looper.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
    assertFalse(inner.isStoppedBySelf());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertTrue(inner.isStoppedBySelf());
    assertTrue(inner.isForegroundStopped());
    assertNull(shadowOf(manager).getNotification(17));
  }
  
  @Test
  public void nullIntentOrActionChangesNothing()
  {
    send(null);
    // An intent with no action, sent directly, since `send` always sets one.
    service.onStartCommand(new Intent(), 0, 1);
    assertNull(ReflectionHelpers.getField(service, "flashTask"));
    assertTrue(events.isEmpty());
    assertNull(ShadowToast.getTextOfLatestToast());
  }
}
