package shop.tornado.base.chat.api.file;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import shop.tornado.base.chat.entities.pojo.FileUploaded;

/**
 * Апи для взаимодействия с файлами
 */
public interface FileRemoteApi {

    /**
     * API для загрузки файлов
     * @param file часть multipart-запроса с файлом
     * @return RX сообщение FileUploaded
     */
    @Multipart
    @POST("upload")
    Single<FileUploaded> uploadFile(@Part MultipartBody.Part file);

    /**
     * API для загрузки файлов
     * @param downloadLink ссылка на файл
     * @return RX сообщение ResponseBody
     */
    @GET
    Single<ResponseBody> downloadFile(@Url String downloadLink);
}
