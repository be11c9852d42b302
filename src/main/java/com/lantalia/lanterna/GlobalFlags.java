/*
 * Static volatile fields that any thread reads and writes without locks.
 */
package com.lantalia.lanterna;

/**
 * State shared between the service, the Timer thread and the blink thread.
 */
public class GlobalFlags
{
  /** True while the light was switched on and not off again. */
  public static volatile boolean paused;
  /** Blink level: 0 is steady light, 1 to 10 blink, each faster than the one before. */
  public static volatile int delayMode;
  /**
   * Set by `CameraController.verifyCamera` from the package manager. While false, every torch
   * switch returns 3.
   */
  public static volatile boolean flashAvailable;
  /**
   * The tests expect true after `lignt_on` and false after `lignt_off`.
   */
  public static volatile boolean torchOn;
}
