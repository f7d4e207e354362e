package ru.zenrivia.store;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "shop.tornado.store";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 215;
  public static final String VERSION_NAME = "1.9.5";
  public static final String YANDEX_METRICA_KEY = "YOUR_APPMETRICA_API_KEY";
  public static final String MAPKIT_KEY = "YOUR_MAPKIT_API_KEY";
}
