package net.cymero.dailysentence;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;

import java.lang.reflect.Field;

import net.cymero.dailysentence.models.SentenceItemModel;
import net.cymero.dailysentence.models.WordItemModel;

import org.junit.Test;

public class ModelsTest extends AppTest {

    private static void fillStrings(Object model) throws IllegalAccessException {
        for (Field field : model.getClass().getFields()) {
            if (field.getType() == String.class) {
                field.set(model, field.getName() + " value");
            }
        }
    }

    @Test
    public void modelsSurviveAnIntentParcel() throws Exception {
        SentenceItemModel sentence = new SentenceItemModel();
        fillStrings(sentence);
        sentence.setIndex(3);
        sentence.setChecked(true);
        WordItemModel word = new WordItemModel();
        fillStrings(word);
        word.setIndex(8);
        word.setFavorite(true);
        Intent intent = new Intent().putExtra("sentence", sentence).putExtra("word", word);

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent carried = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        SentenceItemModel sentenceCopy = carried.getParcelableExtra("sentence");
        WordItemModel wordCopy = carried.getParcelableExtra("word");
        assertNotSame(sentence, sentenceCopy);
        assertEquals(sentence.toString(), sentenceCopy.toString());
        assertEquals("note value", sentenceCopy.getNote());
        assertEquals(word.toString(), wordCopy.toString());
        assertEquals("remark value", wordCopy.getRemark());
    }
}
