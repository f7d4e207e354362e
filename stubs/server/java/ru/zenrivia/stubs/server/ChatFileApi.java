// Part of the replacement of the shop's servers, which can't be had here (stubs/server; see StoreServer).
package ru.zenrivia.stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static ru.zenrivia.stubs.server.Http.obj;

/**
 * The chat file server (the app's FileRemoteApi, base URL "store.files.host" = the stub's own
 * root): POST /upload takes the multipart part "File" from a signed-in user and answers
 * FileUploaded {id, url}; GET /files/{id} gives the bytes back (the url of the answer and of a
 * photo message's fileInfo).
 */
final class ChatFileApi {

    private final State mState;

    ChatFileApi(State state) {
        mState = state;
    }

    void routes(StoreServer.Router r) {
        r.add("POST", "/upload", this::upload);
        r.add("GET", "/files/{id}", this::download);
    }

    private Object upload(Http.Req req) {
        String token = req.header("Api-Auth-Token");
        String userId = token == null ? null : mState.authTokens.get(token);
        if (userId == null) throw new Http.ApiError(401, 401, "Чтобы продолжить, нужно авторизоваться!");
        byte[] bytes = ProfileApi.multipartPart(req, "File");
        if (bytes == null || bytes.length == 0) throw Http.ApiError.bad("Нет файла File");
        boolean jpeg = bytes.length > 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
        boolean png = bytes.length > 8 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String type = jpeg ? "image/jpeg" : png ? "image/png" : "application/octet-stream";
        Integer width = null;
        Integer height = null;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (IOException | RuntimeException e) {
            // not an image ImageIO reads: kept without a size
        }
        ChatStore.ChatFile f = mState.chat.addFile(userId, bytes, type, width, height);
        f.url = req.baseUrl + "/files/" + f.id;
        return obj("id", f.id, "url", f.url);
    }

    private Object download(Http.Req req) {
        ChatStore.ChatFile f;
        try {
            f = mState.chat.file(Long.parseLong(req.param("id")));
        } catch (NumberFormatException e) {
            f = null;
        }
        if (f == null) throw Http.ApiError.notFound("Файл не найден");
        return new Http.Raw(200, f.contentType, f.bytes, null);
    }
}
