/*
 * Favourites screen contract: receives the list as ready-to-render models.
 */
package ru.zenrivia.store.address.favorites;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface FavoritesAddressMvpView extends BaseView {
    void onChangedList(List<RendererModel> list);
}
