/*
 * Holds one sentence entry as a mutable object that can be sent through an Android Parcel and
 * shown in a multi-type list: the text, its translation, source, explanation, example and note, a
 * position index, and favorite and checked flags. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because the Parcel stores no field names. CREATOR
 * connects that constructor to the Parcelable machinery. getItemType comes from the
 * MultiItemEntity interface of BaseRecyclerViewAdapterHelper, whose multi-item adapters use it to
 * choose a row layout. toString prints every declared field by reflection.
 */
package net.cymero.dailysentence.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.reflect.Field;

public class SentenceItemModel implements Parcelable, MultiItemEntity {

    public  String sentence;
    public  String translation;
    public  String source;
    public  String explanation;
    public  String example;
    public  String note;
    /**
     * Boxed so it can be null; the parcel code stores it with writeValue, which keeps a null.
     */
    public  Integer index;
    public boolean favorite;
    /**
     * Selection flag that starts false and, unlike itemType, is carried through the parcel.
     */
    public boolean checked = false;
    /**
     * Row type for the list adapter. It is not written to the parcel, so an object rebuilt from a
     * Parcel reports 0 until setItemType is called.
     */
    private int itemType;

    public SentenceItemModel() {
    }

    public String getSentence() {
        return sentence;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Integer getIndex() {
        return index;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTranslation() {
        return translation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setExample(String example) {
        this.example = example;
    }

    /**
     * Reads in exactly the order writeToParcel writes: index first, then the six strings, then the
     * two flag bytes. Reordering either side would shift every later value into the wrong field.
     */
    protected SentenceItemModel(Parcel in) {
        // readValue returns whatever writeValue stored, including null, so the cast keeps a
        // missing index as null.
        index = (Integer) in.readValue(Integer.class.getClassLoader());

        sentence = in.readString();
        translation = in.readString();
        source = in.readString();
        explanation = in.readString();
        example = in.readString();
        note = in.readString();
        favorite = in.readByte() != 0; // favorite == true if byte != 0
        checked = in.readByte() != 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the type with the value, so a null index is stored and read back as
        // null instead of failing on unboxing.
        dest.writeValue(index);

        dest.writeString(sentence);
        dest.writeString(translation);
        dest.writeString(source);
        dest.writeString(explanation);
        dest.writeString(example);
        dest.writeString(note);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray gives a
     * correctly typed array when a parcel holds several of these.
     */
    public static final Creator<SentenceItemModel> CREATOR = new Creator<SentenceItemModel>() {
        @Override
        public SentenceItemModel createFromParcel(Parcel in) {
            return new SentenceItemModel(in);
        }

        @Override
        public SentenceItemModel[] newArray(int size) {
            return new SentenceItemModel[size];
        }
    };

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {

        StringBuilder result = new StringBuilder();
        // The platform line separator puts each field on its own line.
        String newLine = System.getProperty("line.separator");

        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for (Field field : fields) {
            // getDeclaredFields also returns the static CREATOR, so it appears in the output, and
            // reflection does not guarantee any field order.
            result.append("  ");
            try {
                result.append(field.getName());
                result.append(": ");
                //requires access to private field:
                result.append(field.get(this));
            } catch (IllegalAccessException ex) {
                // If a field cannot be read, the exception goes to standard output and that line
                // keeps only the name and colon.
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }
}
