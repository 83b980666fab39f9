package com.dalnonor.sgccservice;

public final class BuildConfig
{
  public static final boolean DEBUG = true;
}
