/*
 * A Robolectric base class for every test and for `StartApp`. Before each test it clears the
 * static controller and flags, gives the phone a flash and the CAMERA permission, subscribes to
 * EventBus and creates `BackgroundService`. After each test it unsubscribes and stops the
 * service's executor. Helpers send actions, read the camera's flash mode and catch `System.exit`
 * through a temporary SecurityManager.
 */
package com.lantalia.lanterna;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.lantalia.lanterna.util.CameraController;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part under Robolectric, for the start and the tests: a camera flash, the CAMERA
 * permission, an EventBus subscriber, and BackgroundService created as the host creates it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone
{
  /**
   * EventBus delivers on the posting thread, which may be the blink thread, while the test reads
   * the list.
   */
  final List<MessageEvent> events = new CopyOnWriteArrayList<>();
  BackgroundService service;
  
  @Before
  public void startPhone()
  {
    // The controller and the flags are static and outlive a test: each test gets a new phone.
    ReflectionHelpers.setStaticField(CameraController.class, "instance", null);
    GlobalFlags.delayMode = 0;
    GlobalFlags.flashAvailable = false;
    phone(true, true);
    // Registered before the service is created, so events posted during creation are kept.
    EventBus.getDefault().register(this);
    service = Robolectric.setupService(BackgroundService.class);
  }
  
  @After
  public void stopPhone()
  {
    EventBus.getDefault().unregister(this);
    ExecutorService executor = ReflectionHelpers.getField(service, "executor");
    if (executor != null) {
      // `shutdownNow` interrupts a running blink task, which then returns, so no thread outlives
      // the test.
      executor.shutdownNow();
    }
  }
  
  @Subscribe
  public void onEvent(MessageEvent event)
  {
    events.add(event);
  }
  
  static void phone(boolean flash, boolean permission)
  {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
    if (permission) {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    } else {
      shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    }
  }
  
  void send(String action)
  {
    service.onStartCommand(action == null ? null : new Intent(action), 0, 1);
  }
  
  static String flashMode()
  {
    // Reopens the camera id the code last opened and reads its current flash mode.
    return Camera.open(ShadowCamera.getLastOpenedCameraId()).getParameters().getFlashMode();
  }
  
  /** Sends the action and gives the status that System.exit was called with, or null. */
  Integer exitStatus(String action)
  {
    SecurityManager old = System.getSecurityManager();
    // `checkPermission` allows everything, including restoring the old manager. `checkExit` throws
    // instead of letting the JVM exit.
    System.setSecurityManager(new SecurityManager()
    {
      public void checkPermission(Permission perm) {}
      
      public void checkExit(int status)
      {
        throw new ExitCaught(status);
      }
    });
    try
    {
      send(action);
      return null;
    }
    catch (ExitCaught exit)
    {
      // The exit turns into this exception inside `send`, so the status comes back here.
      return exit.status;
    }
    finally
    {
      // Always put back, even when some other exception escapes `send`.
      System.setSecurityManager(old);
    }
  }
  
  /**
   * A subclass of `SecurityException`, so it is unchecked and is what `checkExit` may throw.
   */
  static class ExitCaught
    extends SecurityException
  {
    final int status;
    
    ExitCaught(int status)
    {
      this.status = status;
    }
  }
}
