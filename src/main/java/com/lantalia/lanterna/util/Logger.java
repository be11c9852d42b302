/*
 * Sends info-level messages to the Android log under one fixed tag.
 */
package com.lantalia.lanterna.util;

import android.util.Log;

public class Logger
{
  private static final String TAG = "lanterna";
  
  public static void logInfo(String message)
  {
    Log.i(TAG, message);
  }
}
