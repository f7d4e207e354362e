package ru.zenrivia.store.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.zenrivia.base.utils.KeyboardUtils;
import ru.zenrivia.store.auth.sms.EndInputListener;

/**
 * Field for the code from the SMS: takes up to PIN_LENGTH digits and tells its EndInputListener
 * once all of them are entered.
 */
public class PinView extends LinearLayout {

    /**
     * Number of digits in the SMS code.
     */
    public static final int PIN_LENGTH = 4;

    private final EditText mPinEntry;
    private EndInputListener mEndInputListener;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mPinEntry = new EditText(context);
        mPinEntry.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPinEntry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        mPinEntry.setGravity(Gravity.CENTER);
        mPinEntry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        mPinEntry.setLetterSpacing(0.5f);
        mPinEntry.setEms(PIN_LENGTH + 1);
        mPinEntry.setSingleLine(true);
        mPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires once per completed code: the length filter keeps further digits out.
                if (s.length() == PIN_LENGTH && mEndInputListener != null) {
                    mEndInputListener.onEndInput();
                }
            }
        });
        addView(mPinEntry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @return the digits entered so far.
     */
    public String getValue() {
        return mPinEntry.getText().toString();
    }

    /**
     * Empties the field for a new try and keeps the focus in it.
     */
    public void clearValue() {
        mPinEntry.setText("");
        mPinEntry.requestFocus();
    }

    public void setEndInputListener(EndInputListener endInputListener) {
        mEndInputListener = endInputListener;
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public void requestPinEntryFocus() {
        KeyboardUtils.showKeyboard(getContext(), mPinEntry);
    }
}
