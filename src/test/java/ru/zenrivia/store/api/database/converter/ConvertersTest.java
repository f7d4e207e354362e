/*
 * Checks that each Room converter used for the server's objects gives back what it stored, and
 * that the BigDecimal converter keeps scale and handles null. For each sample, Gson first parses
 * the JSON into its class and serialises it back to a tree. That tree must still hold every key of
 * the sample. The value is then stored through the converter's to-string method and loaded back,
 * and both trees must be equal.
 */
package ru.zenrivia.store.api.database.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.function.Function;

import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;

import shop.tornado.base.api.database.converter.BigDecimalConverter;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;
import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.image.RestMapImage;
import shop.tornado.base.api.entities.pojo.order.OrderShipping;
import shop.tornado.base.api.entities.pojo.order.OrderStatus;
import shop.tornado.base.api.entities.pojo.profile.Profile;

/**
 * Room's type converters give back, field for field, what they store (the entities keep the
 * server's objects as JSON); BigDecimal keeps its scale and stores null as "".
 */
public class ConvertersTest {

    /**
     * One Gson instance builds every reference tree; the converters' own output is judged only
     * against these trees.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void objectsComeBackAsTheyWereStored() {
        BankCardConverter cards = new BankCardConverter();
        // Card numbers, names and bank names arrive masked or as plain text and are stored
        // unchanged; the Cyrillic values also check that non-ASCII text survives storage.
        roundTrip(BankCard.class, "{\"id\":\"1001\",\"type\":\"visa\",\"number\":\"4111 **** 1111\",\"valid_thru\":\"12/30\","
                + "\"is_default\":true,\"owner\":\"ANNA\",\"bank_name\":\"Банк\"}", cards::toString, cards::toMap);
        CarConverter cars = new CarConverter();
        roundTrip(Car.class, "{\"id\":\"1005\",\"model\":{\"id\":3,\"name\":\"Лада\"},\"number\":\"А001АА\",\"color\":\"белый\","
                + "\"region\":{\"code\":\"77\",\"country_code\":\"RUS\"},\"is_default\":true}", cars::toString, cars::toMap);
        ProfileConverter profiles = new ProfileConverter();
        roundTrip(Profile.class, "{\"user_id\":\"7\",\"firstname\":\"Анна\",\"gender\":2,\"phone\":\"79990000001\",\"have_password\":true,"
                + "\"loyalty\":{\"balance\":650},\"rating\":4.7,\"last_login\":1700000000}", profiles::toString, profiles::toMap);
        ProfileLevelConverter levels = new ProfileLevelConverter();
        roundTrip(ProfileLevel.class, "{\"keycode\":\"gold\",\"name\":\"Золото\",\"description\":\"Кешбэк 5%\",\"from_rating\":\"4.5\","
                + "\"active\":true,\"current\":true,\"short_description\":\"5%\"}", levels::toString, levels::toProfileLevel);
        OrderShippingConverter shippings = new OrderShippingConverter();
        // Nested objects (time with an interval, store) show that the converter keeps deeper
        // levels, not just top-level fields.
        roundTrip(OrderShipping.class, "{\"id\":2,\"name\":\"Самовывоз\",\"cost\":\"199.00\",\"time\":{\"date\":\"2026-01-05\","
                + "\"interval\":{\"from\":\"10:00\",\"to\":\"12:00\"}},\"store\":{\"id\":\"101\",\"name\":\"Тверская\"}}", shippings::toString, shippings::toMap);
        OrderStatusConverter statuses = new OrderStatusConverter();
        roundTrip(OrderStatus.class, "{\"type\":\"P\",\"name\":\"Собирается\",\"color\":\"#ff9800\",\"timer_to\":1700000000,"
                + "\"hint\":\"Скоро будет готов\"}", statuses::toString, statuses::toMap);
        RestMapImageConverter images = new RestMapImageConverter();
        roundTrip(RestMapImage.class, "{\"small\":{\"image_path\":\"/s.png\"},\"large\":{\"image_path\":\"/l.png\"}}",
                images::toString, images::toMap);
        ShipmentAddressesConverter addresses = new ShipmentAddressesConverter();
        roundTrip(ShipmentAddresses.class, "{\"favorites\":[{\"id\":\"101\",\"name\":\"Тверская\"}],\"other\":[{\"id\":\"102\"}]}",
                addresses::toString, addresses::toMap);
        // Null goes in and null comes out, so an absent card stays absent after a store and load.
        assertNull(cards.toMap(cards.toString(null)));
    }

    @Test
    public void decimalsKeepTheirScaleAndNullReadsBackAsZero() {
        BigDecimalConverter decimals = new BigDecimalConverter();
        // BigDecimal.equals compares scale, so reading back 1.5 instead of 1.50 would fail here.
        assertEquals(new BigDecimal("1.50"), decimals.toDecimal(decimals.fromDecimal(new BigDecimal("1.50"))));
        assertEquals("", decimals.fromDecimal(null));
        // Equality with ZERO also requires scale 0, so a read-back value such as 0.00 would fail.
        assertEquals(BigDecimal.ZERO, decimals.toDecimal(decimals.fromDecimal(null)));
    }

    /**
     * The store and load functions are passed as method references, so converters whose load
     * method has another name, such as toProfileLevel, fit the same check.
     */
    private static <T> void roundTrip(Class<T> cls, String json, Function<T, String> store, Function<String, T> load) {
        T value = GSON.fromJson(json, cls);
        JsonElement stored = GSON.toJsonTree(value);
        // Without this check, a field whose serialised name did not match the sample would be
        // dropped from both trees, and the comparison below would still pass.
        assertTrue(cls.getSimpleName(), stored.getAsJsonObject().keySet().containsAll(JsonParser.parseString(json).getAsJsonObject().keySet()));
        // The JSON trees are compared rather than the objects, so the check does not depend on
        // equals in the pojo classes; the class name labels the failing case.
        assertEquals(cls.getSimpleName(), stored, GSON.toJsonTree(load.apply(store.apply(value))));
    }
}
