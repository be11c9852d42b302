/*
 * Drives the service with on, off, momentary and reset actions. It checks the camera's flash mode,
 * `GlobalFlags`, the latest toast and the last `MessageEvent`. It covers phones without a flash or
 * without the CAMERA permission, switched between actions with `phone`.
 */
package com.lantalia.lanterna;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CameraControllerTest
  extends Phone
{
  /**
   * Only the latest event counts; earlier ones from the same test are ignored.
   */
  private void assertLastEvent(boolean on)
  {
    MessageEvent event = events.get(events.size() - 1);
    assertEquals(1, event.type);
    assertEquals(0, event.value);
    assertEquals(on, event.boolvalue);
  }
  
  private void assertToast(int id)
  {
    assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
  }
  
  @Test
  public void onLightsTheTorch()
  {
    send("lignt_on");
    assertEquals("torch", flashMode());
    assertLastEvent(true);
    assertTrue(GlobalFlags.torchOn);
  }
  
  @Test
  public void offDarkensTheTorch()
  {
    send("lignt_on");
    send("lignt_off");
    assertEquals("off", flashMode());
    assertLastEvent(false);
    assertFalse(GlobalFlags.torchOn);
  }
  
  @Test
  public void momentaryOnAndOff()
  {
    send("intent_lignt_on_linshi");
    assertEquals("torch", flashMode());
    assertLastEvent(true);
    send("intent_lignt_off_linshi");
    assertEquals("off", flashMode());
    assertLastEvent(false);
  }
  
  @Test
  public void resetOnPhoneWithoutFlashMakesOffReportOffWithError()
  {
    send("lignt_on");
    // The flash is removed after the torch is lit. The reset then re-reads it, so `flashAvailable`
    // ends false. Off still posts an off event, but with the camera error toast.
    phone(false, true);
    send("intent_lignt_reset");
    send("lignt_off");
    assertFalse(GlobalFlags.flashAvailable);
    assertToast(R.string.toast_camera_error);
    assertLastEvent(false);
  }
  
  @Test
  public void noPermissionOrNoFlashShowsItsToastAndLeavesTheTorchDark()
  {
    // With permission denied, on shows `toast_noperm`, leaves `paused` false and does not light
    // the torch.
    phone(true, false);
    send("lignt_on");
    assertToast(R.string.toast_noperm);
    assertNotEquals("torch", flashMode());
    assertFalse(GlobalFlags.paused);
    phone(false, true);
    send("intent_lignt_reset");
    send("lignt_on");
    assertToast(R.string.toast_noflash);
    assertNotEquals("torch", flashMode());
    // Neither failed attempt posted any event.
    assertTrue(events.isEmpty());
  }
}
