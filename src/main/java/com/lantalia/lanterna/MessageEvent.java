/*
 * An immutable event value. All three fields are final and set once by the constructor.
 */
package com.lantalia.lanterna;

/**
 * Posted to EventBus when the light changes; (1, 0, on) reports the torch lit or dark.
 */
public class MessageEvent
{
  public final int type;
  public final int value;
  public final boolean boolvalue;
  
  public MessageEvent(int type, int value, boolean boolvalue)
  {
    this.type = type;
    this.value = value;
    this.boolvalue = boolvalue;
  }
}
