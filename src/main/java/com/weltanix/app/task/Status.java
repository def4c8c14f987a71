/*
 * Mutable holder pairing an int code with a message; they stay 0 and null until set.
 */
package com.weltanix.app.task;

public final class Status
{
  private int code;
  private String message;

  public int getCode()
  {
    return code;
  }

  public void setCode(int paramInt)
  {
    code = paramInt;
  }

  public void setMessage(String paramString)
  {
    message = paramString;
  }

  public String getMessage()
  {
    return message;
  }
}
