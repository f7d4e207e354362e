/*
 * The shared contract for chat notices. Each notice is Serializable and reports which NoticeEnum
 * kind it is.
 */
package shop.tornado.base.chat.notice;

import java.io.Serializable;

public interface NoticeBase extends Serializable {

    NoticeEnum getNotice();
}
