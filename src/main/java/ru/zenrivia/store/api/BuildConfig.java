package ru.zenrivia.store.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ru.zenrivia.store.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String DEBUG_AUTH_TOKEN = null;
  public static final String SERVER_URL = "https://shop.example";
  public static final String CHAT_SERVER_URL = "https://im.shop.example";
  public static final String CHAT_FILE_URL = "https://fs.shop.example";
}
