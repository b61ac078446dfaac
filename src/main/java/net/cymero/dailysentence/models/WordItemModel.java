/*
 * Holds one vocabulary entry and passes it between Android components as a Parcelable: the word,
 * definition, US and UK phonetics, example and sentence, audio and image URLs, usage notes,
 * related-word lists and inflected forms, plus an index and favorite and checked flags. The Parcel
 * constructor and writeToParcel go through the fields in one fixed order, and only that shared
 * order lets the reader match each string to its field. CREATOR exposes the constructor to the
 * framework. The accessors wrap the same public fields, and toString prints every declared field
 * by reflection.
 */
package net.cymero.dailysentence.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

public class WordItemModel implements Parcelable {
    /**
     * Package-private constructor reached through CREATOR. It mirrors writeToParcel field for
     * field, so a field added on one side must be added at the same position on the other.
     */
    WordItemModel(Parcel in) {
        // readInt returns a primitive that is boxed into index, so an object rebuilt from a parcel
        // always has a non-null index.
        index = in.readInt();
        word = in.readString();
        definition = in.readString();
        usPhonetic = in.readString();
        ukPhonetic = in.readString();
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
        plural = in.readString();

        // The inflected forms come in the same order they were written: past tense, past
        // participle and present participle, then third person singular, comparative and
        // superlative.
        pastTense = in.readString();
        pastParticiple = in.readString();
        presentParticiple = in.readString();

        thirdPersonSingular = in.readString();
        comparative = in.readString();
        superlative = in.readString();
        favorite = in.readByte() != 0; // favorite == true if byte != 0
        checked = in.readByte() != 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeInt unboxes index, so index must be set before the object is parcelled; a null
        // index throws a NullPointerException here.
        dest.writeInt(index);

        // writeString accepts null and readString returns it as null, so optional fields that were
        // never set survive the round trip unchanged.
        dest.writeString(word);
        dest.writeString(definition);
        dest.writeString(usPhonetic);
        dest.writeString(ukPhonetic);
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
        dest.writeString(plural);

        dest.writeString(pastTense);
        dest.writeString(pastParticiple);
        dest.writeString(presentParticiple);

        dest.writeString(thirdPersonSingular);
        dest.writeString(comparative);
        dest.writeString(superlative);
        // The two flags go last as one byte each, 1 or 0; the reader maps any non-zero byte to
        // true.
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel through the package-private constructor; newArray gives a
     * correctly typed array when a parcel holds several entries.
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

    /**
     * Returns the boxed index. On an object made with the empty constructor it is null until
     * setIndex is called.
     */
    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setThirdPersonSingular(String thirdPersonSingular) {
        this.thirdPersonSingular = thirdPersonSingular;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getThirdPersonSingular() {
        return thirdPersonSingular;
    }

    public void setUkPhonetic(String ukPhonetic) {
        this.ukPhonetic = ukPhonetic;
    }

    public String getUkPhonetic() {
        return ukPhonetic;
    }

    public void setUsPhonetic(String usPhonetic) {
        this.usPhonetic = usPhonetic;
    }

    public String getUsPhonetic() {
        return usPhonetic;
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
    public String  getPastParticiple(){
        return pastParticiple;
    }

    public void setNote(String note) {
        this.note = note;
    }
    public String getComparative(){
        return comparative;
    }


    public void setUsage(String usage) {
        this.usage = usage;
    }


    public String getSuperlative(){
        return superlative;
    }
    public void setPastParticiple(String pastParticiple) {
        this.pastParticiple = pastParticiple;
    }

    public String getPresentParticiple() {
        return presentParticiple;
    }

    public void setComparative(String comparative) {
        this.comparative = comparative;
    }

    public String getPlural() {
        return plural;
    }
    /**
     * Builds a header with the class name, then one "name: value" line per declared field, then a
     * closing brace. getDeclaredFields includes the static CREATOR and the package-private checked
     * field, and returns fields in no guaranteed order.
     */
    @Override
    public String toString() {

        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");

        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for (Field field : fields) {
            // The name and colon are appended before the value is read, so a failed read still
            // leaves a labelled line.
            result.append("  ");
            try {
                result.append(field.getName());
                result.append(": ");
                //requires access to private field:
                result.append(field.get(this));
            } catch (IllegalAccessException ex) {
                // A field that cannot be read is reported on standard output, and the loop moves
                // on to the next field.
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }

    public String getPastTense() {
        return pastTense;
    }

    public void setSuperlative(String superlative) {
        this.superlative = superlative;
    }

    public void setPresentParticiple(String presentParticiple) {
        this.presentParticiple = presentParticiple;
    }

    public void setPastTense(String pastTense) {
        this.pastTense = pastTense;
    }

    /**
     * Public storage shared by the accessors and the parcel code. Each field listed here must also
     * appear at the matching position in both the Parcel constructor and writeToParcel.
     */
    public Integer index;
    public String word;
    public String definition;
    public String usPhonetic;
    public String ukPhonetic;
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
    public String plural;
    public String pastTense;
    public String pastParticiple;
    public String presentParticiple;
    public String thirdPersonSingular;
    public String comparative;
    public String superlative;
    /**
     * Both flags are false on a new object and are restored from the last two parcel bytes.
     */
    public boolean favorite = false;
    /**
     * Package-private, unlike the other fields; setChecked is its public writer.
     */
    boolean checked = false;

    /**
     * Builds an empty entry to be filled through the setters. index stays null until set, and
     * writeToParcel needs it to be non-null.
     */
    public WordItemModel(){}

    public void setPlural(String plural) {
        this.plural = plural;
    }

}
