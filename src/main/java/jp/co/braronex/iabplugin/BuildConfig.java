package jp.co.braronex.iabplugin;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
