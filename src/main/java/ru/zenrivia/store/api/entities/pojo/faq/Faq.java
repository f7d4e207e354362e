/*
 * Holds one FAQ entry parsed from JSON, along with lists of WordPosition values for its question
 * and answer text. Only the id, question and answer go into the parcel. The position lists are
 * built by the add methods and reset to null by the clean methods, so a parcelled copy has none.
 */
package ru.zenrivia.store.api.entities.pojo.faq;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Faq implements Parcelable {
    @SerializedName("id")
    private String mId;

    @SerializedName("question")
    private String mQuestion;

    @SerializedName("answer")
    private String mAnswer;

    /**
     * Both lists stay null until the first add, so callers of the getters must handle null.
     */
    private List<WordPosition> mQuestionWordPositions;
    private List<WordPosition> mAnswerWordPositions;

    /**
     * Reads the three strings in the order writeToParcel writes them and leaves the position lists
     * null.
     */
    protected Faq(Parcel in) {
        mId = in.readString();
        mQuestion = in.readString();
        mAnswer = in.readString();
    }

    public static final Creator<Faq> CREATOR = new Creator<Faq>() {
        @Override
        public Faq createFromParcel(Parcel in) {
            return new Faq(in);
        }

        @Override
        public Faq[] newArray(int size) {
            return new Faq[size];
        }
    };

    public String getQuestion() {
        return mQuestion;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public String getId() {
        return mId;
    }

    public List<WordPosition> getQuestionWordPositions() {
        return mQuestionWordPositions;
    }

    public List<WordPosition> getAnswerWordPositions() {
        return mAnswerWordPositions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mQuestion);
        dest.writeString(mAnswer);
    }

    /**
     * Creates the list lazily on the first add. FaqFilter adds from its worker thread while rows
     * bind on the main thread, so a list is only read through a snapshot.
     */
    public void addQuestionWordPositions(WordPosition wordPosition) {
        if (mQuestionWordPositions == null) {
            mQuestionWordPositions = new CopyOnWriteArrayList<>();
        }
        mQuestionWordPositions.add(wordPosition);
    }

    /**
     * Applies the same lazy creation as addQuestionWordPositions to the answer list.
     */
    public void addAnswerWordPositions(WordPosition wordPosition) {
        if (mAnswerWordPositions == null) {
            mAnswerWordPositions = new CopyOnWriteArrayList<>();
        }
        mAnswerWordPositions.add(wordPosition);
    }

    /**
     * The list is dropped rather than cleared, so the next add starts a new list and
     * getQuestionWordPositions returns null until then.
     */
    public void cleanQuestionWordPositions() {
        mQuestionWordPositions = null;
    }

    public void cleanAnswerWordPositions() {
        mAnswerWordPositions = null;
    }
}
