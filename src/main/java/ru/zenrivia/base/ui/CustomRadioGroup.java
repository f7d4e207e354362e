package ru.zenrivia.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit anywhere among its descendants, e.g. inside cards or
 * rows. At most one of them is checked at a time. Buttons are picked up as the subtrees holding
 * them are added to the group (as inflation does).
 */
public class CustomRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Set while the group itself changes a button, so that change is not taken for a new choice.
     */
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildCheckedListener = this::onChildCheckedChanged;
    private final View.OnClickListener mChildClickListener = view -> {
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedTap(view.getId());
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        registerButtons(child);
    }

    /**
     * Checks the button with the given id and unchecks the one checked before; View.NO_ID clears
     * the choice. The listener hears of the change; checking the checked button again does
     * nothing.
     */
    public void check(int id) {
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    private void registerButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // A button checked in the layout becomes the group's choice without a callback.
            if (button.isChecked()) {
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mCheckedId = button.getId();
            }
            button.setOnCheckedChangeListener(mChildCheckedListener);
            button.setOnClickListener(mChildClickListener);
        } else if (view instanceof ViewGroup && !(view instanceof CustomRadioGroup)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                registerButtons(group.getChildAt(i));
            }
        }
    }

    private void onChildCheckedChanged(CompoundButton button, boolean isChecked) {
        if (mProtectFromCheckedChange) {
            return;
        }
        int id = button.getId();
        if (isChecked) {
            if (mCheckedId != View.NO_ID && mCheckedId != id) {
                setCheckedStateForView(mCheckedId, false);
            }
            setCheckedId(id);
        } else if (id == mCheckedId) {
            // Unchecked from outside the group: nothing is chosen now.
            mCheckedId = View.NO_ID;
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public interface OnCheckedChangeListener {
        /**
         * The checked button changed, by a tap or by check().
         */
        void onCheckedChanged(CustomRadioGroup group, int checkedId);

        /**
         * The user tapped a button, whether or not that changed the choice; called after
         * onCheckedChanged when it did.
         */
        void onCheckedTap(int checkedId);
    }
}
