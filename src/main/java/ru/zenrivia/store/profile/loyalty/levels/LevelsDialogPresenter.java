/*
 * Loads the user's loyalty levels and turns them into renderer models for the view. When a stored
 * list exists it is shown at once while a server request runs alongside; otherwise only the server
 * list is used. Both subscriptions share mRemoteLevelsShown, so a server list that has been shown
 * is not replaced by the cached one. All subscriptions are disposed with the presenter through
 * mCompositeDisposable.
 */
package ru.zenrivia.store.profile.loyalty.levels;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.profile.loyalty.levels.renderers.LevelsRendererView;

import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.RestException;

public class LevelsDialogPresenter extends MvpPresenter<LevelsMvpView> {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Read and written only in subscribers that observe on the main thread, so the cached and
     * server results cannot race on it.
     */
    private boolean mRemoteLevelsShown;

    private final ProfileRepository mProfileRepository;
    private final Profile mProfile;

    public LevelsDialogPresenter(RepositoriesFacade repositoriesFacade, Profile profile) {
        mProfileRepository = repositoriesFacade.getProfileRepository();
        mProfile = profile;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }

    public void obtainUserLevels() {
        mRemoteLevelsShown = false;
        // Emits whether a cached list exists. With one, the server request starts as its own
        // subscription and the cache is returned here. Otherwise this chain fetches from the
        // server, and the flag check below always passes.
        mCompositeDisposable.add(mProfileRepository.hasLocalProfileLevels()
            .flatMap(aBoolean -> {
                if (aBoolean) {
                    // Show cached levels right away and refresh them from the server
                    obtainRemoteUserLevels(mProfile);
                    return mProfileRepository.getLocalProfileLevels();
                }
                return mProfileRepository.getRemoteProfileLevels();
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(profileLevels -> {
                // The cached levels are dropped once the server's have been shown.
                if (!mRemoteLevelsShown) {
                    makeLevelRendererModels(profileLevels, mProfile);
                }
            }, throwable -> {
                RestException.check(throwable, getViewState());
            }));
    }

    private void obtainRemoteUserLevels(Profile profile) {
        mCompositeDisposable.add(mProfileRepository.getRemoteProfileLevels()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(profileLevels -> {
                // Set before rendering, so a cached list that arrives later is skipped by the
                // outer subscriber.
                mRemoteLevelsShown = true;
                makeLevelRendererModels(profileLevels, profile);
            }, throwable -> {
                RestException.check(throwable, getViewState());
            }));
    }

    /**
     * Sets each level's bounds in place from its list neighbours: toRating comes from the next
     * level's fromRating (100.00 for the last), and minRating from the previous level's fromRating
     * (0 for the first). For fromRatings 0, 30 and 70, the toRatings become 30, 70 and 100.00 and
     * the minRatings 0, 0 and 30. An empty list sends an empty model list with index 0.
     */
    private void makeLevelRendererModels(List<ProfileLevel> profileLevels, Profile profile) {
        List<RendererModel> models = new ArrayList<>();
        // Stays 0 when no level is current; if several are current, the last one wins.
        int checked = 0;
        for (int position = 0; position < profileLevels.size(); position++) {
            ProfileLevel level = profileLevels.get(position);
            if (position == profileLevels.size() - 1) {
                level.setToRating("100.00");
            } else {
                level.setToRating(profileLevels.get(position + 1).getFromRating());
            }
            if (level.isCurrent()) {
                checked = position;
            }
            if (position == 0) {
                level.setMinRating("0");
            } else {
                level.setMinRating(profileLevels.get(position - 1).getFromRating());
            }
            models.add(new LevelsRendererView.LevelRendererModel(level));
        }
        // A null profile counts as a rating of 0.
        double currentRating = profile == null ? 0d : profile.getRating().doubleValue();
        getViewState().onChangeListLevels(models, currentRating, checked);
    }

}
