/*
 * Base bottom sheet dialog that places a subclass's content layout inside a shared frame with a
 * title label and a close button. onCreateView lets the parent inflate the frame, adds the content
 * into the container, and then binds views. Fields bound in a subclass can therefore point into
 * its own content. The sheet is forced fully open whenever it is shown, and the bindings are
 * released in onDestroyView.
 */
package ru.zenrivia.store.navigation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.zenrivia.store.R;

public abstract class BaseStoreBottomSheetDialog extends BaseStoreBottomSheetDialogFragment {

    @BindView(R.id.bottom_sheet_dialog_label)
    TextView mTitle;
    private Unbinder mUnBinder;

    protected abstract int getContentView();

    protected int getContainerId() {
        return R.id.content_layout;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.base_store_bottom_sheet_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Returning -1 from getContentView skips inflation and leaves the container empty.
        if (getContentView() != -1) {
            // With attachToRoot set to true, the content is added straight into the container
            // found by getContainerId, so that id must exist in the frame layout.
            LayoutInflater.from(getContext()).inflate(getContentView(), (ViewGroup) view.findViewById(getContainerId()), true);
        }
        // Binding runs after the content is attached, so views inside the content layout are found
        // as well.
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.bottom_sheet_dialog_close_image_button)
    public void onClickClose() {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The sheet opens fully on every show rather than at its peek height. The cast assumes the
        // dialog from super is a BottomSheetDialog.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog dialog1 = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = dialog1.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before onCreateDialog builds the dialog
        // that uses it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
    }

    public void setTitle(int title) {
        setTitle(getString(title));
    }

    public void setTitle(String title) {
        // Does nothing when the title label is not bound, for example before onCreateView has run.
        if (getTitleView() != null) {
            getTitleView().setText(title);
        }
    }
}
