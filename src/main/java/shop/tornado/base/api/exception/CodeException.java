package shop.tornado.base.api.exception;

/**
 * 401 and 408 reuse HTTP status numbers, while 1404 is kept apart from 404.
 */
public @interface CodeException {
    /**
     * The negative values mark errors that carry no server code: REST, connection and unknown.
     */
    int REST_EXCEPTION = -2;
    //исключение связи
    int INTERNET_CONNECTION_EXCEPTION = -3;
    //неизвестная ошибка
    int UNKNOWN_EXCEPTION = -1;
    int UNSUPPORTED_MEDIA_TYPE = 250;
    //Translate: Чтобы продолжить, нужно авторизоваться!
    int UNAUTHORIZED = 401;
    /**
     * Same number as HTTP Request Timeout.
     */
    int SOCKET_TIMEOUT = 408;
    int NOT_VALID_PASSWORD = 100;
    //такой пароль уже был
    int PASSWORD_ALREADY_WAS_USED = 130;
    int STORE_NOT_FOUND_FOR_DELIVERY = 452;
    //привышен лимит товара в корзине
    int PRODUCTS_EXCEED = 135;
    //привышен лимит запросов смс в день по одному номеру
    int MANY_REQUEST_PHONE = 106;
    //неправильный код подтверждения покупки из смс
    int INVALID_CODE_FROM_SMS = 101;
    //неправильный номер банковской карты
    int INVALID_NUMBER_BANK_CARD = 202;
    //сообщение "not found"
    int NOT_FOUND = 1404;

    /**
     * Необходимы дополнительные данные при создании заказа (reason field)
     */
    //Не выбран самовывоз
    int ORDER_CHOOSE_PICKUP = 2001;
    //Не удалось синхронизировать корзину
    int FAILED_TO_SYNC_CART = 2002;
    //Не выбран номер телефона
    int ENTER_PHONE = 2003;
    //Не выбрана дата
    int ORDER_CHOOSE_DATE = 2004;
    //Не выбрано время
    int ORDER_CHOOSE_TIME = 2005;
    //Не выбрана банковская карта
    int ORDER_CHOOSE_BANK_CARD = 2006;
    //Не выбран тип оплаты
    int ORDER_CHOOSE_TYPE_PAYMENT = 2007;
    /**
     * Codes 2001 to 2019 form one run; reusing a value would make two constants indistinguishable.
     */
    int SEARCH_YANDEX_ITEM = 2008;
    //Доставка не поддерживается
    int ORDER_DELIVERY_NOT_SUPPORT = 2009;
    //Не удалось добавить машину
    int ORDER_CAR_NOT_ADD = 2010;
    //Не выбрана доставка
    int ORDER_CHOOSE_DELIVERY = 2011;
    //фильтер не выбран
    int FILTER_NOT_CHOICE = 2012;
    //некорректный код региона
    int UNCORRECT_REGION_CODE = 2013;
    //необходимо ввести текущий пароль
    int INPUT_CURRENT_PASSWORD = 2014;
    //новый пароль повторяет текущий
    int REPEAT_NEW_PASSWORD = 2015;
    //пароли не совпадают
    int PASSWORDS_NOT_EQUALS = 2016;
    //текущий пароль совпадает с новыми паролями, выберите другие
    int CURRENT_PASSWORDS_EQUALS = 2017;
    //пароль не задан
    int PASSWORDS_IS_EMPTY = 2018;
    //группа не найдена
    int GROUP_NOT_FOUND = 2019;

    /**
     * Captcha Error
     */
    //Captcha нужно решить
    int CAPTCHA_NEEDED = 91;
    //Не правильный ответ для captcha
    int INVALID_ANSWER_CAPTCHA = 92;

    /**
     * Courier Error
     */
    //попытка получить задание, к которому курьер не привязан
    int COURIER_NOT_BOUND = 1101;
}
