/*
 * Single-method interface through which callers obtain the repositories facade.
 */
package shop.tornado.base.api;

public interface RepositoryProvider {

    IRepositoriesFacade getRepositoriesFacade();
}
