package com.valvolix.homexpress.fahuobao;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
