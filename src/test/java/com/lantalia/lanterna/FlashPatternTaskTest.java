/*
 * Runs the blink thread for real time spans and samples the flash mode every 10 ms. It checks that
 * levels blink, that level 0 holds steady light, and that `lignt_slipetime` picks up a new level.
 * It also checks that a second delay replaces the first and then asks the app to close, and that
 * closing releases the camera and exits with status 0.
 */
package com.lantalia.lanterna;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.lantalia.lanterna.util.CameraController;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class FlashPatternTaskTest
  extends Phone
{
  private static Set<String> modesSeen(long millis) throws InterruptedException
  {
    Set<String> seen = new HashSet<>();
    // Samples about every 10 ms. At level 10 the torch switches every 100 ms, so 500 ms shows both
    // modes.
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
      seen.add(flashMode());
    }
    return seen;
  }
  
  @Test
  public void blinkLevelBlinks() throws InterruptedException
  {
    GlobalFlags.delayMode = 10;
    send("lignt_on");
    assertEquals(Set.of("torch", "off"), modesSeen(500));
    send("lignt_off");
    // Waits out a blink pass that may already be asleep, so the off state is sampled only after it
    // ends.
    Thread.sleep(150);
    assertEquals(Set.of("off"), modesSeen(300));
  }
  
  @Test
  public void levelZeroHoldsSteadyLight() throws InterruptedException
  {
    send("lignt_on");
    assertEquals(Set.of("torch"), modesSeen(300));
  }
  
  @Test
  public void slipetimeTakesTheNewRate() throws InterruptedException
  {
    send("lignt_on");
    GlobalFlags.delayMode = 10;
    // The service reads `delayMode` again on this action, so the running rate changes without a
    // new on.
    send("lignt_slipetime");
    assertEquals(Set.of("torch", "off"), modesSeen(500));
    GlobalFlags.delayMode = 0;
    send("lignt_slipetime");
    Thread.sleep(150);
    assertEquals(Set.of("torch"), modesSeen(300));
  }
  
  @Test
  public void secondDelayReplacesFirstAndClosesTheApp() throws InterruptedException
  {
    // Only the first entry (200) and the last (600) are non-zero.
    ReflectionHelpers.setField(service, "delayTimes", new String[] {"200", "0", "0", "0", "600"});
    // Clears the `InnerService` start from setup, so the next recorded start can only be the close
    // request.
    shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    service.onStartCommand(new Intent("lignt_delay").putExtra("lignt_delay_time", 0), 0, 1);
    send("lignt_delay");
    // At 400 ms the first delay's 200 ms has passed with no start, so the second request replaced
    // it.
    Thread.sleep(400);
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    Thread.sleep(700);
    assertEquals("lignt_close_app", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    // Exactly one close request was started.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    assertTrue(((FlashPatternTask)ReflectionHelpers.getField(service, "flashTask")).stopRequested);
  }
  
  @Test
  public void closeAppReleasesTheCameraAndExitsWith0()
  {
    send("lignt_on");
    // Taken before closing, because `releaseCamera` nulls this field.
    Camera camera = ReflectionHelpers.getField(CameraController.getInstance(service), "camera");
    assertEquals(Integer.valueOf(0), exitStatus("lignt_close_app"));
    assertTrue(shadowOf(camera).isReleased());
    assertTrue(shadowOf(service).isStoppedBySelf());
  }
}
