/*
 * Keeps the application context in a static field when the process starts, before any component
 * runs.
 */
package com.lantalia.lanterna;

import android.app.Application;
import android.content.Context;

public class MyApplication
  extends Application
{
  /** Used where no other context is at hand, such as the auto-off timer. */
  public static Context appContext;
  
  public void onCreate()
  {
    super.onCreate();
    // The application context lives as long as the process, so holding it statically does not pin
    // an activity.
    appContext = getApplicationContext();
  }
}
