package io.evvevel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.evvevel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "2.1.5";
  public static final String APP_ENV = "prod";
  public static final String APP_VERSION = "2.1.5";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
  public static final String PASSWORD_CRYPTO_KEY = "PASSWORD_CRYPTO_KEY_PLACEHOLDER";
}
