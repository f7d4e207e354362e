/*
 * Gives access to the network-change and push repositories through one object.
 */
package shop.tornado.base.api;

import shop.tornado.base.api.repository.NetworkChangeRepository;
import shop.tornado.base.api.repository.PushRepository;

public interface IRepositoriesFacade {

    NetworkChangeRepository getNetworkChangeRepository();

    PushRepository getPushRepository();
}
