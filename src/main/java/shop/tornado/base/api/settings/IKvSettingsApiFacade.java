/*
 * Supplies the Retrofit client that KVSettingsRepository uses for remote key-value settings.
 */
package shop.tornado.base.api.settings;

import shop.tornado.base.api.network.KeyValueSettingsRemoteApi;

public interface IKvSettingsApiFacade {

    KeyValueSettingsRemoteApi getKeyValueSettingsRemoteApi();

}
