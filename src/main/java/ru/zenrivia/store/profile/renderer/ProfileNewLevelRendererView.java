/*
 * Renders a fixed placeholder row from its own layout, with no data. The holder is a bare view
 * holder, bindView sets nothing, and every model returns the same constant id with the layout id
 * as its type.
 */
package ru.zenrivia.store.profile.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;

public class ProfileNewLevelRendererView extends RendererView<ProfileNewLevelRendererView.ProfileNewLevelRendererModel,
        ProfileNewLevelRendererView.ProfileNewLevelHolder> {
    public ProfileNewLevelRendererView(Context context, int dataType) {
        super(context, dataType);
    }

    @Override
    public ProfileNewLevelHolder createViewHolder(ViewGroup parent) {
        return new ProfileNewLevelHolder(inflate(parent));
    }

    /**
     * The model carries no data, so there is nothing to bind.
     */
    @Override
    public void bindView(ProfileNewLevelRendererModel model, ProfileNewLevelHolder holder, int position) {
    }

    class ProfileNewLevelHolder extends RecyclerView.ViewHolder {
        ProfileNewLevelHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ProfileNewLevelRendererModel implements RendererModel {
        public static final int TYPE = R.layout.profile_level_new_soon;

        @Override
        public String getId() {
            // The id is constant, so any two of these models share the same id.
            return "";
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
