/*
 * A process-wide singleton that opens the back camera on first use and keeps it open until
 * released. It turns the flash on or off by rewriting the camera's parameters. The torch methods
 * and `releaseCamera` synchronize on the instance. The blink task locks the same object, so a
 * switch never interleaves with another. Whether the phone has a flash is read once when the
 * instance is built and stored in `GlobalFlags`.
 */
package com.lantalia.lanterna.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Process;

import com.lantalia.lanterna.GlobalFlags;

/**
 * Holds the back camera and switches its flash. Results: 1 success, 0 camera in use or failed,
 * 2 no CAMERA permission, 3 no flash on this phone.
 */
public class CameraController
{
  private static CameraController instance;
  private final Context context;
  private Camera camera;
  
  private CameraController(Context context)
  {
    // Stores the application context, so a singleton created from a service or activity does not
    // keep that component alive.
    this.context = context.getApplicationContext();
    // `flashAvailable` is fixed here unless `verifyCamera` is called again.
    verifyCamera();
  }
  
  /**
   * Synchronized so two threads calling at once cannot build two controllers.
   */
  public static synchronized CameraController getInstance(Context context)
  {
    if (instance == null) {
      instance = new CameraController(context);
    }
    return instance;
  }
  
  public void verifyCamera()
  {
    GlobalFlags.flashAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
  }
  
  /**
   * Its lock is the one `FlashPatternTask` holds around its check-then-switch step.
   */
  public synchronized int enableTorch()
  {
    return setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
  }
  
  public synchronized int disableTorch()
  {
    return setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
  }
  
  private int setFlashMode(String flashMode)
  {
    // Permission is checked on every call, so a grant or revoke takes effect without rebuilding
    // the controller.
    if (context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
      return 2;
    }
    if (!GlobalFlags.flashAvailable) {
      return 3;
    }
    try
    {
      // Opened once and reused by later calls until `releaseCamera` clears the field.
      if (camera == null) {
        camera = Camera.open();
      }
      Camera.Parameters parameters = camera.getParameters();
      parameters.setFlashMode(flashMode);
      camera.setParameters(parameters);
      return 1;
    }
    catch (RuntimeException e)
    {
      // Camera.open throws while another app holds the camera, and returns null without a back camera.
      Logger.logInfo("Camera failed: " + e);
      return 0;
    }
  }
  
  public synchronized void releaseCamera()
  {
    if (camera != null)
    {
      camera.release();
      // Clearing the field makes the next switch reopen the camera.
      camera = null;
    }
  }
}
