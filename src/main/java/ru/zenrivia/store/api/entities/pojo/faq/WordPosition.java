package ru.zenrivia.store.api.entities.pojo.faq;

/**
 * Найденное при поиске вхождение в тексте вопроса или ответа: начало и конец (не включая).
 */
public class WordPosition {

    private int mStartPosition;
    private int mEndPosition;

    public int getStartPosition() {
        return mStartPosition;
    }

    public void setStartPosition(int startPosition) {
        mStartPosition = startPosition;
    }

    public int getEndPosition() {
        return mEndPosition;
    }

    public void setEndPosition(int endPosition) {
        mEndPosition = endPosition;
    }
}
