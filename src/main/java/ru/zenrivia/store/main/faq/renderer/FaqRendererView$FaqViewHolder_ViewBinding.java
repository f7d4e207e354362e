/*
 * Connects a FaqRendererView.FaqViewHolder to the views inside its item layout and later detaches
 * them. The constructor looks up each required view by id in the source view and casts it to the
 * field's type. unbind sets the holder's fields back to null, and it may run only once per
 * binding.
 */
package ru.zenrivia.store.main.faq.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class FaqRendererView$FaqViewHolder_ViewBinding implements Unbinder {
  private FaqRendererView.FaqViewHolder target;

  public FaqRendererView$FaqViewHolder_ViewBinding(FaqRendererView.FaqViewHolder target,
      View source) {
    this.target = target;

    // If an id is missing or the view has a different type, the lookup throws, and the quoted text
    // names the field in the message.
    target.mQuestion = Utils.findRequiredViewAsType(source, R.id.faq_holder_question, "field 'mQuestion'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.faq_holder_question_image, "field 'mImage'", ImageView.class);
    target.mArrowDown = Utils.findRequiredViewAsType(source, R.id.faq_holder_question_image_down, "field 'mArrowDown'", ImageView.class);
    target.mAnswer = Utils.findRequiredViewAsType(source, R.id.faq_holder_answer, "field 'mAnswer'", WebView.class);
    target.mAnswerRoot = Utils.findRequiredViewAsType(source, R.id.faq_holder_answer_root, "field 'mAnswerRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FaqRendererView.FaqViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestion = null;
    target.mImage = null;
    target.mArrowDown = null;
    target.mAnswer = null;
    target.mAnswerRoot = null;
  }
}
