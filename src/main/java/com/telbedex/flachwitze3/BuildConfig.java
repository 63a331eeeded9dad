package com.telbedex.flachwitze3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
