/*
 * Declares one method that returns an authentication token as a string.
 */
package shop.tornado.base.api.entities.pojo.auth;

public interface IAuthToken {
    String getAuthToken();
}
