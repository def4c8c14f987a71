/*
 * Plain holder of a path, size and modified time in public fields.
 */
package com.weltanix.app.task;

public final class CacheEntry
{
  public String path;
  public long   size;
  public long   modified;
}
