// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Web pages the app opens outside its REST calls: the card binding page (WebView, closed when a
 * URL holds payment_notification.return), the online payment page of an order, generated images
 * (/img/NAME.png, avatars) and a plain product page for the product "url".
 */
final class PayPages {

    private final State mState;

    PayPages(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("GET", "/pay/card/{token}", req -> cardPage(token(req, false), null));
        r.add("POST", "/pay/card/{token}", this::bindCard);
        r.add("GET", "/pay/order/{token}", req -> orderPage(token(req, true), null));
        r.add("POST", "/pay/order/{token}", this::payOrder);
        r.add("GET", "/pay/payment_notification.return", req -> Http.Raw.html(page("Готово",
                "<p>" + ("ok".equals(req.q("status")) ? "Операция выполнена." : "Операция не выполнена.") + "</p>")));
        r.add("GET", "/img/{name}", this::image);
        r.add("GET", "/img/avatar/{file}", this::avatar);
        r.add("GET", "/faq/{id}", req -> {
            for (JsonElement e : mState.seed.faq) {
                JsonObject f = e.getAsJsonObject();
                if (req.param("id").equals(Http.str(f, "id"))) {
                    return Http.Raw.html(page(Http.str(f, "question"), "<p>" + esc(Http.str(f, "answer")) + "</p>"));
                }
            }
            throw Http.ApiError.notFound("Нет такого вопроса");
        });
        r.add("GET", "/product/{id}", req -> {
            State.Product p = mState.product(req.param("id"));
            return Http.Raw.html(page(p.name, "<p>" + Http.priceText(p.price) + " ₽ за " + p.unit + "</p><p>"
                    + (p.description == null ? "" : esc(p.description)) + "</p>"));
        });
    }

    private State.PayToken token(Http.Req req, boolean order) {
        State.PayToken t = mState.payTokens.get(req.param("token"));
        if (t == null || (t.orderId != null) != order) throw Http.ApiError.notFound("Ссылка устарела");
        return t;
    }

    private Http.Raw cardPage(State.PayToken t, String error) {
        return Http.Raw.html(page("Привязка карты", form(error, false, false)));
    }

    private Http.Raw orderPage(State.PayToken t, String error) {
        State.Order o = mState.orders.get(t.orderId);
        return Http.Raw.html(page("Оплата заказа № " + o.id,
                "<p>К оплате: " + Http.money(o.total).toPlainString() + " ₽</p>" + form(error, true, t.saveCard)));
    }

    private static String form(String error, boolean order, boolean saveChecked) {
        return (error == null ? "" : "<p style=\"color:#c00\">" + esc(error) + "</p>")
                + "<form method=\"post\">"
                + "<p><input name=\"number\" placeholder=\"Номер карты\" inputmode=\"numeric\"></p>"
                + "<p><input name=\"valid_thru\" placeholder=\"ММ/ГГ\"> <input name=\"cvc\" placeholder=\"CVC\" size=\"4\"></p>"
                + "<p><input name=\"owner\" placeholder=\"Имя на карте\"></p>"
                + (order ? "<p><label><input type=\"checkbox\" name=\"save_card\" value=\"1\"" + (saveChecked ? " checked" : "")
                + "> Сохранить карту</label></p>" : "")
                + "<p><button type=\"submit\">" + (order ? "Оплатить" : "Привязать") + "</button></p></form>";
    }

    /** Card page submit: stores the card and ends on payment_notification.return. */
    private Object bindCard(Http.Req req) {
        State.PayToken t = token(req, false);
        Map<String, String> f = req.form();
        try {
            ProfileApi.addCard(mState, mState.users.get(t.userId), f.get("number"), f.get("valid_thru"), f.get("owner"), f.get("cvc"));
        } catch (Http.ApiError e) {
            return cardPage(t, e.getMessage());
        }
        mState.payTokens.remove(t.token);
        return Http.Raw.redirect(req.baseUrl + "/pay/payment_notification.return?status=ok");
    }

    /** Payment page submit: pays the order with the typed card (saved when asked). */
    private Object payOrder(Http.Req req) {
        State.PayToken t = token(req, true);
        Map<String, String> f = req.form();
        State.Order o = mState.orders.get(t.orderId);
        State.User u = mState.users.get(t.userId);
        if (o.paid || OrderApi.FINAL.contains(o.status)) {
            return orderPage(t, "Заказ уже оплачен или закрыт");
        }
        boolean save = "1".equals(f.get("save_card"));
        State.Card card;
        try {
            int before = u.cards.size();
            card = ProfileApi.addCard(mState, u, f.get("number"), f.get("valid_thru"), f.get("owner"), f.get("cvc"));
            if (card.declines()) {
                if (u.cards.size() > before) u.cards.remove(card.id);
                return orderPage(t, "Платёж отклонён банком");
            }
            if (!save && u.cards.size() > before) {
                u.cards.remove(card.id);
                if (card.id.equals(u.defaultCardId)) u.defaultCardId = null;
            }
        } catch (Http.ApiError e) {
            return orderPage(t, e.getMessage());
        }
        OrderApi.charge(mState, o, card);
        mState.payTokens.remove(t.token);
        return Http.Raw.redirect(req.baseUrl + "/pay/payment_notification.return?status=ok&order_id=" + o.id);
    }

    private Object image(Http.Req req) {
        String name = req.param("name");
        if (!name.endsWith(".png")) throw Http.ApiError.notFound("Нет изображения");
        return new Http.Raw(200, "image/png", Png.tile(name.substring(0, name.length() - 4)), null);
    }

    private Object avatar(Http.Req req) {
        String file = req.param("file");
        State.User u = mState.users.get(file.split("-")[0]);
        if (u == null || u.avatar == null) {
            return new Http.Raw(200, "image/png", Png.tile("avatar-" + file), null);
        }
        return new Http.Raw(200, u.avatarType, u.avatar, null);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
