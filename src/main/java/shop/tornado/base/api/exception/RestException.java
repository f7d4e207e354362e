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

public class RestException extends IOException {
    private final int mCode;
    private OtherError mOtherErrors;
    private Map<String, Object> mAdditional;

    private static final String TAG_EXCEPTION = "sys_exception";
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
        if (ex != null) {
            // RestExceptions are only logged by code and never sent to YandexMetrica. Other
            // throwables are sent with an "[API] " prefix on the tag.
            if (ex instanceof RestException) {
                Timber.tag(TAG_EXCEPTION).d("REST_EXCEPTION_CODE: %d.", ((RestException) ex).getCode());
            } else {
                // The tag serves as the format string, with the exception message as its argument.
                Timber.tag(TAG_EXCEPTION).d(ex, tag, ex.getMessage());
                String message = "[API] " + tag;
                YandexMetrica.reportError(message, ex);
            }
        } else {
            // With no throwable, only the tag is logged.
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
        RestException restException = wrapHttpThrowable(ex);
        int code = -1;
        try {
            if (restException.getCode() == -1) {
                code = getCodeException(ex);
            }
            consumer.accept(restException);
            if (code != -1) {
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
                // A 401 returns at once with no message, before the error body is read, so its
                // body is never parsed.
                if (httpException.response().code() == 401) {
                    return new RestException(401);
                }

                String response = httpException.response().errorBody().string();
                RestError error = GSON.fromJson(response, RestError.class);
                if (PojoUtils.isNotNull(error.getCode())) {
                    return new RestException(error.getCode(), error.getMessage(), error.getOtherError(), error.getAdditional());
                } else {
                    return new RestException(-1, error.getMessage(), error.getOtherError(), error.getAdditional());
                }
            } catch (Throwable ex2) {
                Log.e("appcall", "error", ex2);
            }

        } else if (ex instanceof RestException) {
            return (RestException) ex;
        } else if (ex instanceof SocketTimeoutException) {
            // A timeout is reported as 408, like the HTTP status.
            return new RestException(408);
        }
        return new RestException(-1);
    }

    private static int getCodeException(Throwable ex) {
        int code = -1;
        if (ex instanceof HttpException) {
            HttpException exception = (HttpException) ex;
            // Only a 404 gets a code (1404). Every other HTTP status yields -1 here, because this
            // path reads no error body.
            if (exception.code() == 404) {
                code = 1404;
            }
        } else if (ex instanceof RestException) {
            code = ((RestException) ex).getCode();
        } else if (ex instanceof IOException) {
            code = -2;
        }
        return code;
    }

    public int getCode() {
        return mCode;
    }

    public static String description(RestException error) {
        switch (error.getCode()) {
            case -3:
                return "Проверьте подключение к интернету";
            case -2:
                return "Произошла сетевая ошибка";
            case 91:
                return "Требуется решить капчу";
            case 92:
                return "Неправильно решена каптча";
            case 452:
                return "По данному адресу доставка не осуществляется.";
            case 100:
                return "Неправильный пароль";
            case 250:
                return "Неподдерживаемый формат изображения.";
            case 106:
                return "Много попыток авторизации. Попробуйте позже.";
            case 2004:
                return "Укажите дату получения заказа";
            case 2005:
                return "Укажите время получения заказа";
            case 2006:
                return "Укажите банковскую карту";
            case 2007:
                return "Укажите способ оплаты";
            case 2008:
                return "Ошибка поиска";
            case 2009:
                return "Доставка на дом временно не поддерживается";
            case 2010:
                return "Укажите минимум один автомобиль";
            case 2013:
                return "Указан некорректный номер региона";
            case 2011:
                return "Укажите адрес доставки";
            case 2012:
                return "Выберите фильтры";
            case 2014:
                return "Введите текущий пароль";
            case 2015:
                return "Повторите новый пароль";
            case 2016:
                return "Введеные пароли не совпадают!";
            case 2017:
                return "Текущий и новый пароль совпадают. Введите новый пароль";
            case 2018:
                return "Пароль не должен быть пустым";
            case 2003:
                return "Некорректный номер телефона";
            case 2001:
                return "Укажите точку самовывоза";
            // 401 deliberately has no text, so callers get null and show nothing.
            case 401:
                return null;
            case 135:
                return "Кол-во товара превышает замороженную сумму на карте";
            case 130:
                return "Этот пароль уже установлен. Укажите другой";
            case 202:
                return "Указан не валидный номер карты";
            case 101:
                return "Неверный код";
            // 1404 and any code not listed fall through to the server message, then to a generic
            // text.
            case 1404:
            default:
                break;
        }

        if (error.getMessage() != null) {
            return error.getMessage();
        }
        return "Неизвестная ошибка";
    }

    public static void check(Throwable ex, BaseRestExceptionView view) {
        // Every throwable ends up as a RestException shown by the view, with codes as produced by
        // wrapHttpThrowable.
        RestException.wrap(ex, view::showError);
    }
}
