/*
 * Shows the stories strip as a row of images, one per Story. StoriesRendererView builds a
 * StoriesRendererHolder from its layout with the shared click listener and binds each model's
 * Story to it. The holder loads the story's large main image with Picasso, scaled to fill the view
 * and center-cropped, or clears the view when the image wrapper is empty. StoriesRendererModel
 * wraps one Story, reports the stories layout id as its type, and uses the banner id as its id.
 */
package ru.zenrivia.store.main.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererHolder;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererView;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.main.Story;
import shop.tornado.base.api.utils.CollectionsUtils;

import shop.tornado.base.api.entities.pojo.image.RestImage;

public class StoriesRendererView extends RendererView<StoriesRendererView.StoriesRendererModel,
		StoriesRendererView.StoriesRendererHolder> {

	private final OnItemClickListener<Story> mOnItemClickListener;

	public StoriesRendererView(Context context, int layoutId,
	                           OnItemClickListener<Story> onItemClickListener) {
		super(context, layoutId);
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void bindView(StoriesRendererModel rendererModel,
	                     StoriesRendererHolder rendererHolder, int position) {
		rendererHolder.bindData(rendererModel.getStory());
	}

	@Override
	public StoriesRendererHolder createViewHolder(ViewGroup parent) {
		return new StoriesRendererHolder(inflate(parent), mOnItemClickListener);
	}

	public class StoriesRendererHolder extends RendererHolder<Story> {

		@BindView(R.id.stories_image)
		ImageView mImage;

		StoriesRendererHolder(View itemView, OnItemClickListener<Story> onItemClickListener) {
			super(itemView, onItemClickListener);
		}

		@Override
		public void bindData(Story data) {
			super.bindData(data);

			if (!CollectionsUtils.wrapMapNonNull(data.getMainImage()).isEmpty()) {
				RestImage thumb = data.getMainImage().getLarge();
				Picasso.get()
						.load(thumb.getUrl())
						.fit()
						.centerCrop()
						.into(mImage);
			} else {
				// The pending request for this view is cancelled before the bitmap is cleared.
				// Otherwise an earlier, slower load on a recycled holder could later fill the view
				// with another story's image.
				Picasso.get().cancelRequest(mImage);
				mImage.setImageBitmap(null);
			}
		}
	}

	public static class StoriesRendererModel implements RendererModel {

		public static final int TYPE = R.layout.main_sub_view_holder_stories;

		private final Story mStory;

		public StoriesRendererModel(Story story) {
			mStory = story;
		}

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public String getId() {
			return mStory.getBannerId();
		}

		public Story getStory() {
			return mStory;
		}
	}
}
