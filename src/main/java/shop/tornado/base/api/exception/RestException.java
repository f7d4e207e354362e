/*
 * Turns failures from Retrofit and RxJava calls into RestException objects that carry an integer
 * code, and hands them to callers or logs them. wrapHttpThrowable builds the exception: a 401
 * becomes UNAUTHORIZED, other HTTP errors are read from the JSON error body, timeouts become
 * SOCKET_TIMEOUT, an existing RestException passes through, and anything else becomes
 * UNKNOWN_EXCEPTION. getCodeException maps a throwable to a code by a separate, coarser rule, used
 * by wrapFunc and for logging in wrap. description turns a code into a Russian user message, and
 * check routes the result of wrap to a view's showError.
 */
package shop.tornado.base.api.exception;

import android.util.Log;

import com.google.gson.Gson;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.HttpException;

import shop.tornado.base.api.BaseRestExceptionView;
import shop.tornado.base.api.utils.PojoUtils;

import timber.log.Timber;

/**
 * An IOException whose code is fixed at construction, taken either from CodeException or from the
 * server's error body.
 */
public class RestException extends IOException {
    private final int mCode;
    /**
     * These two fields are null unless the four-argument constructor was used, which happens when
     * an HTTP error body was parsed.
     */
    private OtherError mOtherErrors;
    private Map<String, Object> mAdditional;

    private static final String TAG_EXCEPTION = "sys_exception";
    /**
     * One shared Gson instance parses every error body in wrapHttpThrowable.
     */
    private static final Gson GSON = new Gson();

    public RestException(int code) {
        super();
        mCode = code;
    }

    public RestException(int code, String message) {
        super(message);
        mCode = code;
    }

    public RestException(int code, String message, OtherError otherErrors, Map<String, Object> additional) {
        super(message);
        mCode = code;
        mOtherErrors = otherErrors;
        mAdditional = additional;
    }

    public OtherError getOtherErrors() {
        return mOtherErrors;
    }

    public Map<String, Object> getAdditional() {
        return mAdditional;
    }

    /**
     * Запись ошибки
     */
    public static void report(String tag, Throwable ex) {
        // A null throwable logs only the tag. A RestException logs only its code and is not sent
        // to YandexMetrica. Any other throwable is logged with the tag as a format string and its
        // message as the argument, then reported with an "[API] " prefix.
        if (ex != null) {
            if (ex instanceof RestException) {
                Timber.tag(TAG_EXCEPTION).d("REST_EXCEPTION_CODE: %d.", ((RestException) ex).getCode());
            } else {
                Timber.tag(TAG_EXCEPTION).d(ex, tag, ex.getMessage());
                String message = "[API] " + tag;
                YandexMetrica.reportError(message, ex);
            }
        } else {
            Timber.tag(TAG_EXCEPTION).d(tag);
        }
    }

    /**
     * Враппер для результатов
     * @param ex - ошибка рест API
     * @param func - Функция результата принимает код ошибки, а возвратит тип результат
     */
    public static <T> T wrapFunc(Throwable ex, Function<Integer, T> func) {
        try {
            // func receives the code from getCodeException, not from the parsed error body, so an
            // HttpException other than 404 arrives as UNKNOWN_EXCEPTION. If func throws, the error
            // is reported and null is returned, so callers must accept null.
            return func.apply(getCodeException(ex));
        } catch (Exception e) {
            report("RestException.wrapFunc(%s)", e);
            return null;
        }
    }

    /**
     * Враппер для ошибок
     *  @param ex - ошибка рест API
     * @param consumer - Экшен ошибки, принимаемый тип, это трансформированный throwable
     */
    public static void wrap(Throwable ex, Consumer<RestException> consumer) {
        // Conversion always yields an object, so the consumer always receives a RestException,
        // even for unknown failures.
        RestException restException = wrapHttpThrowable(ex);
        int code = CodeException.UNKNOWN_EXCEPTION;
        try {
            // This code is used only for the log line. For example, a plain IOException reaches
            // the consumer as UNKNOWN_EXCEPTION but is logged as REST_EXCEPTION. When the
            // converted code is already known, code stays UNKNOWN and the else branch logs the
            // stack trace.
            if (restException.getCode() == CodeException.UNKNOWN_EXCEPTION) {
                code = getCodeException(ex);
            }
            consumer.accept(restException);
            if (code != CodeException.UNKNOWN_EXCEPTION) {
                Timber.tag(TAG_EXCEPTION).d("RestException.wrap(%s) -> %s", ex.getClass().getName(), code);
            } else {
                Timber.tag(TAG_EXCEPTION).d(ex, "RestException.wrap(%s)", ex.getClass().getName());
            }
        } catch (Exception e) {
            report("RestException.wrap(%s)", e);
        }
    }

