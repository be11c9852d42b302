/*
 * For each comma-separated action, prints the flash mode or exit status, the latest toast and the
 * events posted. Without `-Dactions`, it runs `lignt_on` and then `lignt_off`.
 */
package com.lantalia.lanterna;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, run by name: hands BackgroundService one intent per action in -Dactions and prints
 * the torch's flash mode (or the exit status), the latest toast and the events posted.
 */
public class StartApp
  extends Phone
{
  @Test
  public void run()
  {
    for (String action : System.getProperty("actions", "lignt_on,lignt_off").split(","))
    {
      // Cleared per action, so each printed line shows only that action's events.
      events.clear();
      Integer exit = exitStatus(action);
      System.out.println(action + ": " + (exit == null ? "flash mode " + flashMode() : "exit status " + exit)
          + ", toast " + ShadowToast.getTextOfLatestToast() + ", events " + events.stream()
          .map(e -> "MessageEvent(" + e.type + ", " + e.value + ", " + e.boolvalue + ")").collect(Collectors.joining(" ")));
    }
  }
}
