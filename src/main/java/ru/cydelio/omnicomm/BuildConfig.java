package ru.cydelio.omnicomm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.cydelio.omnicomm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 91;
  public static final String VERSION_NAME = "3.9.7";
  public static final String AMPLITUDE_API_KEY = "YOUR_AMPLITUDE_API_KEY";
  public static final String YANDEX_API_KEY = "YOUR_YANDEX_API_KEY";
}