    private static RestException wrapHttpThrowable(Throwable ex) {
        if (ex instanceof HttpException) {
            HttpException httpException = (HttpException) ex;

            try {
                // A 401 is checked before the body is read, so an unauthorized response never has
                // its body parsed.
                if (httpException.response().code() == 401) {
                    return new RestException(CodeException.UNAUTHORIZED);
                }

                // A missing body, an empty body (Gson returns null) or invalid JSON throws. The
                // throwable is caught below, and the method falls through to UNKNOWN_EXCEPTION.
                String response = httpException.response().errorBody().string();
                RestError error = GSON.fromJson(response, RestError.class);
                // A code sent by the server wins. Without one, the code is UNKNOWN_EXCEPTION, but
                // the message and extra fields are still kept.
                if (PojoUtils.isNotNull(error.getCode())) {
                    return new RestException(error.getCode(), error.getMessage(), error.getOtherError(), error.getAdditional());
                } else {
                    return new RestException(CodeException.UNKNOWN_EXCEPTION, error.getMessage(), error.getOtherError(), error.getAdditional());
                }
            } catch (Throwable ex2) {
                Log.e("appcall", "error", ex2);
            }

        } else if (ex instanceof RestException) {
            return (RestException) ex;
        } else if (ex instanceof SocketTimeoutException) {
            return new RestException(CodeException.SOCKET_TIMEOUT);
        }
        return new RestException(CodeException.UNKNOWN_EXCEPTION);
    }

    /**
     * Among HTTP statuses, only 404 maps to a code here. A RestException is also an IOException,
     * but its branch is tested first, so its own code is kept. Any other IOException, including
     * SocketTimeoutException, gives REST_EXCEPTION rather than SOCKET_TIMEOUT.
     */
    private static int getCodeException(Throwable ex) {
        int code = CodeException.UNKNOWN_EXCEPTION;
        if (ex instanceof HttpException) {
            HttpException exception = (HttpException) ex;
            if (exception.code() == 404) {
                code = CodeException.NOT_FOUND;
            }
        } else if (ex instanceof RestException) {
            code = ((RestException) ex).getCode();
        } else if (ex instanceof IOException) {
            code = CodeException.REST_EXCEPTION;
        }
        return code;
    }

    public int getCode() {
        return mCode;
    }

    public static String description(RestException error) {
        // Codes listed here get fixed text. UNAUTHORIZED returns null, so callers must handle a
        // null message. NOT_FOUND and any unlisted code fall through to the message check below.
        switch (error.getCode()) {
            case CodeException.INTERNET_CONNECTION_EXCEPTION:
                return "Проверьте подключение к интернету";
            case CodeException.REST_EXCEPTION:
                return "Произошла сетевая ошибка";
            case CodeException.CAPTCHA_NEEDED:
                return "Требуется решить капчу";
            case CodeException.INVALID_ANSWER_CAPTCHA:
                return "Неправильно решена каптча";
            case CodeException.STORE_NOT_FOUND_FOR_DELIVERY:
                return "По данному адресу доставка не осуществляется.";
            case CodeException.NOT_VALID_PASSWORD:
                return "Неправильный пароль";
            case CodeException.UNSUPPORTED_MEDIA_TYPE:
                return "Неподдерживаемый формат изображения.";
            case CodeException.MANY_REQUEST_PHONE:
                return "Много попыток авторизации. Попробуйте позже.";
            case CodeException.ORDER_CHOOSE_DATE:
                return "Укажите дату получения заказа";
            case CodeException.ORDER_CHOOSE_TIME:
                return "Укажите время получения заказа";
            case CodeException.ORDER_CHOOSE_BANK_CARD:
                return "Укажите банковскую карту";
            case CodeException.ORDER_CHOOSE_TYPE_PAYMENT:
                return "Укажите способ оплаты";
            case CodeException.SEARCH_YANDEX_ITEM:
                return "Ошибка поиска";
            case CodeException.ORDER_DELIVERY_NOT_SUPPORT:
                return "Доставка на дом временно не поддерживается";
            case CodeException.ORDER_CAR_NOT_ADD:
                return "Укажите минимум один автомобиль";
            case CodeException.UNCORRECT_REGION_CODE:
                return "Указан некорректный номер региона";
            case CodeException.ORDER_CHOOSE_DELIVERY:
                return "Укажите адрес доставки";
            case CodeException.FILTER_NOT_CHOICE:
                return "Выберите фильтры";
            case CodeException.INPUT_CURRENT_PASSWORD:
                return "Введите текущий пароль";
            case CodeException.REPEAT_NEW_PASSWORD:
                return "Повторите новый пароль";
            case CodeException.PASSWORDS_NOT_EQUALS:
                return "Введеные пароли не совпадают!";
            case CodeException.CURRENT_PASSWORDS_EQUALS:
                return "Текущий и новый пароль совпадают. Введите новый пароль";
            case CodeException.PASSWORDS_IS_EMPTY:
                return "Пароль не должен быть пустым";
            case CodeException.ENTER_PHONE:
                return "Некорректный номер телефона";
            case CodeException.ORDER_CHOOSE_PICKUP:
                return "Укажите точку самовывоза";
            case CodeException.UNAUTHORIZED:
                return null;
            case CodeException.PRODUCTS_EXCEED:
                return "Кол-во товара превышает замороженную сумму на карте";
            case CodeException.PASSWORD_ALREADY_WAS_USED:
                return "Этот пароль уже установлен. Укажите другой";
            case CodeException.INVALID_NUMBER_BANK_CARD:
                return "Указан не валидный номер карты";
            case CodeException.INVALID_CODE_FROM_SMS:
                return "Неверный код";
            case CodeException.NOT_FOUND:
            default:
                break;
        }

        // For example, a server error with an unlisted code and the message "X" returns "X". An
        // exception built with the code-only constructor has a null message and gets the generic
        // text.
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        return "Неизвестная ошибка";
    }

    public static void check(Throwable ex, BaseRestExceptionView view) {
        // The view's showError runs inside wrap, so anything it throws is reported rather than
        // propagated.
        RestException.wrap(ex, view::showError);
    }
}
