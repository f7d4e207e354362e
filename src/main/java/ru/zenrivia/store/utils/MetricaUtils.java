/*
 * Records analytics events for sign-in, cart, catalog, banner, story, profile, order, map and
 * rating actions by passing a category string, an action string and string parameters to
 * YandexMetricaUtils.event. Successful sign-in, cart additions and order creation also go to
 * FacebookUtils first. Many methods send the same pair of values twice with the order swapped, so
 * each value appears once as the leading parameter. The class holds no state, so its methods can
 * be called in any order.
 */
package ru.zenrivia.store.utils;

import java.math.BigDecimal;

import ru.zenrivia.base.utils.YandexMetricaUtils;
import ru.zenrivia.store.api.entities.pojo.categories.Banner;
import ru.zenrivia.store.api.entities.pojo.main.Story;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.utils.PojoUtils;

public class MetricaUtils {

  public static void requestAuth(String phoneOrEmail, String type) {
    YandexMetricaUtils.event("AUTH", "Запрос авторизации (phone)", phoneOrEmail, type);
    YandexMetricaUtils.event("AUTH", "Запрос авторизации (type)", type, phoneOrEmail);
  }

  /**
   * FacebookUtils is called before the two Metrica events, so an exception thrown there stops both
   * events from being sent.
   */
  public static void successAuth(String phoneOrEmail, String type) {
    FacebookUtils.successAuth(phoneOrEmail, type);
    YandexMetricaUtils.event("AUTH", "Успешно авторизовался (phone)", phoneOrEmail, type);
    YandexMetricaUtils.event("AUTH", "Успешно авторизовался (type)", type, phoneOrEmail);
  }

  /**
   * A null profile logs nothing. The name event joins the full name and the user id with " - ", so
   * a null name is reported as the text null.
   */
  public static void auth(Profile profile) {
    if (profile == null) return;
    YandexMetricaUtils.event("AUTH", "Пользователь (id)", profile.getUserId());
    YandexMetricaUtils.event("AUTH", "Пользователь (name)",
        profile.getFullName() + " - " + profile.getUserId());
  }

  /**
   * product must be non-null. It is passed to FacebookUtils and then read for its name and id
   * without a check.
   */
  public static void addProduct(Product product) {
    FacebookUtils.addProduct(product);
    YandexMetricaUtils.event("PRODUCTS", "Добавлен товар в корзину (name)", product.getName(),
        product.getId());
    YandexMetricaUtils.event("PRODUCTS", "Добавлен товар в корзину (id)", product.getId(),
        product.getName());
  }

  public static void removeProduct(Product product) {
    YandexMetricaUtils.event("PRODUCTS", "Удален товар из корзины (name)", product.getName(),
        product.getId());
    YandexMetricaUtils.event("PRODUCTS", "Удален товар из корзины (id)", product.getId(),
        product.getName());
  }

  //CATALOG
  public static void openCatalog() {
    YandexMetricaUtils.event("CATALOG", "Открыт экран с каталогом");
  }

  /**
   * Chooses between two distinct events. A query accepted by PojoUtils.isNotNull is attached as
   * the parameter; otherwise the event has no parameter.
   */
  public static void openSearch(String query) {
    if (PojoUtils.isNotNull(query)) {
      YandexMetricaUtils.event("CATALOG", "Открыт экран поиска (для редактирования запроса)", query);
    } else {
      YandexMetricaUtils.event("CATALOG", "Открыт экран поиска (без запроса)");
    }
  }

  /**
   * Unlike openSearch, this always sends the same event. A query rejected by PojoUtils.isNotNull
   * is replaced by the literal text "null", so the parameter is never absent.
   */
  public static void openSearchQuery(String query) {
    YandexMetricaUtils.event("CATALOG", "Перешли к просмотру товаров из поиска",
        PojoUtils.isNotNull(query) ? query : "null");
  }

  /**
   * category must be non-null because its id and name are read without a check.
   */
  public static void openCategory(Category category) {
    YandexMetricaUtils.event("CATALOG", "Открыли категорию (id)", category.getId(),
        category.getName());
    YandexMetricaUtils.event("CATALOG", "Открыли категорию (name)", category.getName(),
        category.getId());
  }

  public static void openSpecialityCategory(Category category) {
    YandexMetricaUtils.event("CATALOG", "Перешли к спец. категории (id)", category.getId(),
        category.getName());
    YandexMetricaUtils.event("CATALOG", "Перешли к спец. категории (name)", category.getName(),
        category.getId());
  }

  /**
   * The second parameter is banner.toString(), so what it reports depends on Banner's toString.
   * banner must be non-null.
   */
  public static void openBanner(Banner banner) {
    YandexMetricaUtils.event("BANNERS", "Перешли по баннеру в каталоге", banner.getId(),
        banner.toString());
  }

  public static void openStories(Story story) {
    YandexMetricaUtils.event("STORIES", "Перешли к группе историй", story.getBannerId());
  }

  public static void openProfile() {
    YandexMetricaUtils.event("PROFILE","Открыт экран профиля");
  }

  public static void createOrderRequest(String nameShipping, String address) {
    YandexMetricaUtils.event("ORDERS", "Запрос на создание заказа (shipping)", nameShipping,
        address);
    YandexMetricaUtils.event("ORDERS", "Запрос на создание заказа (address)", address,
        nameShipping);
  }

  /**
   * price must be non-null because toString is called on it. BigDecimal.toString can use exponent
   * notation: new BigDecimal("1E+3") is reported as 1E+3, not 1000.
   */
  public static void createOrderId(String orderId, BigDecimal price) {
    FacebookUtils.createOrder(orderId, price);
    YandexMetricaUtils.event("ORDERS", "Заказ создан (id)", orderId, price.toString());
  }

  public static void openOrders() {
    YandexMetricaUtils.event("ORDERS", "Открыта история заказов");
  }

  public static void openOrder(String orderId) {
    YandexMetricaUtils.event("ORDERS", "Открыт экрана заказа", orderId);
  }

  public static void openMap(String nameShipping) {
    YandexMetricaUtils.event("MAPS", "Открыта карта", nameShipping);
  }

  public static void setRatingReview(String text) {
    YandexMetricaUtils.event("RATING", "Оставлен отзыв", text);
  }

  /**
   * The float is sent as text through String.valueOf. For example, 4.5f becomes "4.5" and 5f
   * becomes "5.0".
   */
  public static void setRating(float rating) {
    YandexMetricaUtils.event("RATING", "Поставили оценку", String.valueOf(rating));
  }

  public static void skipRating() {
    YandexMetricaUtils.event("RATING", "Пропустили рейтинг");
  }
}
