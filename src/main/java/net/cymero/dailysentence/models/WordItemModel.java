package net.cymero.dailysentence.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

/**
 * A word entry with its study details, passed between components as a Parcel.
 */
public class WordItemModel implements Parcelable {
    /**
     * Reads must follow the exact order writeToParcel writes: index, then 24 strings in the listed
     * order, then favorite and checked. A new field has to go in at the same position in both
     * methods, or every later value lands in the wrong field.
     */
    WordItemModel(Parcel in) {
        // readInt always yields a number, so index is never null after unparceling.
        index = (Integer) in.readInt();
        word = in.readString();
        phonetic = in.readString();
        meaning = in.readString();
        pronunciation = in.readString();
        example = in.readString();
        sentence = in.readString();
        audioUrl = in.readString();
        imageUrl = in.readString();
        extra = in.readString();
        tag = in.readString();
        note = in.readString();
        usage = in.readString();
        collocation = in.readString();
        synonyms = in.readString();
        antonyms = in.readString();
        derivation = in.readString();
        relatedWords = in.readString();
        rootWord = in.readString();

        category = in.readString();
        origin = in.readString();
        etymology = in.readString();

        wordFamily = in.readString();
        history = in.readString();
        remark = in.readString();
        favorite = in.readByte() != 0; // favorite == true if byte != 0
        checked = in.readByte() != 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeInt unboxes index. index must be set before the object is parceled, because a null
        // here throws NullPointerException.
        dest.writeInt(index);

        dest.writeString(word);
        dest.writeString(phonetic);
        dest.writeString(meaning);
        dest.writeString(pronunciation);
        dest.writeString(example);
        dest.writeString(sentence);
        dest.writeString(audioUrl);
        dest.writeString(imageUrl);
        dest.writeString(extra);
        dest.writeString(tag);
        dest.writeString(note);
        dest.writeString(usage);
        dest.writeString(collocation);
        dest.writeString(synonyms);
        dest.writeString(antonyms);
        dest.writeString(derivation);
        dest.writeString(relatedWords);
        dest.writeString(rootWord);

        dest.writeString(category);
        dest.writeString(origin);
        dest.writeString(etymology);

        dest.writeString(wordFamily);
        dest.writeString(history);
        dest.writeString(remark);
        // Each flag is written as one byte, 1 or 0, which the constructor reads back as "not 0".
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));

    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances. It must stay public static final and
     * be named CREATOR.
     */
    public static final Creator<WordItemModel> CREATOR = new Creator<WordItemModel>() {
        @Override
        public WordItemModel createFromParcel(Parcel in) {
            return new WordItemModel(in);
        }

        @Override
        public WordItemModel[] newArray(int size) {
            return new WordItemModel[size];
        }
    };

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setWordFamily(String wordFamily) {
        this.wordFamily = wordFamily;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getWordFamily() {
        return wordFamily;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }


    public void setCollocation(String collocation) {
        this.collocation = collocation;
    }

    public String getCollocation() {
        return collocation;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setAntonyms(String antonyms) {
        this.antonyms = antonyms;
    }

    public String getAntonyms() {
        return antonyms;
    }

    public void setDerivation(String derivation) {
        this.derivation = derivation;
    }

    public String getDerivation() {
        return derivation;
    }

    public void setRelatedWords(String relatedWords) {
        this.relatedWords = relatedWords;
    }

    public String getRelatedWords() {
        return relatedWords;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getExtra() {
        return extra;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getTag() {
        return tag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNote() {
        return note;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUsage() {
        return usage;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }
    public String  getOrigin(){
        return origin;
    }

    public void setNote(String note) {
        this.note = note;
    }
    public String getHistory(){
        return history;
    }


    public void setUsage(String usage) {
        this.usage = usage;
    }


    public String getRemark(){
        return remark;
    }
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getEtymology() {
        return etymology;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getRootWord() {
        return rootWord;
    }
    @Override
    public String toString() {

        // The output lists every field declared here, including the static CREATOR and the
        // package-private checked. Field order from getDeclaredFields is not fixed.
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");

        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for (Field field : fields) {
            result.append("  ");
            try {
                result.append(field.getName());
                result.append(": ");
                //requires access to private field:
                result.append(field.get(this));
            } catch (IllegalAccessException ex) {
                // If the read fails, the field name is still printed with nothing after the colon.
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }

    public String getCategory() {
        return category;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEtymology(String etymology) {
        this.etymology = etymology;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer index;
    public String word;
    public String phonetic;
    public String meaning;
    public String pronunciation;
    public String example;
    public String sentence;
    public String audioUrl;
    public String imageUrl;
    public String extra;
    public String tag;
    public String note;
    public String usage;
    public String collocation;
    public String synonyms;
    public String antonyms;
    public String derivation;
    public String relatedWords;
    public String rootWord;
    public String category;
    public String origin;
    public String etymology;
    public String wordFamily;
    public String history;
    public String remark;
    public boolean favorite = false;
    /**
     * This field is package-private and has no getter, yet it is parceled, so its value survives a
     * round trip.
     */
    boolean checked = false;

    /**
     * Leaves index null. Call setIndex before writeToParcel.
     */
    public WordItemModel(){}

    public void setRootWord(String rootWord) {
        this.rootWord = rootWord;
    }

}
