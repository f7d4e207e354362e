package shop.tornado.base.chat.notice;

import com.google.gson.annotations.SerializedName;

/**
 * Конверт уведомления сервера: {"notice": "<имя>", "data": {...}, "page": n}. Тип data задаётся
 * по имени уведомления (SocketUtils.getNoticeTypes), page приходит только с историей диалога.
 */
public class AbstractNotice<T extends NoticeBase> implements NoticeBase {

    @SerializedName("notice")
    private String mNotice;

    @SerializedName("data")
    private T mData;

    @SerializedName("page")
    private Integer mPage;

    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.get(mNotice);
    }

    public T getData() {
        return mData;
    }

    public Integer getPage() {
        return mPage;
    }
}
