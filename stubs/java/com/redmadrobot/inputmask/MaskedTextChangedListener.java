/*
 * Stand-in for redmadrobot's input-mask MaskedTextChangedListener (not served): a TextWatcher that
 * keeps a field's text in the shape of a mask. In the mask, characters inside [] are slots: 0 a
 * digit, 9 an optional digit, A a letter, a an optional letter, _ a letter or digit, - an optional
 * letter or digit. Characters outside [] (and inside {}) are fixed: they are written by the mask
 * and skipped when typed. After each edit the text is rewritten: characters that fit no slot are
 * dropped, text beyond the mask is cut, and while typing (not deleting) the fixed characters after
 * the last typed one are added. For example, typing 9271234567 with "+7 ([000]) [000]-[00]-[00]"
 * gives "+7 (927) 123-45-67".
 */
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher {
    private final List<Element> mMask;
    private final EditText mField;
    private boolean mDeleting;
    private boolean mRewriting;

    public MaskedTextChangedListener(String format, EditText field) {
        mMask = parse(format);
        mField = field;
    }

    /**
     * The mask with 0 for each digit slot, a for each letter slot and _ for each letter-or-digit
     * slot, e.g. "(000) 000-00-00" for "([000]) [000]-[00]-[00]".
     */
    public String placeholder() {
        StringBuilder placeholder = new StringBuilder();
        for (Element element : mMask) {
            if (element.mSlot == 0) {
                placeholder.append(element.mCharacter);
            } else if (element.mSlot == '0' || element.mSlot == '9') {
                placeholder.append('0');
            } else if (element.mSlot == 'A' || element.mSlot == 'a') {
                placeholder.append('a');
            } else {
                placeholder.append('_');
            }
        }
        return placeholder.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mDeleting = before > 0 && count == 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mRewriting) {
            return;
        }
        String text = s.toString();
        int caret = mField.getSelectionEnd() >= 0 ? mField.getSelectionEnd() : text.length();
        StringBuilder formatted = new StringBuilder();
        int newCaret = apply(text, caret, !mDeleting, formatted);
        if (!text.contentEquals(formatted)) {
            mRewriting = true;
            s.replace(0, s.length(), formatted);
            mRewriting = false;
        }
        mField.setSelection(Math.min(newCaret, mField.getText().length()));
    }

    /**
     * Writes the text in the mask's shape to out and returns where the caret goes in it.
     */
    private int apply(String text, int caret, boolean autocomplete, StringBuilder out) {
        int index = 0;
        int newCaret = caret == 0 ? 0 : -1;
        for (Element element : mMask) {
            if (index >= text.length()) {
                // Only fixed characters straight after the typed text are added.
                if (!autocomplete || element.mSlot != 0 || text.isEmpty()) {
                    break;
                }
                out.append(element.mCharacter);
                continue;
            }
            if (element.mSlot == 0) {
                if (text.charAt(index) == element.mCharacter) {
                    index++;
                }
                out.append(element.mCharacter);
            } else {
                // A required slot drops the characters that do not fit it; an optional one is left
                // empty instead.
                while (index < text.length() && !element.fits(text.charAt(index)) && element.isRequired()) {
                    index++;
                    if (index == caret && newCaret < 0) {
                        newCaret = out.length();
                    }
                }
                if (index >= text.length()) {
                    break;
                }
                if (element.fits(text.charAt(index))) {
                    out.append(text.charAt(index));
                    index++;
                }
            }
            if (index >= caret && newCaret < 0) {
                newCaret = out.length();
            }
        }
        return caret >= text.length() || newCaret < 0 ? out.length() : newCaret;
    }

    private static List<Element> parse(String format) {
        List<Element> mask = new ArrayList<>();
        boolean inSlots = false;
        for (char character : format.toCharArray()) {
            if (character == '[') {
                inSlots = true;
            } else if (character == ']') {
                inSlots = false;
            } else if (character == '{' || character == '}') {
                continue;
            } else if (inSlots) {
                mask.add(new Element(character, character));
            } else {
                mask.add(new Element(character, (char) 0));
            }
        }
        return mask;
    }

    private static final class Element {
        /**
         * The fixed character; unused for a slot.
         */
        final char mCharacter;
        /**
         * The slot's kind (0, 9, A, a, _ or -), or 0 for a fixed character.
         */
        final char mSlot;

        Element(char character, char slot) {
            mCharacter = character;
            mSlot = slot;
        }

        boolean isRequired() {
            return mSlot == '0' || mSlot == 'A' || mSlot == '_';
        }

        boolean fits(char character) {
            switch (mSlot) {
                case '0':
                case '9':
                    return Character.isDigit(character);
                case 'A':
                case 'a':
                    return Character.isLetter(character);
                default:
                    return Character.isLetterOrDigit(character);
            }
        }
    }
}
