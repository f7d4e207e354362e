/*
 * Retrofit declaration that reads the profile level list from the base URL itself, since the
 * relative path ./ adds no segment.
 */
package ru.zenrivia.store.api.network;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;

public interface ProfileLevelApi {

	@GET("./")
	Single<List<ProfileLevel>> getProfileLevels();
}
